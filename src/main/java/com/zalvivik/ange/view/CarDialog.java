/*
 * Bottom sheet with three actions whose click handlers each send a fixed string code to
 * ChooseCallBack, "0" for the default item, "1" for delete and "2" for cancel, without dismissing
 * the dialog themselves.
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.view.View;

import com.zalvivik.ange.R;

public class CarDialog extends BottomDialogBase {
    public interface ChooseCallBack {
        void callBack(String type);
    }

    /**
     * Must be set through setCallBack before the user taps any item, because all three handlers
     * call it without a null check.
     */
    ChooseCallBack chooseCallBack;

    public void setCallBack(ChooseCallBack chooseCallBack) {
        this.chooseCallBack = chooseCallBack;
    }

    public CarDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {

        // The layout must contain tv_default, tv_delete and tv_cancel, since listeners are
        // attached to them with no null checks.
        setContentView(R.layout.view_bottom_car_type);
        tv_default = findViewById(R.id.tv_default);
        tv_delete = findViewById(R.id.tv_delete);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCallBack.callBack("2");
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCallBack.callBack("1");
            }
        });
        tv_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCallBack.callBack("0");
            }
        });

    }

    View tv_default;
    View tv_delete;
    View tv_cancel;
}
