/*
 * Bottom sheet with two radio-style rows and an end button, which reports the pick through
 * ChooseCallBack. Tapping a row sends that row's literal label and swaps the ic_check_y and
 * ic_check_n icons so only the tapped row looks checked. tv_end sends an empty string instead. No
 * listener dismisses the sheet, and setCallBack must come before the first tap.
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalvivik.ange.R;

public class SearchTypeDialog extends BottomDialogBase {
    ChooseCallBack chooseCallBack;
    String data = "";

    public SearchTypeDialog(Context context, String data) {
        super(context);
        this.data = data;
    }

    public void setCallBack(ChooseCallBack chooseCallBack) {
        this.chooseCallBack = chooseCallBack;
    }


    @Override
    protected void onCreate() {
        setContentView(R.layout.view_bottom_search_type);
        ImageView iv_resource = findViewById(R.id.iv_resource);
        ImageView iv_buy = findViewById(R.id.iv_buy);
        findViewById(R.id.rl_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // rl_buy checks iv_buy and clears iv_resource. The rl_resource listener below
                // mirrors this, so the two icons stay mutually exclusive after every tap.
                chooseCallBack.callBack("求购");
                iv_resource.setImageResource(R.drawable.ic_check_n);
                iv_buy.setImageResource(R.drawable.ic_check_y);
            }
        });
        findViewById(R.id.rl_resource).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCallBack.callBack("资源");
                iv_resource.setImageResource(R.drawable.ic_check_y);
                iv_buy.setImageResource(R.drawable.ic_check_n);
            }
        });

        findViewById(R.id.tv_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty string lets the caller tell the end button apart from either row's
                // label.
                chooseCallBack.callBack("");
            }
        });

    }


    public  interface ChooseCallBack {
        void callBack(String value);
    }
}
