/*
 * Loads a transport order, lets the user review and edit it, and signs it. On start it asks the
 * presenter for the order details (request type 1) and the service phone (type 5), then fills the
 * form from the reply. The user can replace the vehicle, regions, detailed addresses and
 * load/unload times through child screens and a time picker, whose results return through
 * onActivityResult. Every change reruns check, which walks the required fields in order, stores
 * the outcome in isSuccess and colours the confirm button. Tapping confirm runs check with toasts
 * and, if it passed, posts the signing request (type 2); a successful reply opens
 * AgreementTwoActivity and closes this screen.
 */
package com.zalvivik.ange.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.AddressBean;
import com.zalvivik.ange.bean.OrderBean;
import com.zalvivik.ange.bean.ServicePhoneBean;
import com.zalvivik.ange.bean.SignOrderBean;
import com.zalvivik.ange.utils.Status;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.CustomerAgreenmentView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * Presenter replies arrive in requestCurrencyView keyed by the integer passed to requestPost, so
 * types 1, 2 and 5 must stay distinct; failed requests only close the progress dialog.
 */
public class AgreementActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {
    private TextView tv_phone_contact;
    private TextView tv_count;
    private TextView tv_unit;
    private TextView tv_every_money;
    private TextView tv_sure;
    private TextView et_transport_fee;
    private TextView et_zhuangxie_time;
    private TextView et_zhuang_detail, et_xie_detail;
    private CustomerAgreenmentView view_zhuang_time;
    private CustomerAgreenmentView view_xie_time;
    private CustomerAgreenmentView view_zhuang_area;
    private CustomerAgreenmentView view_xie_area;
    private CustomerAgreenmentView view_car_length;
    private TextView tv_goods_name;
    private TextView tv_ok;
    private CustomerAgreenmentView view_car_num;
    private CheckBox check_sure;
    private TextView et_note;
    /**
     * Null until the type-1 reply is parsed; check treats a null order or null data as not ready
     * and greys the button.
     */
    private OrderBean orderBean;
    private TextView et_num;
    private View rl_all;
    private View rl_every;
    private String cube;//每件体积方数
    private String weight;//每件重量(吨)
    private String vehicle_id;//车辆id
    private String cityZhuangCode;
    private String cityXieCode;
    private String orderId; //订单号
    /**
     * Filled by the type-5 reply; while it is null or empty the dial button shows a retry message
     * instead of dialling.
     */
    private String phone;//客服电话

