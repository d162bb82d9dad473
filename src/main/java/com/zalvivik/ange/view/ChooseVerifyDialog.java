/*
 * Builds and shows an AlertDialog around the view_choose_verify layout, which offers two rows and
 * a close icon. Tapping ll_com reports 0 and tapping ll_person reports 1 through CallBack, and
 * both then dismiss the dialog. The close icon dismisses without any callback. Each getDialog call
 * inflates and shows a new dialog.
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.zalvivik.ange.R;

public class ChooseVerifyDialog {
    public void getDialog(Context mContext) {
        AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
        AlertDialog alertDialog = ab.create();
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_choose_verify, null);
        alertDialog.setView(view);

        ab.create();
        // The views are looked up after show(), but they come from the already inflated view, so
        // the lookups do not depend on the dialog being shown.
        alertDialog.show();
        View ll_com = view.findViewById(R.id.ll_com);
        View ll_person = view.findViewById(R.id.ll_person);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        ll_com.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A missing callback is tolerated: the choice is dropped, but the dialog still
                // closes.
                if (callBack != null) {
                    callBack.CallBack(0);
                }
                alertDialog.dismiss();
            }
        });
        ll_person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callBack != null) {
                    callBack.CallBack(1);
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Read when a row is clicked, not when getDialog runs, so a callback set after the dialog is
     * shown still takes effect.
     */
    CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void CallBack(int type);
    }
}
