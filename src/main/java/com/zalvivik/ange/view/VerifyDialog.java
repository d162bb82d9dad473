/*
 * Shows a two-button AlertDialog from view_verify and reports the choice as "1" for tv_verify or
 * "0" for tv_cancel. Although the class extends AlertDialog, getDialog builds and shows a separate
 * AlertDialog. The buttons report through the callBack argument passed to getDialog.
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.zalvivik.ange.R;

public class VerifyDialog extends AlertDialog {

    ChooseCallBack chooseCallBack;

    /**
     * Assigned in getDialog to views of the separately built dialog, not of this instance.
     */
    View tv_verify, tv_cancel;

    public VerifyDialog(Context context) {
        super(context);
    }

    public void setCallBack(ChooseCallBack chooseCallBack) {
        this.chooseCallBack = chooseCallBack;
    }

    public void getDialog(Context context,  ChooseCallBack callBack) {

        AlertDialog.Builder build = new AlertDialog.Builder(context);
        AlertDialog dialog = build.create();
        View view = LayoutInflater.from(context).inflate(R.layout.view_verify, null);
        dialog.setView(view);
        build.create();
        dialog.show();
        tv_verify = view.findViewById(R.id.tv_verify);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing before the callback means the dialog is already closing when the
                // caller reacts, for example by opening another dialog.
                dialog.dismiss();
                callBack.callBack("0");
            }
        });
        tv_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                callBack.callBack("1");
            }
        });


    }


    public interface ChooseCallBack {
        void callBack(String value);
    }
}
