/*
 * Two requests share requestCurrencyView and are told apart by type: 1 loads the balance into
 * tv_balance, and 2 submits the amount typed into et_money. The all button copies whatever
 * tv_balance shows, so before the balance arrives it copies the layout's text. Both requests count
 * as successful only when the result code is "1". Any other code, like a failed request, leaves
 * the screen as it is.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.ApplyWithdrawBean;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.view.CashierInputFilter;

import java.util.HashMap;

/**
 * Withdrawal to the bound card: the card comes in the extras "name" and "num", the balance from
 * get_driver_amount. A accepted withdrawal opens the withdrawal records.
 */
public class WithDrawActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {
    private TextView tv_balance;
    private EditText et_money;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    public int setxmlview() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected String settitle() {
        return null;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected void initview() {
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_num)).setText(getIntent().getStringExtra("num"));
        tv_balance = findViewById(R.id.tv_balance);
        et_money = findViewById(R.id.et_money);
        et_money.setFilters(new InputFilter[]{new CashierInputFilter()});
        findViewById(R.id.tv_all).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        // Type 1: the answer comes back to requestCurrencyView as the balance.
        getP().requestPost(1, "https://logistics.example/api/v1/page/my/get_driver_amount?");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all:
                // setText also runs the copied balance through the input filter set in initview.
                et_money.setText(tv_balance.getText());
                break;
            case R.id.tv_ok:
                // Only an empty field is refused here; any other text is sent unchanged as the
                // money parameter.
                if (TextUtils.isEmpty(et_money.getText().toString())) {
                    showToast("请输入提现金额");
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("money", et_money.getText().toString());
                getP().requestPost(2, "https://logistics.example/api/v1/driver/apply_withdraw?", map);
                break;
        }
    }

    @Override
    public void requestCurrencyView(int type, String data) {
        if (type == 1) {
            ApplyWithdrawBean bean = new Gson().fromJson(data, ApplyWithdrawBean.class);
            if (bean != null && bean.getResult() != null && bean.getResult().getCode().equals("1")) {
                // The empty-string prefix turns amount into text: an amount of "256.30" shows as
                // 256.30, and a missing amount shows as "null".
                tv_balance.setText("" + bean.getData().getAmount());
            }
        } else if (type == 2) {
            MyResultBean bean = new Gson().fromJson(data, MyResultBean.class);
            if (bean != null && bean.getResult() != null && bean.getResult().getCode().equals("1")) {
                showToast("提现申请已提交");
                // Finishing after opening the records means Back from there skips this form.
                startActivity(new Intent(this, WithdrawListActivity.class));
                finish();
            }
        }
    }

    /**
     * Failures show nothing, and the form stays as the user filled it in.
     */
    @Override
    public void requestCurrencyViewFailed() {

    }
}
