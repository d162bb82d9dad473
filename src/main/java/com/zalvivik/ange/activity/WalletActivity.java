/*
 * Shows the driver's wallet balance and remembers the driver's first bank card. Two requests go
 * out on start with types 2 and 3, and requestCurrencyView handles each reply on its own by type.
 * The withdraw button opens the bank card screen while no card is known, and otherwise opens the
 * withdraw screen with that card's bank name and number.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.ApplyWithdrawBean;
import com.zalvivik.ange.bean.BankCardListBean;

public class WalletActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private View rl_detail;
    private TextView tv_balance;
    private TextView tv_withdraw;
    private View rl_wallet;
    /**
     * Null until a type 3 reply succeeds with a non-empty list, so a withdraw tap before then
     * opens the bank card screen instead.
     */
    private BankCardListBean.DataBean dataBean;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    private void initData() {
        rl_detail = findViewById(R.id.rl_detail);
        tv_balance = findViewById(R.id.tv_balance);
        tv_withdraw = findViewById(R.id.tv_withdraw);
        tv_withdraw.setOnClickListener(this);
        rl_wallet = findViewById(R.id.rl_wallet);
        rl_wallet.setOnClickListener(this);
        rl_detail.setOnClickListener(this);
        // Both requests are sent without waiting for each other, and no order of replies is
        // assumed.
        getP().requestPost(2, "https://logistics.example/api/v1/page/my/get_driver_amount?");
        getP().requestPost(3, "https://logistics.example/api/v1/driver/get_bank_card_list?");
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return null;
    }

    @Override
    public int setxmlview() {
        return R.layout.activity_wallet;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_detail:
                startActivity(new Intent(this, TransportBillActivity.class));
                break;
            case R.id.rl_wallet:
                startActivity(new Intent(this, BankCardActivity.class));
                break;
            case R.id.tv_withdraw:
                if (dataBean == null) {
                    startActivity(new Intent(this, BankCardActivity.class));
                } else {
                    // Passes the card's bank name and number under the extras name and num.
                    startActivity(new Intent(this, WithDrawActivity.class).putExtra("name", dataBean.getBank_name()).
                            putExtra("num", dataBean.getBank_card_number()));
                }
                break;
        }
    }

    /**
     * Type 1 is ignored. Type 2 shows the amount only when the result code is "1". Type 3 keeps
     * the first card of a successful, non-empty list.
     */
    @Override
    public void requestCurrencyView(int type, String data) {
        if (type == 1) {

        } else if (type == 2) {
            ApplyWithdrawBean applyWithdrawBean = new Gson().fromJson(data, ApplyWithdrawBean.class);
            if (applyWithdrawBean != null && applyWithdrawBean.getResult() != null && applyWithdrawBean.getResult().getCode().equals("1")) {
                tv_balance.setText(applyWithdrawBean.getData().getAmount());
            }
        } else if (type == 3) {
            BankCardListBean bankCardListBean = new Gson().fromJson(data, BankCardListBean.class);
            if (bankCardListBean != null && bankCardListBean.getResult() != null && bankCardListBean.getResult().getCode().equals("1")) {
                if (bankCardListBean.getData() != null && bankCardListBean.getData().size() != 0) {
                    dataBean = bankCardListBean.getData().get(0);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Failures are ignored, so the balance keeps its layout value and dataBean keeps whatever it
     * held.
     */
    @Override
    public void requestCurrencyViewFailed() {

    }
}
