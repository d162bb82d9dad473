/*
 * Shows the user's bound bank card and withdrawable balance, and lets them add a card, unbind it
 * or withdraw to it. Every server call goes through the presenter's requestPost or requestPostFile
 * with an integer code, and each reply comes back to requestCurrencyView, which switches on that
 * code: 1 is card-image recognition, 2 is unbind, 3 is the card list and 4 is the balance.
 * bankBean is filled by the card-list reply and read by unBindBank, so unbinding targets whichever
 * card the last list reply put first. The list is reloaded in onResume, so returning from
 * AddBankCardActivity refreshes the card.
 */
package com.zalvivik.ange.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.ApplyWithdrawBean;
import com.zalvivik.ange.bean.BankCardBean;
import com.zalvivik.ange.bean.BankCardListBean;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.utils.Tools;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class BankCardActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private ImageView iv_logo;
    private TextView tv_name, tv_num, tv_balance, tv_withdraw;
    private View ll_add, iv_delete, ll_bank;
    /**
     * First card from the most recent successful card-list reply; it stays null until such a reply
     * arrives.
     */
    private BankCardListBean.DataBean bankBean;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    /**
     * Binds views and listeners, then asks for the balance once with code 4; the card list is
     * fetched separately in onResume.
     */
    private void initData() {
        tv_balance = findViewById(R.id.tv_balance);
        tv_withdraw = findViewById(R.id.tv_withdraw);
        iv_delete = findViewById(R.id.iv_delete);
        iv_logo = findViewById(R.id.iv_logo);
        tv_num = findViewById(R.id.tv_num);
        tv_name = findViewById(R.id.tv_name);
        ll_add = findViewById(R.id.ll_add);
        ll_add.setOnClickListener(this);
        ll_bank = findViewById(R.id.ll_bank);
        tv_withdraw.setOnClickListener(this);
        iv_delete.setOnClickListener(this);
        ll_bank.setOnClickListener(this);
        getP().requestPost(4, "https://api.example/api/v1/page/my/get_driver_amount?");
        // A long press on the card row offers unbinding, the same as the delete icon; returning
        // true stops the press from also firing the row's click.
        ll_bank.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDialog();
                return true;
            }
        });
    }

    /**
     * Asks for confirmation before unbinding; only the positive button calls unBindBank, and the
     * negative one just lets the dialog close.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("确认解绑此银行卡？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                unBindBank();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The dialog's buttons exist only once it has been shown, so their colours are set after
        // show().
        alertDialog.getButton(alertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.c108ee9));
        alertDialog.getButton(alertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so a card added in AddBankCardActivity appears
        // without a manual refresh.
        getP().requestPost(3, "https://api.example/api/v1/driver/get_bank_card_list?");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add:
                startActivity(new Intent(this, AddBankCardActivity.class));
                break;

            case R.id.tv_withdraw:
            case R.id.ll_bank:
                // The withdrawal screen gets the bank name and card number as the text currently
                // on screen, not from bankBean.
                startActivity(new Intent(this, WithDrawActivity.class).putExtra("name", tv_name.getText().toString()).putExtra("num", tv_num.getText().toString()));
                break;

            case R.id.iv_delete:
                showDialog();
                break;
        }
    }


    /**
     * Sends bankBean's id as bank_card_id with code 2; the screen changes only when the code-2
     * reply reports success.
     */
    private void unBindBank() {
        HashMap<String, String> params = new HashMap<>();
        params.put("bank_card_id", bankBean.getBank_card_id() + "");
        Log.e("bank_card_id", bankBean.getBank_card_id() + "");
        getP().requestPost(2, "https://api.example/api/v1/driver/remove_bank_card?", params);
    }

    @Override
    public void requestCurrencyViewFailed() {
        Tools.closeProgressDialog();
    }

    @Override
    public void requestCurrencyView(int requestCode, String json) {
        // Any reply closes the progress dialog opened for the card-image upload; in every branch,
        // success means a result code of "1".
        Tools.closeProgressDialog();
        // Code 1 means the uploaded card image was recognised; the returned card is shown at once
        // and the list is fetched again so that bankBean matches it.
        if (requestCode == 1) {
            BankCardBean bean = new Gson().fromJson(json, BankCardBean.class);
            if (bean != null && bean.getResult() != null && bean.getResult().getCode().equals("1")) {
                ll_bank.setVisibility(View.VISIBLE);
                showToast("添加成功");
                tv_name.setText(bean.getData().getBank_name());
                tv_num.setText(bean.getData().getBank_card_number());
                setLogo(bean.getData().getBank_name());
                getP().requestPost(3, "https://api.example/api/v1/driver/get_bank_card_list?");
            }
        } else if (requestCode == 2) {
            MyResultBean bean = new Gson().fromJson(json, MyResultBean.class);
            if (bean != null && bean.getResult() != null && bean.getResult().getCode().equals("1")) {
                showToast("解绑成功");
                // After unbinding, the card row is hidden and the add row is shown again; bankBean
                // keeps its old value.
                ll_bank.setVisibility(View.GONE);
                ll_add.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == 3) {
            BankCardListBean bean = new Gson().fromJson(json, BankCardListBean.class);
            // A missing or empty list leaves the views as they were, so the add row stays visible
            // while no card is bound.
            if (bean != null && bean.getResult() != null && bean.getResult().getCode().equals("1") && bean.getData() != null && bean.getData().size() != 0) {
                ll_bank.setVisibility(View.VISIBLE);
                bankBean = bean.getData().get(0);
                tv_name.setText(bean.getData().get(0).getBank_name());
                tv_num.setText(bean.getData().get(0).getBank_card_number());
                setLogo(bean.getData().get(0).getBank_name());
                ll_add.setVisibility(View.GONE);
            }
        } else if (requestCode == 4) {
            ApplyWithdrawBean bean = new Gson().fromJson(json, ApplyWithdrawBean.class);
            if (bean != null && bean.getResult() != null && bean.getResult().getCode().equals("1")) {
                // Prefixing "" turns the amount into text, whatever its numeric type.
                tv_balance.setText("" + bean.getData().getAmount());
            }
        }
    }

    /**
     * Maps each of twelve exact bank names to its logo drawable; any other name, including a
     * listed name with extra spaces, falls back to the default logo.
     */
    private void setLogo(String name) {
        if (name.equals("交通银行")) {
            iv_logo.setImageResource(R.drawable.bank_logo_jiaotong);
        } else if (name.equals("兴业银行")) {
            iv_logo.setImageResource(R.drawable.bank_logo_xingye);
        } else if (name.equals("招商银行")) {
            iv_logo.setImageResource(R.drawable.bank_logo_zhaoshang);
        } else if (name.equals("工商银行")) {
            iv_logo.setImageResource(R.drawable.bank_logo_gongshang);
        } else if (name.equals("光大银行")) {
            iv_logo.setImageResource(R.drawable.bank_logo_guangda);
        } else if (name.equals("民生银行")) {
            iv_logo.setImageResource(R.drawable.bank_logo_minsheng);
        } else if (name.equals("农业银行")) {
            iv_logo.setImageResource(R.drawable.bank_logo_nongye);
        } else if (name.equals("邮政储蓄银行")) {
            iv_logo.setImageResource(R.drawable.bank_logo_youzheng);
        } else if (name.equals("建设银行")) {
            iv_logo.setImageResource(R.drawable.bank_logo_jianshe);
        } else if (name.equals("中信银行")) {
            iv_logo.setImageResource(R.drawable.bank_logo_zhongxin);
        } else if (name.equals("广发银行")) {
            iv_logo.setImageResource(R.drawable.bank_logo_guangfa);
        } else if (name.equals("上海银行")) {
            iv_logo.setImageResource(R.drawable.bank_logo_shanghai);
        } else {
            iv_logo.setImageResource(R.drawable.bank_logo_default);
        }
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
        return R.layout.activity_bank_card;
    }

    /**
     * Handles the image picked for card recognition: the first selected item is uploaded under the
     * form field band_card with code 1. The progress dialog stays up until requestCurrencyView or
     * requestCurrencyViewFailed closes it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                Tools.showProgressDialog(this, "识别中");
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // When the picker supplies no Android Q copy path, the item's original path is
                // used instead.
                if (TextUtils.isEmpty(selectList.get(0).getAndroidQToPath())) {
                    getP().requestPostFile(1, "https://api.example/api/v1/driver/bank_card_info?", new File(selectList.get(0).getPath()), "band_card");
                } else {
                    getP().requestPostFile(1, "https://api.example/api/v1/driver/bank_card_info?", new File(selectList.get(0).getAndroidQToPath()), "band_card");
                }
            }
        }
    }
}
