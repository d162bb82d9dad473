/*
 * Collects or edits a bank account used for trading: account name, account number, bank and a
 * deposit code. An optional "bean" extra holding existing account data decides the mode. Without
 * an account name the form starts empty and the submit button shows; with one the fields are
 * prefilled and only the skip button shows until it is tapped, which reveals submit. Submit checks
 * the four fields in order, shows a progress dialog and posts them through requestPostTrade under
 * request type 2. The reply closes the dialog and then either finishes on code "1" or shows the
 * server's message.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.bean.TradingMeInfo;
import com.zalvivik.ange.utils.Tools;

import java.util.HashMap;

public class TradingAccountActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {


    ImageView btn_back;
    private TextView tv_skip, tv_ok;
    private EditText et_name, et_number, et_bank, et_no;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();

    }

    @Override
    public int setxmlview() {
        setmImmersionBarDark();
        return R.layout.activity_trading_account;
    }

    private void initData() {
        // The bean field is set before the views are bound; a missing extra leaves it null, which
        // the branch below treats as a new account.
        bean= (TradingMeInfo.DataDTO.EnterDTO) getIntent().getSerializableExtra("bean");
        et_name=findViewById(R.id.et_name);
        btn_back = findViewById(R.id.btn_back);
        et_number=findViewById(R.id.et_number);
        et_bank=findViewById(R.id.et_bank);
        et_no=findViewById(R.id.et_no);
        tv_skip=findViewById(R.id.tv_skip);
        tv_ok=findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        tv_skip.setOnClickListener(this);
        // The mode depends on account_name alone; the other fields of an existing bean are written
        // into the inputs even when they are empty.
        if(bean==null||TextUtils.isEmpty(bean.getAccount_name())){
            tv_skip.setVisibility(View.GONE);
            tv_ok.setVisibility(View.VISIBLE);
        }else{
            et_name.setText(bean.getAccount_name());
            et_number.setText(bean.getAccount_no());
            et_bank.setText(bean.getBank_name());
            et_no.setText(bean.getAccount_code());
            tv_ok.setVisibility(View.GONE);
            tv_skip.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Existing account passed in by the caller; null when a new one is being entered.
     */
    TradingMeInfo.DataDTO.EnterDTO bean;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_skip:
                // Skip does not hide itself, so after the tap both buttons are visible.
                tv_ok.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_ok:
               request();
                break;
        }
    }

    private void request() {
        // Checks stop at the first empty field, so only one prompt shows at a time. The inputs are
        // not trimmed, so spaces alone pass.
        if(TextUtils.isEmpty(et_name.getText().toString())){
            Tools.showInfo(this,"请输入账户名称");
            return;
        }

        if(TextUtils.isEmpty(et_number.getText().toString())){
            Tools.showInfo(this,"请输入账户号码");
            return;
        }

        if(TextUtils.isEmpty(et_bank.getText().toString())){
            Tools.showInfo(this,"请输入开户银行");
            return;
        }

        if(TextUtils.isEmpty(et_no.getText().toString())){
            Tools.showInfo(this,"请输入基本账户存款编号");
            return;
        }
        // The dialog opened here is closed in both requestCurrencyView and
        // requestCurrencyViewFailed.
        Tools.showProgressDialog(this,"提交中");
        HashMap<String,String>map=new HashMap<>();
        map.put("account_name",et_name.getText().toString());
        map.put("account_no",et_number.getText().toString());
        map.put("bank_name",et_bank.getText().toString());
        map.put("account_code",et_no.getText().toString());
        getP().requestPostTrade(2, "https://logistics.example/api/v1/trade/addUserAccount?",map);
    }

    @Override
    public void requestCurrencyView(int requestType, String result) {

        // Closed before the switch, so a reply of any request type dismisses the dialog.
        Tools.closeProgressDialog();
        switch (requestType){
            case 2:
                MyResultBean bean=new Gson().fromJson(result,MyResultBean.class);
                // Null checks guard against a missing body or result. A code other than "1" shows
                // the message text, which reads "null" when the message is absent.
                if(bean!=null&&bean.getResult()!=null&&bean.getResult().getCode().equals("1")){
                    Tools.showInfo(this,"信息已提交");
                    finish();
                }else if(bean!=null&&bean.getResult()!=null){
                    Tools.showInfo(this,""+bean.getResult().getMessage());
                }
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        Tools.closeProgressDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected String settitle() {
        return null;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }
}
