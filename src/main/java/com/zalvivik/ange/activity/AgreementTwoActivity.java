/*
 * Shows one transport order for the driver to review and confirm, using the order id passed in the
 * launching Intent under "id". initData binds the views and sends two POST requests through the
 * presenter: type 1 loads the order and type 5 loads the service phone number. Both answers come
 * back through requestCurrencyView, which branches on that type number. Parsing a type-1 answer
 * fills the order rows, stores the bean for setTab and onClick, and sets the status text and
 * confirm button. Pressing the confirm button can send a type-2 driver-confirm request, and the
 * screen closes once that succeeds.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.AgreementWaitBean;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.bean.ServicePhoneBean;
import com.zalvivik.ange.utils.Status;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.CustomerTwoView;
import com.zalvivik.ange.view.MyDialog;

import java.util.HashMap;

public class AgreementTwoActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {


    private View btn_back;
    private TextView tv_wait;
    private CustomerTwoView view_every_money;
    private TextView tv_content_note;
    private TextView tv_phone_contact;
    private View ic_agreement_ok;
    private TextView tv_order_num;
    private TextView tv_address, tv_address2;
    private CustomerTwoView view_weight, view_length, view_money, view_total_money, view_pay_time;
    private CustomerTwoView view_goods_name, view_goods_zhuang, view_goods_xie;
    private CustomerTwoView tv_com, tv_phone, tv_locate, tv_time;
    private CustomerTwoView tv_com2, tv_phone2, tv_locate2, tv_time2;
    /**
     * Parsed type-1 response, null until that response arrives; setTab and the tv_ok branch of
     * onClick read its data without their own null check.
     */
    private AgreementWaitBean agreementWaitBean;
    private TextView tv_sure;
    private TextView tv_ok;
    /**
     * Service number from the type-5 response; while it is empty, the contact button shows a
     * dialog instead of dialing.
     */
    private String phone;

    @Override
    protected void initview() {
        initData();
    }

    private void initData() {
        btn_back = findViewById(R.id.btn_back);
        tv_wait = findViewById(R.id.tv_wait);
        view_every_money = findViewById(R.id.view_every_money);
        tv_content_note = findViewById(R.id.tv_content_note);
        tv_phone_contact = findViewById(R.id.tv_phone_contact);
        ic_agreement_ok = findViewById(R.id.ic_agreement_ok);
        tv_order_num = findViewById(R.id.tv_order_num);
        tv_address = findViewById(R.id.tv_address);
        tv_address2 = findViewById(R.id.tv_address2);
        tv_ok = findViewById(R.id.tv_ok);

        view_weight = findViewById(R.id.view_weight);
        view_length = findViewById(R.id.view_length);
        view_money = findViewById(R.id.view_money);
        view_total_money = findViewById(R.id.view_total_money);
        view_pay_time = findViewById(R.id.view_pay_time);
        view_goods_name = findViewById(R.id.view_goods_name);
        view_goods_zhuang = findViewById(R.id.view_goods_zhuang);
        view_goods_xie = findViewById(R.id.view_goods_xie);
        tv_com = findViewById(R.id.tv_com);
        tv_phone = findViewById(R.id.tv_phone);
        tv_locate = findViewById(R.id.tv_locate);
        tv_time = findViewById(R.id.tv_time);
        tv_com2 = findViewById(R.id.tv_com2);
        tv_phone2 = findViewById(R.id.tv_phone2);
        tv_locate2 = findViewById(R.id.tv_locate2);
        tv_time2 = findViewById(R.id.tv_time2);
        tv_sure = findViewById(R.id.tv_sure);
        tv_phone_contact.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        initSpann();
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", getIntent().getStringExtra("id"));
        // Request type 1 is the number requestCurrencyView matches to parse this answer as an
        // AgreementWaitBean.
        getP().requestPost(1, "https://logistics.example/api/v1/page/order/getOrder?", map);
        getPhone();
    }

    private void getPhone() {
        getP().requestPost(5, "https://logistics.example/api/v1/common/get_phone?");
    }

    /**
     * Builds the consent sentence with two tappable titles, each opening WebviewActivity with a
     * page title and a URL extra.
     */
    private void initSpann() {
        try {
            SpannableStringBuilder style = new SpannableStringBuilder();
            style.append("我已阅读并同意《货物运输协议》和《安鸽平台货物运输交易规则》");
            style.setSpan(
                    new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            startActivity(new Intent(AgreementTwoActivity.this, WebviewActivity.class).putExtra("title", "运输协议").putExtra("content", "http://logistics.example/yunshuxieyi.html"));
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.c108ee9));
                            ds.setUnderlineText(false);
                        }
                    },
                    7,
                    15,
                    0
            );
            style.setSpan(
                    new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            startActivity(new Intent(AgreementTwoActivity.this, WebviewActivity.class).putExtra("title", "货物运输规则").putExtra("content", "http://logistics.example/jiaoyiguize.html"));
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(getResources().getColor(R.color.c108ee9));
                            ds.setUnderlineText(false);
                        }
                    },
                    16,
                    30,
                    0
            );
            // Without LinkMovementMethod the TextView would not send taps to the ClickableSpans.
            tv_sure.setMovementMethod(LinkMovementMethod.getInstance());
            tv_sure.setText(style, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    public int setxmlview() {
        return R.layout.activity_agreement_2;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected String settitle() {
        return null;
    }

    /**
     * Gets every presenter answer; the type is the number passed to requestPost: 1 order details,
     * 2 driver confirmation, 5 service phone.
     */
    @Override
    public void requestCurrencyView(int type, String json) {
        if (type == 1) {
            agreementWaitBean = new Gson().fromJson(json, AgreementWaitBean.class);
            // The view is filled only when the result code is the string "1"; any other answer
            // leaves the screen as it was.
            if (agreementWaitBean != null && agreementWaitBean.getResult() != null && agreementWaitBean.getResult().getCode().equals("1")) {
                tv_order_num.setText("运单编号：" + agreementWaitBean.getData().getTransport_order_id());
                String start_address = agreementWaitBean.getData().getStart_division() + agreementWaitBean.getData().getStart_address();
                String end_address = agreementWaitBean.getData().getEnd_division() + agreementWaitBean.getData().getEnd_address();
                tv_address.setText(start_address);
                tv_address2.setText(end_address);
                view_weight.tv_content.setText(agreementWaitBean.getData().getCargo_weight() + "吨");
                view_length.tv_content.setText(agreementWaitBean.getData().getVehicle_length() + "米/" + agreementWaitBean.getData().getVehicle_type());
                view_money.tv_content.setText(agreementWaitBean.getData().getDown_money() + "元");
                // Price type is turned into a string by concatenation so it can be compared with
                // the Status constant; per-unit pricing shows unit price over cargo classification
                // and hides the total row.
                if (("" + agreementWaitBean.getData().getPrice_type()).equals(Status.price_type_every)) {
                    view_total_money.setVisibility(View.GONE);
                    view_every_money.setVisibility(View.VISIBLE);
                    view_every_money.tv_content.setText(agreementWaitBean.getData().getUnit_price() + "/" + agreementWaitBean.getData().getCargo_type_classification());
                } else {
                    view_total_money.setVisibility(View.VISIBLE);
                    view_every_money.setVisibility(View.GONE);
                    view_total_money.tv_content.setText(agreementWaitBean.getData().getTotal_money());
                }
                // Runs for both price types, so the total row ends up showing the amount with the
                // yuan suffix even when the row is hidden.
                view_total_money.tv_content.setText(agreementWaitBean.getData().getTotal_money() + "元");
                view_pay_time.tv_content.setText("最晚卸货后" + agreementWaitBean.getData().getLast_pay_day() + "天内付款");
                view_goods_name.tv_content.setText(agreementWaitBean.getData().getCargo_name());
                view_goods_zhuang.tv_content.setText(agreementWaitBean.getData().getStart_date() + " " + agreementWaitBean.getData().getStart_time() + "\n" + start_address);
                view_goods_xie.tv_content.setText(agreementWaitBean.getData().getEnd_date() + " " + agreementWaitBean.getData().getEnd_time() + "\n" + end_address);
                if (!TextUtils.isEmpty(agreementWaitBean.getData().getAdmin_desc())) {
                    tv_content_note.setText(agreementWaitBean.getData().getAdmin_desc());
                } else {
                    tv_content_note.setText("无");
                }
                // The outer branch covers a cancelled order or one the sender has already
                // confirmed; an order that is neither gets the plain pending text and the
                // confirm-order label.
                if (agreementWaitBean.getData().getStatus().equals(Status.agreement_cancel) || !TextUtils.isEmpty(agreementWaitBean.getData().getSend_user_confirm())) {
                    if (agreementWaitBean.getData().getStatus().equals(Status.agreement_cancel)) {
                        tv_ok.setText("确认取消订单");
                        tv_wait.setText("订单已取消,等待确认");
                    } else {
                        // Reached only when the sender confirmed and the order is not cancelled; a
                        // waiting status hides the button and offers a dialog that opens
                        // BillActivity for the same order id.
                        if (agreementWaitBean.getData().getStatus().equals(Status.agreement_wating)) {
                            tv_wait.setText("待对方签约");
                            tv_ok.setVisibility(View.GONE);
                            ic_agreement_ok.setVisibility(View.GONE);
                            new MyDialog().getDialog(this, "订单等待确认", "查看详情", "确认", "取消", new MyDialog.CallBack() {
                                @Override
                                public void sure() {
                                    startActivity(new Intent(AgreementTwoActivity.this, BillActivity.class).putExtra("id", getIntent().getStringExtra("id")));
                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        } else {
                            // Any other status with the sender confirmed counts as done: the
                            // button is hidden and the agreed icon is shown.
                            tv_ok.setVisibility(View.GONE);
                            ic_agreement_ok.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    tv_wait.setVisibility(View.VISIBLE);
                    tv_wait.setText("待确认");
                    tv_ok.setText("确认订单");
                }
                // Runs only after a successful order parse, since setTab reads agreementWaitBean
                // without checking it.
                setTab(0);
            }
        } else if (type == 2) {
            MyResultBean bean = new Gson().fromJson(json, MyResultBean.class);
            // A successful confirmation shows a toast and closes the screen; failures stay silent.
            if (bean != null && bean.getResult() != null && bean.getResult().getCode().equals("1")) {
                showToast("确认成功");
                finish();

            }
        } else if (type == 5) {
            ServicePhoneBean servicePhoneBean = new Gson().fromJson(json, ServicePhoneBean.class);
            // The phone is stored whenever the response parses, with no result-code check, and may
            // still be empty.
            if (servicePhoneBean != null) {
                phone = servicePhoneBean.getData();

            }
        }
    }

    /**
     * Fills two contact cards, the sender in the first set and the driver in the second; an empty
     * confirm time shows the waiting text instead of a signing time.
     */
    private void setTab(int i) {
        tv_com.tv_content.setText(agreementWaitBean.getData().getSend_user_name());
        tv_phone.tvTitle.setText("联系方式");
        tv_phone.tv_content.setText(agreementWaitBean.getData().getSend_user_phone());
        // The sender's company-address row is hidden when there is no address; the driver's
        // matching row always shows the plate number.
        if (TextUtils.isEmpty(agreementWaitBean.getData().getSend_enterprise_address())) {
            tv_locate.setVisibility(View.GONE);
        } else {
            tv_locate.tvTitle.setText("公司地址");
            tv_locate.tv_content.setText(agreementWaitBean.getData().getSend_enterprise_address());
        }
        tv_time.tvTitle.setText("签约时间");
        if (TextUtils.isEmpty(agreementWaitBean.getData().getSend_user_confirm())) {
            tv_time.tv_content.setText("等待确认");

        } else {
            tv_time.tv_content.setText(agreementWaitBean.getData().getSend_user_confirm());
        }


        tv_com2.tv_content.setText(agreementWaitBean.getData().getDriver_name());
        tv_phone2.tvTitle.setText("联系方式");
        tv_phone2.tv_content.setText(agreementWaitBean.getData().getDriver_phone());
        tv_locate2.setVisibility(View.VISIBLE);
        tv_locate2.tvTitle.setText("车牌号");
        tv_locate2.tv_content.setText(agreementWaitBean.getData().getVehicle_number());
        tv_time2.tvTitle.setText("签约时间");
        if (TextUtils.isEmpty(agreementWaitBean.getData().getDriver_confirm())) {
            tv_time2.tv_content.setText("等待确认");
        } else {
            tv_time2.tv_content.setText(agreementWaitBean.getData().getDriver_confirm());
        }
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    /**
     * Sends request type 2 for the same order id; the answer is handled in the type-2 branch of
     * requestCurrencyView.
     */
    private void driverSure() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", getIntent().getStringExtra("id"));
        getP().requestPost(2, "https://logistics.example/api/v1/page/order/driverConfirm?", map);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_ok:
                // Depends on the button's exact current text; the two labels set in
                // requestCurrencyView differ from this one and go to the else branch.
                if (tv_ok.getText().toString().equals("确认")) {
                    finish();
                } else {
                    // A cancelled order, or one the driver has not yet confirmed, sends the
                    // confirmation; otherwise the button dials the sender.
                    if (agreementWaitBean.getData().getStatus().equals(Status.agreement_cancel) || TextUtils.isEmpty(agreementWaitBean.getData().getDriver_confirm())) {
                        driverSure();
                    } else {
                        // ACTION_DIAL only opens the dialer with the number filled in, so no call
                        // permission is needed.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                                "tel:" + agreementWaitBean.getData().getSend_user_phone()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.tv_phone_contact:
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                            "tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // Shows a dialog asking the user to refresh, because the type-5 response has
                    // not supplied a number.
                    Tools.showProgressDialog(this, "请刷新页面重试");
                }
                break;
        }
    }
}