    /**
     * Outcome of the last check run, written only by setTvBg and read by the confirm click
     * handler.
     */
    private boolean isSuccess;
    private String districtName;
    /**
     * Both Tips stay null until a detailed address is picked; until then signOrder sends the
     * coordinates and district code stored in orderBean.
     */
    private Tip zhuangTip; //公交站点和poi搜索的数据
    private Tip xieTip;//公交站点和poi搜索的数据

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
        return R.layout.activity_agreement;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    /**
     * Binds the views, builds the agreement link text, wires the click handlers, then starts both
     * requests; the progress dialog opened for the order closes on the first reply of either type.
     */
    private void initData() {
        // The order id from the launching intent is sent both when loading the order and when
        // signing it.
        orderId = this.getIntent().getStringExtra("id");
        et_note = findViewById(R.id.et_note);
        rl_all = findViewById(R.id.rl_all);
        rl_every = findViewById(R.id.rl_every);
        tv_every_money = findViewById(R.id.tv_every_money);
        check_sure = findViewById(R.id.check_sure);
        et_num = findViewById(R.id.et_num);
        tv_phone_contact = findViewById(R.id.tv_phone_contact);
        tv_count = findViewById(R.id.tv_count);
        tv_unit = findViewById(R.id.tv_unit);
        et_transport_fee = findViewById(R.id.et_transport_fee);
        et_zhuangxie_time = findViewById(R.id.et_zhuangxie_time);
        et_zhuang_detail = findViewById(R.id.et_zhuang_detail);
        et_xie_detail = findViewById(R.id.et_xie_detail);
        view_zhuang_time = findViewById(R.id.view_zhuang_time);
        view_xie_time = findViewById(R.id.view_xie_time);
        view_zhuang_area = findViewById(R.id.view_zhuang_area);
        view_xie_area = findViewById(R.id.view_xie_area);
        view_car_length = findViewById(R.id.view_car_length);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_ok = findViewById(R.id.tv_ok);
        view_car_num = findViewById(R.id.view_car_num);
        tv_sure = findViewById(R.id.tv_sure);
        try {
            //两个协议名称分别设置可点击的Span，下标范围不包括结束下标
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // Worked indices: the text is 30 characters long, the first 《 is at 7 and its 》 at 14,
            // so span 7–15 covers the first title; the second title runs from 16 to 29, so 16–30
            // covers it. Editing the text means recomputing both ranges.
            builder.append("我已阅读并同意《货物运输协议》和《示例平台货物运输交易规则》");
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Opens the agreement page in WebviewActivity, passing a title and the page
                    // address as extras.
                    startActivity(new Intent(AgreementActivity.this, WebviewActivity.class)
                            .putExtra("title", "运输协议")
                            .putExtra("content", "http://app.example/yunshuxieyi.html"));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.c108ee9)); //设置文字颜色
                    ds.setUnderlineText(false); //去掉下划线
                }
            }, 7, 15, 0);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(AgreementActivity.this, WebviewActivity.class).
                            putExtra("title", "货物运输规则")
                            .putExtra("content", "http://app.example/jiaoyiguize.html"));
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.c108ee9)); //设置文字颜色
                    ds.setUnderlineText(false); //去掉下划线
                }
            }, 16, 30, 0);
            tv_sure.setMovementMethod(LinkMovementMethod.getInstance());//**需要设置这个才能跳转连接
            tv_sure.setText(builder, TextView.BufferType.SPANNABLE);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The vehicle, region, detail, time and phone views all route through onClick; the car
        // length and goods name views get no listener here.
        view_car_num.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        view_zhuang_area.setOnClickListener(this);
        et_zhuang_detail.setOnClickListener(this);
        et_xie_detail.setOnClickListener(this);
        view_xie_area.setOnClickListener(this);
        view_zhuang_time.setOnClickListener(this);
        view_xie_time.setOnClickListener(this);
        tv_phone_contact.setOnClickListener(this);

        // The requests are asynchronous, so check can run before the order arrives; in that case
        // it only greys the button.
        getData();
        addEditListener();
        getPhone();
    }

    private void addEditListener() {
        check_sure.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggling the box only recolours the button, without toasts; the box is the last
                // rule in check, so it turns the button on only once everything else is filled.
                check(false);
            }
        });
    }

    private void getData() {
        Tools.showProgressDialog(AgreementActivity.this, "加载中");
        HashMap<String, String> map = new HashMap<>();
        map.put("transport_order_id", orderId);
        // Request type 1; requestCurrencyView fills the form from its reply.
        getP().requestPost(1, "https://app.example/api/v1/page/order/index?", map);
    }


    @Override
    public void onClick(View v) {
        // Request codes 100–500 pair each child screen with its branch in onActivityResult.
        switch (v.getId()) {
            case R.id.view_car_num:
                startActivityForResult(new Intent(AgreementActivity.this, CarChooseActivity.class), 100);
                break;
            case R.id.view_zhuang_area:
                startActivityForResult(new Intent(this, CityChooseActivity.class), 200);
                break;
            case R.id.view_xie_area:
                startActivityForResult(new Intent(this, CityChooseActivity.class), 300);
                break;
            case R.id.et_zhuang_detail:
                // The detail search gets the region text currently shown as its city extra, so it
                // uses whatever region was picked or loaded last.
                startActivityForResult(new Intent(this, CityTipActivity.class).putExtra("city", view_zhuang_area.tvContent.getText().toString()), 400);
                break;
            case R.id.et_xie_detail:
                startActivityForResult(new Intent(this, CityTipActivity.class).putExtra("city", view_xie_area.tvContent.getText().toString()), 500);
                break;
            case R.id.view_zhuang_time:
                // 0 selects the loading-time view and 1 the unloading-time view in
                // initTimerPicker.
                initTimerPicker(0);
                break;
            case R.id.view_xie_time:
                initTimerPicker(1);
                break;
            case R.id.tv_phone_contact:
                // The number is known only after the type-5 reply; before that the retry message
                // is shown through the progress dialog helper.
                if (!TextUtils.isEmpty(phone)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Tools.showProgressDialog(this,"请刷新页面重试");
                }
                break;
            case R.id.tv_ok:
                try {
                    // check(true) toasts the first failed rule, and signOrder runs only when every
                    // rule passed. Exceptions while building the request, such as a time string
                    // without a space, end up in the log here.
                    check(true);
                    if (isSuccess) {
                        signOrder();
                    }
                } catch (Exception e) {
                    Log.e("ExceptionException", e.getMessage());
                    e.printStackTrace();
                }
                break;
        }
    }
    //获取客服电话
    private void getPhone() {
        // Request type 5, sent without parameters.
        getP().requestPost(5, "https://app.example/api/v1/common/get_phone?");
    }

    //签约
    private void signOrder() {
        // Form values are sent as the text currently displayed, keyed by the server field names.
        HashMap map = new HashMap();
        map.put("total_money", et_transport_fee.getText().toString());
        map.put("last_pay_day", et_zhuangxie_time.getText().toString());
        String zhuang = view_zhuang_time.tvContent.getText().toString();
        String xie = view_xie_time.tvContent.getText().toString();
        // Times are displayed as a date and a time separated by one space, so splitting gives the
        // date at index 0 and the time at index 1. The picker and the loader show midnight as
        // '24:00前', so it is turned back here: 'yyyy-MM-dd 24:00前' becomes date 'yyyy-MM-dd' and
        // time '00:00:00'.
        String[] zhuangS = zhuang.split(" ");
        if (zhuangS[1].contains("24:00前")) {
            zhuangS[1] = "00:00:00";
        }
        String[] xieS = xie.split(" ");
        if (xieS[1].contains("24:00前")) {
            xieS[1] = "00:00:00";
        }
        map.put("start_date", zhuangS[0]);
        map.put("end_date", xieS[0]);
        map.put("start_time", zhuangS[1]);
        map.put("end_time", xieS[1]);
        // 编辑输入或从公交站点poi搜索
        map.put("start_address", et_zhuang_detail.getText().toString());
        map.put("end_address", et_xie_detail.getText().toString());
        // A picked Tip overrides the order's stored end code and coordinates; otherwise the loaded
        // order values are sent back unchanged.
        if (xieTip != null) {
            // 编辑输入或从公交站点poi搜索
            map.put("end_code", xieTip.getAdcode());
            map.put("end_lon", "" + xieTip.getPoint().getLongitude());
            map.put("end_lat", "" + xieTip.getPoint().getLatitude());
        } else {
            map.put("end_code", "" + orderBean.getData().getEnd_division().getDistrict().getCode());
            map.put("end_lon", "" + orderBean.getData().getEnd_lon());
            map.put("end_lat", "" + orderBean.getData().getEnd_lat());
        }
        // Same fallback for the loading point: a picked Tip wins over the order's start values.
        if (zhuangTip != null) {
            // 编辑输入或从公交站点poi搜索
            map.put("start_lon", "" + zhuangTip.getPoint().getLongitude());
            map.put("start_lat", "" + zhuangTip.getPoint().getLatitude());
            map.put("start_code", zhuangTip.getAdcode());
        } else {
            map.put("start_code", "" + orderBean.getData().getStart_division().getDistrict().getCode());
            map.put("start_lon", "" + orderBean.getData().getStart_lon());
            map.put("start_lat", "" + orderBean.getData().getStart_lat());
        }
        // A vehicle chosen through request 100 wins; otherwise the order's own vehicle id is sent.
        if (TextUtils.isEmpty(vehicle_id)) {
            map.put("vehicle_id", "" + orderBean.getData().getVehicle_id());
        } else {
            map.put("vehicle_id", vehicle_id);
        }

        // The cargo number comes from the loaded order, not from the et_num text.
        map.put("cargo_number", orderBean.getData().getCargo_number());
        map.put("transport_order_id", orderId);
        // Request type 2; a success reply is handled in requestCurrencyView.
        getP().requestPost(2, "https://app.example/api/v1/page/order/signOrder?", map);

    }

    /**
     * Tests the rules in a fixed order and stops at the first failure, so at most one toast
     * appears per call. isShowToost is true only from the confirm button and false for background
     * rechecks. Every path ends in setTvBg, which keeps isSuccess and the button colour in step.
     */
    private void check(boolean isShowToost) {
        // 订单详情尚未加载成功
        if (orderBean == null || orderBean.getData() == null) {
            setTvBg(false);
            return;
        }
        // Per-item pricing reads tv_every_money, which holds the unit price and unit; total
        // pricing reads et_transport_fee.
        if (orderBean.getData().getPrice_type().equals(Status.price_type_every)) {
            if (TextUtils.isEmpty(tv_every_money.getText().toString())) {
                if (isShowToost) {
                    showToast("运费不能为空");
                }
                setTvBg(false);
                return;
            }
        } else {
            if (TextUtils.isEmpty(et_transport_fee.getText().toString())) {
                if (isShowToost) {
                    showToast("运费不能为空");
                }
                setTvBg(false);
                return;
            }
        }
        if (TextUtils.isEmpty(et_zhuangxie_time.getText().toString())) {
            if (isShowToost) {
                showToast("最晚卸货后付款时间不能为空");
            }
            setTvBg(false);
            return;
        }
        if (TextUtils.isEmpty(view_zhuang_time.tvContent.getText().toString())) {
            if (isShowToost) {
                showToast("装货时间不能为空");
            }
            setTvBg(false);
            return;
        }
        if (TextUtils.isEmpty(view_xie_time.tvContent.getText().toString())) {
            if (isShowToost) {
                showToast("卸货时间不能为空");
            }
            setTvBg(false);
            return;
        }
        if (TextUtils.isEmpty(view_zhuang_area.tvContent.getText().toString())) {
            if (isShowToost) {
                showToast("装货地区不能为空");
            }
            setTvBg(false);
            return;
        }
        if (TextUtils.isEmpty(view_xie_area.tvContent.getText().toString())) {
            if (isShowToost) {
                showToast("卸货地区不能为空");
            }
            setTvBg(false);
            return;
        }
        if (TextUtils.isEmpty(tv_goods_name.getText().toString())) {
            if (isShowToost) {
                showToast("货物名称不能为空");
            }
            setTvBg(false);
            return;
        }
        if (TextUtils.isEmpty(et_num.getText().toString())) {
            if (isShowToost) {
                showToast("运输数量");
            }
            setTvBg(false);
            return;
        }
        if (TextUtils.isEmpty(view_car_num.tvContent.getText().toString())) {
            if (isShowToost) {
                showToast("车牌不能为空");
            }
            setTvBg(false);
            return;
        }
        if (TextUtils.isEmpty(view_car_length.tvContent.getText().toString())) {
            if (isShowToost) {
                showToast("车型车长不能为空");
            }
            setTvBg(false);
            return;
        }
        // Fails only when no Tip was picked and the order has neither latitude nor longitude;
        // either one being present is enough.
        if (zhuangTip == null && TextUtils.isEmpty(orderBean.getData().getStart_lat()) && TextUtils.isEmpty(orderBean.getData().getStart_lon())) {
            if (isShowToost) {
                showToast("请输入装货的详细地址");
            }
            setTvBg(false);
            return;
        }
        if (xieTip == null && TextUtils.isEmpty(orderBean.getData().getEnd_lat()) && TextUtils.isEmpty(orderBean.getData().getEnd_lon())) {
            if (isShowToost) {
                showToast("请输入卸货的详细地址");
            }
            setTvBg(false);
            return;
        }
        // The agreement box is checked last, so its toast appears only once every field is filled.
        if (!check_sure.isChecked()) {
            if (isShowToost) {
                showToast("请同意协议");
            }
            setTvBg(false);
            return;
        }
        setTvBg(true);
    }

    /**
     * Stores the outcome and paints the confirm button with the accent colour or grey. The button
     * stays clickable either way; the click handler relies on isSuccess.
     */
    private void setTvBg(boolean isSuccess) {
        this.isSuccess = isSuccess;
        if (isSuccess) {
            tv_ok.setBackground(getResources().getDrawable(R.color.c108ee9));
        } else {
            tv_ok.setBackground(getResources().getDrawable(R.color.DDDDDD));
        }
    }

    /**
     * Builds a fresh picker on every tap, showing year through second. The chosen date is
     * formatted and midnight is shown as '24:00前', which signOrder reverses.
     */
    private void initTimerPicker(final int type) {
        TimePickerView pvTime = new TimePickerBuilder(AgreementActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String time = formatTime(date);
                // Only the time part can contain this text, since the date part has no colons.
                if (time.contains("00:00:00")) {
                    time = time.replace("00:00:00", "24:00前");
                }
                if (type == 0) {
                    view_zhuang_time.setContent(time);
                } else {
                    view_xie_time.setContent(time);
                }

            }
        }).setType(new boolean[]{true, true, true, true, true, true})//默认全部显示
                .build();
        pvTime.show();
    }

    private String formatTime(Date date) {
        // The pattern yields the date and time separated by a single space, which is the layout
        // signOrder splits on.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(date);
    }

    @Override
    public void requestCurrencyView(int requestTyep, String result) {
        Tools.closeProgressDialog();
        if (requestTyep == 1) {  //订单详情
            orderBean = new Gson().fromJson(result, OrderBean.class);
            // The form is filled only when the result code is '1'. Otherwise orderBean still holds
            // the parsed object, so later checks test its data.
            if (orderBean != null && orderBean.getResult() != null && orderBean.getResult().getCode().equals("1")) {//返回结果成功
                // Date and time are joined with one space so signOrder can split them again, and
                // midnight is shown as '24:00前'.
                String zhuang = orderBean.getData().getStart_date() + " " + orderBean.getData().getStart_time();
                if (zhuang.contains("00:00:00")) {
                    zhuang = zhuang.replace("00:00:00", "24:00前");
                }
                view_zhuang_time.setContent(zhuang);
                String xie = orderBean.getData().getEnd_date() + " " + orderBean.getData().getEnd_time();
                if (xie.contains("00:00:00")) {
                    xie = xie.replace("00:00:00", "24:00前");
                }
                view_xie_time.setContent(xie);
                // The region is shown as the province, city and district names joined without
                // separators.
                view_zhuang_area.setContent(
                        orderBean.getData().getStart_division().getProvince().getName() +
                                orderBean.getData().getStart_division().getCity().getName() +
                                orderBean.getData().getStart_division().getDistrict().getName());
                view_xie_area.setContent(orderBean.getData().getEnd_division().getProvince().getName() +
                        orderBean.getData().getEnd_division().getCity().getName() +
                        orderBean.getData().getEnd_division().getDistrict().getName());
                tv_goods_name.setText(orderBean.getData().getCargo_name());
                et_zhuangxie_time.setText(orderBean.getData().getLast_pay_day() + "");
                // For example, a length of 9.6 shows as '9.6米 | ' followed by the vehicle type.
                view_car_length.setContent(orderBean.getData().getVehicle_length() + "米 | " + orderBean.getData().getVehicle_type());
                view_car_num.setContent(orderBean.getData().getVehicle_number() + "");
                et_num.setText(orderBean.getData().getCargo_number());
                // Per-piece weight and cube are kept as text for setCount.
                weight = orderBean.getData().getCargo_item_weight();
                cube = orderBean.getData().getCargo_item_cube();
                et_zhuang_detail.setText(orderBean.getData().getStart_address() + "");
                et_xie_detail.setText(orderBean.getData().getEnd_address() + "");
                // Appending "" makes a null price type compare as the text 'null' instead of
                // throwing.
                if ((orderBean.getData().getPrice_type() + "").equals(Status.price_type_every)) {//每件价格显示
                    rl_every.setVisibility(View.VISIBLE);
                    rl_all.setVisibility(View.GONE);
                    // Per-item pricing shows the unit price, a slash, then the cargo
                    // classification.
                    tv_every_money.setText(orderBean.getData().getUnit_price() + "/" + orderBean.getData().getCargo_type_classification());
                    tv_unit.setText(orderBean.getData().getCargo_type_classification());
                } else {//总价显示
                    rl_every.setVisibility(View.GONE);
                    rl_all.setVisibility(View.VISIBLE);
                    et_transport_fee.setText(orderBean.getData().getTotal_money());
                    tv_unit.setText(orderBean.getData().getCargo_unit());
                }
                if (!TextUtils.isEmpty(orderBean.getData().getAdmin_desc())) {
                    et_note.setText(orderBean.getData().getAdmin_desc());
                } else {
                    et_note.setText("无");
                }

                // setCount must run after et_num, weight and cube are set; check then recolours
                // the button without toasts.
                setCount();
                check(false);  //检查
            }
        } else if (requestTyep == 2) {  //签约接口
            SignOrderBean bean = new Gson().fromJson(result, SignOrderBean.class);
            if (bean != null && bean.getResult() != null && bean.getResult().getCode().equals("1")) {//返回结果成功
                // Passes the order id returned by signing to AgreementTwoActivity and finishes, so
                // Back does not return to the signed form.
                startActivity(new Intent(AgreementActivity.this, AgreementTwoActivity.class).putExtra("id", bean.getData().getOrder_id()));
                finish();
            }
        } else if (requestTyep == 5) { //客服电话
            ServicePhoneBean servicePhoneBean = new Gson().fromJson(result, ServicePhoneBean.class);
            // The phone is stored even when empty; onClick tests it before dialling.
            if (servicePhoneBean != null) {
                phone = servicePhoneBean.getData();
            }
        }
    }

    /**
     * Each total is the per-piece value times the count: a count of 10, weight 1.5 and cube 2 give
     * '15.0 吨 | 20.0 方'. Any unparsable or null value aborts with a log entry and leaves the
     * previous text.
     */
    private void setCount() {
        try {
            float num = Float.parseFloat(et_num.getText().toString());
            float weight1 = Float.parseFloat(weight);
            float co = Float.parseFloat(cube);
            tv_count.setText((weight1 * num) + " 吨 | " + (co * num) + " 方");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ss", "exception=" + e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing.
        if (resultCode == Activity.RESULT_OK) {
            try {
                 // Each result replaces the matching displayed field; the vehicle id and Tip
                 // objects are kept for signOrder.
                 if (requestCode == 100) {//选择车牌号
                    view_car_num.setContent(data.getStringExtra("vehicle_num"));
                    vehicle_id = data.getStringExtra("vehicle_id");
                } else if (requestCode == 200) { //装货地区
                    AddressBean bean = (AddressBean) data.getSerializableExtra("bean");
                    view_zhuang_area.setContent(bean.getCityName());
                    cityZhuangCode = bean.getCityCode();
                } else if (requestCode == 300) { //卸货地区
                    AddressBean bean = (AddressBean) data.getSerializableExtra("bean");
                    view_xie_area.setContent(bean.getCityName());
                    cityXieCode = bean.getCityCode();
                } else if (requestCode == 400) { //装货详细地址
                    // The whole Tip is stored; its code and coordinates then take precedence in
                    // signOrder and satisfy the address rules in check.
                    Tip addressDetail = data.getParcelableExtra("addressDetail");
                    zhuangTip = addressDetail;
                    et_zhuang_detail.setText(addressDetail.getAddress());
                } else if (requestCode == 500) { //卸货详细地址
                    Tip addressDetail = data.getParcelableExtra("addressDetail");
                    xieTip = addressDetail;
                    et_xie_detail.setText(addressDetail.getAddress());
                }
                // Rechecks after every successful pick. An exception above, such as a missing
                // extra, skips this recheck and is only logged.
                check(false);

            } catch (Exception e) {
                e.printStackTrace();
                Log.e("agreement",e.getMessage());
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        Tools.closeProgressDialog();
    }


}
