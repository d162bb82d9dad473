/*
 * Shows the details of one cargo source and lets the user navigate to the loading or unloading
 * point, dial a phone number fetched for the order, or open an agreement screen. initview finds
 * the views and sets the click listeners once. Each onResume reads the "id" extra and posts
 * request 1, whose JSON reply is parsed into goodsSourceDetailBean and written into the text
 * views. That bean is shared state: the navigation, map and agreement clicks read it and do
 * nothing while it is null. The phone row posts request 2, and its reply opens the dialer.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.GoodsDetailAdapter;
import com.zalvivik.ange.bean.GoodsSourceDetailBean;
import com.zalvivik.ange.bean.PhoneBean;
import com.zalvivik.ange.utils.Const;
import com.zalvivik.ange.utils.Status;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.NavDialog;

import java.util.HashMap;

/**
 * 订单详情
 */
public class GoodsDetailActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {
    private RecyclerView recyclerView;
    private GoodsDetailAdapter detailAdapter;
    /**
     * 装货
     */
    private View ll_from;
    /**
     * 卸货
     */
    private View ll_to;
    /**
     * 拨号
     */
    private View ll_phone;
    private TextView tv_sd_distance;
    private TextView tv_title;
    private TextView tv_start_address;
    private TextView tv_end_address;
    private TextView tv_car_info;
    private TextView tv_fee;
    private TextView tv_distance;
    private TextView tv_get_order;
    private TextView tv_goods;
    private TextView tv_note;
    /**
     * Transport order id from the "id" extra. It is set in onResume and reused by the phone
     * request and by AgreementActivity.
     */
    private String orderId;

