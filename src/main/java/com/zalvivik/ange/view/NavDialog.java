/*
 * Bottom sheet offering three choices that it reports to the caller as string codes: tv_gaode
 * sends "0", tv_baidu sends "1" and tv_cancel sends "2". A ChooseCallBack must be set through
 * setCallBack before any row is tapped, because each click listener calls it directly. No listener
 * dismisses the sheet, so closing it is left to the code behind the callback.
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.view.View;

import com.zalvivik.ange.R;

public class NavDialog extends BottomDialogBase {
    ChooseCallBack chooseCallBack;

    View tv_gaode, tv_baidu, tv_cancel;

    public NavDialog(Context context) {
        super(context);
    }

    public void setCallBack(ChooseCallBack chooseCallBack) {
        this.chooseCallBack = chooseCallBack;
    }

    @Override
    protected void onCreate() {
        // Views are looked up only after the content view is set, because findViewById searches
        // that layout.
        setContentView(R.layout.view_nav);

        tv_gaode = findViewById(R.id.tv_gaode);
        tv_baidu = findViewById(R.id.tv_baidu);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCallBack.callBack("2");
            }
        });
        tv_baidu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCallBack.callBack("1");
            }
        });
        tv_gaode.setOnClickListener(new View.OnClickListener() {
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
