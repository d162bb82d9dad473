/*
 * Bottom sheet for a two-way choice whose initial check mark comes from the data string passed to
 * the constructor. onCreate pre-checks iv_buy or iv_sales when data equals one of two literal
 * labels. It then wires rl_buy, rl_sales and tv_end to report "1", "0" and "2" through
 * ChooseCallBack. Row taps also move the check icon, but no listener dismisses the sheet.
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalvivik.ange.R;

public class TradingTypeDialog extends BottomDialogBase {

    ChooseCallBack chooseCallBack;
    String data = "";

    public TradingTypeDialog(Context context, String data) {
        super(context);
        this.data = data;
    }

    public void setCallBack(ChooseCallBack chooseCallBack) {
        this.chooseCallBack = chooseCallBack;
    }


    @Override
    protected void onCreate() {
        setContentView(R.layout.view_bottom_trading_type);
        ImageView iv_sales = findViewById(R.id.iv_sales);
        ImageView iv_buy = findViewById(R.id.iv_buy);

        // Null or empty data, or text that matches neither label, leaves both icons as the layout
        // defines them.
        if (!TextUtils.isEmpty(data)) {
            if (data.equals("我要买")) {
                iv_sales.setImageResource(R.drawable.ic_check_n);
                iv_buy.setImageResource(R.drawable.ic_check_y);
            } else if (data.equals("我要卖")) {
                iv_sales.setImageResource(R.drawable.ic_check_y);
                iv_buy.setImageResource(R.drawable.ic_check_n);
            }
        }

        findViewById(R.id.rl_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller receives the code "1" or "0", not the label text used for presetting.
                // A caller that passes the result back as data must map it to the label first.
                chooseCallBack.callBack("1");
                iv_sales.setImageResource(R.drawable.ic_check_n);
                iv_buy.setImageResource(R.drawable.ic_check_y);
            }
        });
        findViewById(R.id.rl_sales).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCallBack.callBack("0");
                iv_sales.setImageResource(R.drawable.ic_check_y);
                iv_buy.setImageResource(R.drawable.ic_check_n);
            }
        });

        findViewById(R.id.tv_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCallBack.callBack("2");
            }
        });

    }


    public interface ChooseCallBack {
        void callBack(String value);
    }
}
