/*
 * Loads one transport bill using the "id" extra and shows its creation time, status label, bill id
 * and amount. A single request goes out during setup, and its type-1 reply fills the four text
 * views when the result code is "1".
 */
package com.zalvivik.ange.activity;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.TransportBillDetailBean;
import com.zalvivik.ange.utils.Status;

import java.util.HashMap;

public class TransportBillDetailActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {


    private TextView tv_num_title;
    private TextView tv_status;
    private TextView tv_time;
    private TextView tv_id;

    public int setxmlview() {
        return R.layout.activity_transport_bill_detail;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected String settitle() {
        return null;
    }

    @Override
    protected void initview() {
        initData();
    }

    /**
     * A failed request changes nothing, so the views keep their layout defaults.
     */
    @Override
    public void requestCurrencyViewFailed() {
    }

    private void initData() {
        tv_num_title = findViewById(R.id.tv_num_title);
        tv_status = findViewById(R.id.tv_status);
        tv_time = findViewById(R.id.tv_time);
        tv_id = findViewById(R.id.tv_id);

        HashMap<String, String> map = new HashMap<>();
        Log.e("map", getIntent().getStringExtra("id"));
        // The id arrives as a string extra from the bill list and is sent as driver_bill_id.
        map.put("driver_bill_id", getIntent().getStringExtra("id"));
        getP().requestPost(1, "https://api.example/api/v1/page/my/get_transport_order_bill_info?", map);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:

                break;
        }
    }

    /**
     * Fields are written only when the reply parses with a result code of "1"; otherwise the
     * screen stays as it was.
     */
    @Override
    public void requestCurrencyView(int type, String json) {
        if (type == 1)
        {
            TransportBillDetailBean transportBillDetailBean = new Gson().fromJson(json, TransportBillDetailBean.class);
            if (transportBillDetailBean != null && transportBillDetailBean.getResult() != null)
                if (transportBillDetailBean.getResult().getCode().equals("1")) {
                    tv_time.setText("" + transportBillDetailBean.getData().getCreated_at());
                    // Both the created and passed states show as a started transaction; any status
                    // not listed clears the label.
                    if (transportBillDetailBean.getData().getStatus().equals(Status.withdraw_create) || transportBillDetailBean.getData().getStatus().equals(Status.withdraw_pass)) {
                        tv_status.setText("发起交易");
                    } else if (transportBillDetailBean.getData().getStatus().equals(Status.withdraw_paying)) {
                        tv_status.setText("银行处理中");
                    } else if (transportBillDetailBean.getData().getStatus().equals(Status.withdraw_error)) {
                        tv_status.setText("交易失败");
                    } else if (transportBillDetailBean.getData().getStatus().equals(Status.withdraw_success)) {
                        tv_status.setText("交易成功");
                    } else {
                        tv_status.setText("");
                    }
                    tv_id.setText(transportBillDetailBean.getData().getDriver_bill_id() + "");
                    tv_num_title.setText("" + transportBillDetailBean.getData().getAmount());
                }
        }
    }
}