    /**
     * Parsed reply of request 1. It stays null until the first reply arrives and is replaced on
     * every reload.
     */
    private GoodsSourceDetailBean goodsSourceDetailBean;
    /**
     * Distance from the "distance" extra, read once in initData. It is shown as given unless it is
     * empty or exactly "0.00".
     */
    private String distance;
    private View rl_xie;
    private View rl_zhuang;
    private View iv_locate;
    private View iv_locate2;
    private View ll_fee;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    /**
     * Runs each time the screen comes back, for example after the agreement screen or the dialer
     * closes, so the detail is fetched again and the bean is refreshed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        HashMap<String, String> params = new HashMap<>();
        // orderId is read here rather than in initData, so it only has a value once onResume has
        // run; the phone and agreement clicks depend on it.
        orderId = getIntent().getStringExtra("id");
        params.put("transport_order_id", orderId);
        Tools.showProgressDialog(this, "加载中");
        // No case matches msgId 1 in requestCurrencyView, so this reply is handled by the default
        // branch that parses the detail.
        getP().requestPost(1, "https://api.example/api/v1/page/cargo/info?", params);
    }

    private void initData() {
        tv_sd_distance = findViewById(R.id.tv_sd_distance);
        ll_from = findViewById(R.id.ll_from);
        ll_to = findViewById(R.id.ll_to);
        tv_note = findViewById(R.id.tv_note);
        rl_xie = findViewById(R.id.rl_xie);
        rl_zhuang = findViewById(R.id.rl_zhuang);
        iv_locate2 = findViewById(R.id.iv_locate2);
        ll_phone = findViewById(R.id.ll_phone);
        ll_fee = findViewById(R.id.ll_fee);
        tv_goods = findViewById(R.id.tv_goods);
        tv_end_address = findViewById(R.id.tv_end_address);
        tv_car_info = findViewById(R.id.tv_car_info);
        tv_fee = findViewById(R.id.tv_fee);
        tv_distance = findViewById(R.id.tv_distance);
        tv_start_address = findViewById(R.id.tv_start_address);
        tv_title = findViewById(R.id.tv_title1);
        tv_get_order = findViewById(R.id.tv_get_order);
        detailAdapter = new GoodsDetailAdapter();
        recyclerView = findViewById(R.id.recyclerView);
        iv_locate = findViewById(R.id.iv_locate);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(detailAdapter);

        distance = getIntent().getStringExtra("distance");
        ll_to.setOnClickListener(this);
        ll_from.setOnClickListener(this);
        tv_get_order.setOnClickListener(this);
        ll_phone.setOnClickListener(this);
        rl_zhuang.setOnClickListener(this);
        rl_xie.setOnClickListener(this);

    }

    /**
     * Both requests report here. Every reply closes the progress dialog, including the phone
     * reply, which never opened one.
     */
    @Override
    public void requestCurrencyView(int msgId, String jsonData) {
        Tools.closeProgressDialog();
        switch (msgId) {
            // default is written first, but Java still tries case 2 before falling back to it. Any
            // msgId other than 2, including 1, is therefore parsed as the detail reply.
            default:
                goodsSourceDetailBean = new Gson().fromJson(jsonData, GoodsSourceDetailBean.class);
                if (goodsSourceDetailBean != null) {
                    tv_title.setText("" + goodsSourceDetailBean.getData().getTitle());
                    tv_start_address.setText("" + goodsSourceDetailBean.getData().getStart_address());
                    tv_end_address.setText("" + goodsSourceDetailBean.getData().getEnd_address());
                    // Fee text depends on the price type. The block type shows the total, so a
                    // total of 3000 gives "3000元". The per-unit type shows unit price and unit, so
                    // a price of 50 with classification X gives "50元/X". Any other type leaves
                    // tv_fee as it was.
                    if (goodsSourceDetailBean.getData().getPrice_type().equals(Status.price_type_block)) {
                        tv_fee.setText(goodsSourceDetailBean.getData().getTotal_money() + "元");
                    } else if (goodsSourceDetailBean.getData().getPrice_type().equals(Status.price_type_every)) {
                        tv_fee.setText(goodsSourceDetailBean.getData().getUnit_price() + "元/" + goodsSourceDetailBean.getData().getCargo_type_classification());
                    }
                    // Distance between the loading and unloading points, computed by
                    // Tools.calcDistance2 from the four coordinates.
                    tv_sd_distance.setText(Tools.calcDistance2(goodsSourceDetailBean.getData().getStart_lat(), goodsSourceDetailBean.getData().getStart_lon()
                            , goodsSourceDetailBean.getData().getEnd_lat(), goodsSourceDetailBean.getData().getEnd_lon()));
                    // Interim value only; tv_car_info is overwritten at the end of this branch
                    // with the vehicle summary.
                    tv_car_info.setText("" + goodsSourceDetailBean.getData().getTotal_money());
                    // The passed-in distance is used unless it is empty or "0.00". In that case
                    // Tools.calcDistance is given only the start coordinates.
                    if (TextUtils.isEmpty(distance) || distance.equals("0.00")) {
                        tv_distance.setText("" + Tools.calcDistance(goodsSourceDetailBean.getData().getStart_lat(), goodsSourceDetailBean.getData().getStart_lon()));
                    } else {
                        tv_distance.setText("" + distance);
                    }
                    // The "" + concatenation turns a null distance into the text "null", which is
                    // shown as 未知 instead.
                    if (!(TextUtils.isEmpty(tv_distance.getText().toString()))) {
                        if (tv_distance.getText().toString().equals("null")) {
                            tv_distance.setText("未知");
                        }
                    }
                    // An empty or null admin description is shown as 无, so the note line is never
                    // blank.
                    if (!TextUtils.isEmpty(goodsSourceDetailBean.getData().getAdmin_desc())) {
                        tv_note.setText(goodsSourceDetailBean.getData().getAdmin_desc());
                    } else {
                        tv_note.setText("无");
                    }
                    tv_goods.setText("" + goodsSourceDetailBean.getData().getCargo_name());

                    // Builds the vehicle summary as type labels joined by commas, then " | ", then
                    // length labels joined by commas. Types A,B with lengths 4.2,6.8 give "A,B |
                    // 4.2,6.8". With no types the separator is never added, so only the lengths
                    // appear.
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < goodsSourceDetailBean.getData().getVehicle_type().size(); i++) {
                        buffer.append(goodsSourceDetailBean.getData().getVehicle_type().get(i).getLabel());
                        if (i != (goodsSourceDetailBean.getData().getVehicle_type().size() - 1)) {
                            buffer.append(",");
                        } else {
                            buffer.append(" | ");
                        }
                    }
                    for (int i = 0; i < goodsSourceDetailBean.getData().getVehicle_length().size(); i++) {

                        buffer.append(goodsSourceDetailBean.getData().getVehicle_length().get(i).getLabel());
                        if (i != (goodsSourceDetailBean.getData().getVehicle_length().size() - 1)) {
                            buffer.append(",");
                        }
                    }
                    // When the reply carries an order_id, the button reads 查看协议. The same test in
                    // onClick picks AgreementTwoActivity over AgreementActivity. The text is never
                    // set back if a later reply has no order_id.
                    if (!TextUtils.isEmpty(goodsSourceDetailBean.getData().getOrder_id())) {
                        tv_get_order.setText("查看协议");
                    }

                    tv_car_info.setText(buffer);
                }
                break;
            // The dialer opens only when the result code is the string "1". ACTION_DIAL only fills
            // in the number and does not place the call.
            case 2:
                PhoneBean phoneBean = new Gson().fromJson(jsonData, PhoneBean.class);
                if (phoneBean != null) {
                    if (phoneBean.getResult().getCode().equals("1")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneBean.getData().getPhone()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
                break;
        }

    }

    @Override
    public void requestCurrencyViewFailed() {
        // Only the progress dialog is closed. The views keep their earlier content and no error is
        // shown.
        Tools.closeProgressDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_from:
                // Each tap creates a new NavDialog. Result "0" opens Gaode, "1" opens Baidu, and
                // "2" or any other value only closes the dialog. This route starts at the current
                // Const.Lat/Const.Lng position and ends at the loading address.
                NavDialog navDialog1 = new NavDialog(this);
                navDialog1.setCallBack(new NavDialog.ChooseCallBack() {
                    @Override
                    public void callBack(String result) {
                        navDialog1.cancel();
                        // The dialog can be answered before request 1 returns; with no bean
                        // loaded, the choice does nothing.
                        if (goodsSourceDetailBean == null) return;
                        if (result.equals("0")) {
                            Tools.goToGaodeMap(GoodsDetailActivity.this, Const.Lat + "", Const.Lng + "", "我的位置", goodsSourceDetailBean.getData().getStart_lat(), goodsSourceDetailBean.getData().getStart_lon(), goodsSourceDetailBean.getData().getStart_address());
                        } else if (result.equals("1")) {
                            Tools.goToBaiduMap(GoodsDetailActivity.this, Const.Lat + "", Const.Lng + "", "我的位置", goodsSourceDetailBean.getData().getStart_lat(), goodsSourceDetailBean.getData().getStart_lon(), goodsSourceDetailBean.getData().getStart_address());
                        } else if (result.equals("2")) {

                        }
                    }
                });
                navDialog1.show();
                break;
            case R.id.ll_to:
                // For the unloading point, the route runs from the loading address to the
                // unloading address, not from the current position.
                NavDialog navDialog = new NavDialog(this);
                navDialog.setCallBack(new NavDialog.ChooseCallBack() {
                    @Override
                    public void callBack(String result) {
                        navDialog.cancel();
                        if (goodsSourceDetailBean == null) return;
                        if (result.equals("0")) {
                            Tools.goToGaodeMap(GoodsDetailActivity.this
                                    , goodsSourceDetailBean.getData().getStart_lat()
                                    , goodsSourceDetailBean.getData().getStart_lon()
                                    , goodsSourceDetailBean.getData().getStart_address()

                                    , goodsSourceDetailBean.getData().getEnd_lat()
                                    , goodsSourceDetailBean.getData().getEnd_lon()
                                    , goodsSourceDetailBean.getData().getEnd_address()
                            );
                        } else if (result.equals("1")) {
                            Tools.goToBaiduMap(GoodsDetailActivity.this
                                    , goodsSourceDetailBean.getData().getStart_lat()
                                    , goodsSourceDetailBean.getData().getStart_lon()
                                    , goodsSourceDetailBean.getData().getStart_address()
                                    , goodsSourceDetailBean.getData().getEnd_lat()
                                    , goodsSourceDetailBean.getData().getEnd_lon()
                                    , goodsSourceDetailBean.getData().getEnd_address()
                            );
                        } else if (result.equals("2")) {

                        }
                    }
                });
                navDialog.show();
                break;
            case R.id.ll_phone:
                // Sends the orderId set in onResume. The reply comes back as msgId 2, and no
                // progress dialog is shown while it loads.
                HashMap<String, String> params1 = new HashMap<>(1);
                params1.put("transport_order_id", orderId);
                getP().requestPost(2, "https://api.example/api/v1/page/cargo/getPhone?", params1);
                break;
            case R.id.rl_zhuang:
                // Opens MapActivity on the loading point, passing its address, longitude and
                // latitude as extras. It is skipped until the detail has loaded.
                if (goodsSourceDetailBean == null) break;
                startActivity(new Intent(this, MapActivity.class).putExtra("address", goodsSourceDetailBean.getData().getStart_address())
                        .putExtra("lng", goodsSourceDetailBean.getData().getStart_lon())
                        .putExtra("lat", goodsSourceDetailBean.getData().getStart_lat()));
                break;
            case R.id.rl_xie:
                // Same as the loading point, but with the unloading coordinates and address.
                if (goodsSourceDetailBean == null) break;
                startActivity(new Intent(this, MapActivity.class).putExtra("address", goodsSourceDetailBean.getData().getEnd_address())
                        .putExtra("lng", goodsSourceDetailBean.getData().getEnd_lon())
                        .putExtra("lat", goodsSourceDetailBean.getData().getEnd_lat()));
                break;
            case R.id.tv_get_order:
                // Ignored while the detail is not loaded or when Tools.isFastDoubleClick returns
                // true.
                if (!Tools.isFastDoubleClick() && goodsSourceDetailBean != null) {
                    if (!TextUtils.isEmpty(goodsSourceDetailBean.getData().getOrder_id())) {
                        startActivity(new Intent(this, AgreementTwoActivity.class).putExtra("id", goodsSourceDetailBean.getData().getOrder_id()));
                    } else {
                        // Request code 200 is passed, but no result is read here. The detail still
                        // refreshes on return because onResume runs again.
                        startActivityForResult(new Intent(this, AgreementActivity.class).putExtra("id", orderId), 200);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only hands off to the superclass; no request code, including 200, is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean hidetitle() {
        // Keeps the title bar visible; settitle returns null, so no title text is supplied here.
        return false;
    }

    @Override
    protected String settitle() {
        return null;
    }

    @Override
    public int setxmlview() {
        return R.layout.activity_goods_detail;
    }
}
