/*
 * Bottom sheet for picking one of three delivery options. Each row tap only records that row's
 * literal label in type and moves the ic_check_y icon to that row, clearing the other two. Nothing
 * is reported until tv_end is tapped, which passes the last recorded label to ChooseCallBack and
 * then dismisses the sheet. Repeated taps overwrite type, so only the final choice counts.
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalvivik.ange.R;

public class TradingTransportTypeDialog extends BottomDialogBase {

    ChooseCallBack chooseCallBack;

    /**
     * Label of the last tapped row. It stays null until a row is tapped, so tapping tv_end first
     * passes null to the callback.
     */
    private String type;

    public TradingTransportTypeDialog(Context context) {
        super(context);
    }

    public void setCallBack(ChooseCallBack chooseCallBack) {
        this.chooseCallBack = chooseCallBack;
    }


    @Override
    protected void onCreate() {
        setContentView(R.layout.view_bottom_transport_type);
        ImageView iv_resource = findViewById(R.id.iv_resource);
        ImageView iv_buy = findViewById(R.id.iv_buy);
        ImageView iv_all = findViewById(R.id.iv_all);


        findViewById(R.id.rl_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each listener sets all three icons, so the checked icon always matches type
                // whatever was selected before.
                type = "两者均可";
                iv_resource.setImageResource(R.drawable.ic_check_n);
                iv_buy.setImageResource(R.drawable.ic_check_n);
                iv_all.setImageResource(R.drawable.ic_check_y);
            }
        });

        findViewById(R.id.rl_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "自己发货";
                iv_resource.setImageResource(R.drawable.ic_check_n);
                iv_all.setImageResource(R.drawable.ic_check_n);
                iv_buy.setImageResource(R.drawable.ic_check_y);
            }
        });
        findViewById(R.id.rl_resource).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = "安鸽物流";
                iv_all.setImageResource(R.drawable.ic_check_n);
                iv_buy.setImageResource(R.drawable.ic_check_n);
                iv_resource.setImageResource(R.drawable.ic_check_y);
            }
        });

        findViewById(R.id.tv_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                chooseCallBack.callBack(type);
                dismiss();
            }
        });

    }


    public interface ChooseCallBack {
        void callBack(String value);
    }
}
