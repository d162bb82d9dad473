/*
 * Bottom sheet for choosing between two options shown as check icons, where rl_buy stores "个人" and
 * rl_resource stores "企业" in type. Each tap gives the tapped row ic_check_y and the other row
 * ic_check_n, so after any tap one row shows as checked. Tapping tv_end reports the current type
 * through ChooseCallBack.
 */
package com.zalvivik.ange.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.zalvivik.ange.R;

public class ContractTypeDialog extends BottomDialogBase {
    public interface ChooseCallBack {
        void callBack(String type);
    }

    ChooseCallBack chooseCallBack;

    public void setCallBack(ChooseCallBack chooseCallBack) {
        this.chooseCallBack = chooseCallBack;
    }

    public ContractTypeDialog(Context context, String data) {
        super(context);
        this.data = data;
    }

    @Override
    protected void onCreate() {

        setContentView(R.layout.view_bottom_contract_type);
        ImageView iv_resource = findViewById(R.id.iv_resource);
        ImageView iv_buy = findViewById(R.id.iv_buy);
        findViewById(R.id.rl_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "个人";
                iv_resource.setImageResource(R.drawable.ic_check_n);
                iv_buy.setImageResource(R.drawable.ic_check_y);
            }
        });
        findViewById(R.id.rl_resource).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = "企业";
                iv_resource.setImageResource(R.drawable.ic_check_y);
                iv_buy.setImageResource(R.drawable.ic_check_n);
            }
        });
        findViewById(R.id.tv_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If tv_end is tapped before either row, type is still null and null is passed on.
                // The callback must already be set, because it is called without a check.
                chooseCallBack.callBack(type);
            }
        });
    }

    String data = "";
    private String type;
}
