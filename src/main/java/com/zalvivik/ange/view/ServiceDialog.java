/*
 * Bottom sheet with three options reported as string codes through ChooseCallBack: tv_phone sends
 * "0", tv_online sends "1" and tv_cancel sends "2". The callback must be set through setCallBack
 * before a tap, since each listener calls it directly. None of the listeners dismisses the sheet,
 * so the receiver decides whether it closes.
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.view.View;

import com.zalvivik.ange.R;

public class ServiceDialog extends BottomDialogBase {
    ChooseCallBack chooseCallBack;

    View tv_online, tv_phone, tv_cancel;

    public ServiceDialog(Context context) {
        super(context);
    }

    public void setCallBack(ChooseCallBack chooseCallBack) {
        this.chooseCallBack = chooseCallBack;
    }

    @Override
    protected void onCreate() {
        // The layout must be set first, because the lookups below search it.
        setContentView(R.layout.view_service);

        tv_online = findViewById(R.id.tv_online);
        tv_phone = findViewById(R.id.tv_phone);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCallBack.callBack("2");
            }
        });
        tv_online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCallBack.callBack("1");
            }
        });
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCallBack.callBack("0");
            }
        });

    }

    public interface ChooseCallBack {
        void callBack(String value);
    }
}
