/*
 * Collects a name, a phone number and a shipping address in an AlertDialog and hands them to the
 * caller's CallBack. tv_ok checks the three fields in order and stops at the first empty one,
 * showing a prompt through Tools.showInfo while keeping the dialog open. Only when all three have
 * text does it call commite and then dismiss. iv_close dismisses without calling back.
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zalvivik.ange.R;
import com.zalvivik.ange.utils.Tools;

public class TransportDialog {
    public void getDialog(Context context, CallBack callBack) {

        AlertDialog.Builder build = new AlertDialog.Builder(context);
        AlertDialog dialog = build.create();
        View view = LayoutInflater.from(context).inflate(R.layout.view_transport, null);
        dialog.setView(view);
        build.create();
        dialog.show();
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        EditText et_name = view.findViewById(R.id.et_name);
        EditText et_tel = view.findViewById(R.id.et_tel);
        EditText et_address = view.findViewById(R.id.et_address);

        TextView tv_ok = view.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked: a field holding just spaces passes, and values are
                // sent untrimmed. For example, with name filled and both tel and address empty,
                // only the phone prompt appears, because the handler returns at the first failure.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    Tools.showInfo(view.getContext(), "请输入名称");
                    return;
                }
                if (TextUtils.isEmpty(et_tel.getText().toString())) {
                    Tools.showInfo(view.getContext(), "请输入电话");
                    return;
                }
                if (TextUtils.isEmpty(et_address.getText().toString())) {
                    Tools.showInfo(view.getContext(), "请输入发货地址");
                    return;
                }
                // The callback runs before dismiss, so the caller reacts while the dialog is still
                // on screen.
                callBack.commite(et_name.getText().toString(), et_tel.getText().toString(), et_address.getText().toString());
                dialog.dismiss();
            }
        });
    }

    public interface CallBack {
        void commite(String name, String tel, String address);
    }
}
