/*
 * Bottom sheet with two actions whose click handlers send string codes to ChooseCallBack, "1" for
 * change and "2" for cancel, without dismissing the dialog themselves.
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.view.View;

import com.zalvivik.ange.R;

public class ChangePicDialog extends BottomDialogBase {
    public interface ChooseCallBack {
        void callBack(String type);
    }

    /**
     * Must be set before either action is tapped, since both handlers call it without a null
     * check.
     */
    ChooseCallBack chooseCallBack;

    public void setCallBack(ChooseCallBack chooseCallBack) {
        this.chooseCallBack = chooseCallBack;
    }

    public ChangePicDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {

        // The layout must provide tv_change and tv_cancel, as their listeners are set without null
        // checks.
        setContentView(R.layout.view_change_pic);
        tv_change = findViewById(R.id.tv_change);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCallBack.callBack("2");
            }
        });
        tv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseCallBack.callBack("1");
            }
        });

    }

    View tv_change;
    View tv_cancel;
}
