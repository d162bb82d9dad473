/*
 * Shows one transport order's details to the driver and drives the order's lifecycle actions from
 * this screen. Each onResume posts the order id from the launching intent through the presenter.
 * requestCurrencyView then parses the reply into the shared bean field, fills text, photos, tags
 * and rating, and sets the action button's label from the order status. Click handling reads that
 * same bean, so every tap except back is ignored until a load has filled it. Upload, edit and
 * agreement screens are started for result with request code 100, and their RESULT_OK triggers a
 * reload, while a successful cancel confirmation (flag 2) closes this screen.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.BillLabelAdapter;
import com.zalvivik.ange.bean.BillDetailBean;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.utils.LuckGlideEngine;
import com.zalvivik.ange.utils.Status;
import com.zalvivik.ange.utils.TimeUtils;
import com.zalvivik.ange.view.GoodsDetailDialog;
import com.zalvivik.ange.view.MyDialog;
import com.zalvivik.ange.view.NavDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One instance is both the click listener for every wired view and the presenter's CurrencyView
 * callback, so network replies and taps meet in the same bean field.
 */
public class BillActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {
    private View ll_more;
    private View ll_from;
    private View ll_to;
    private TextView tv_evalute_time;
    private TextView tv_evalute;
    private AppCompatRatingBar ratingbar;
    private View ll_evalute;
    private TextView tv_money_name;
    private TextView tv_note;
    private View ll_send_phone;
    private View ll_receive_phone;
    private View ll_locate;
    private View ll_locate2;
    private ImageView iv_locate;
    private ImageView iv_locate2;
    private TextView tv_status;
    private TextView tv_upload_zhuang;
    private ImageView iv_back_2;
    private ImageView iv_back_1;
    private ImageView iv_zhuang_2;
    private ImageView iv_zhuang_1;
    private TextView tv_more_back;
    private TextView tv_zhuang_more;
    private View ll_zhuang_all;
    private View ll_hui_all;
    private View iv_send_phone;
    private View iv_receive_phone;
    private View iv_back_my;
    private TextView tv_locate;
    private TextView tv_zhuang_time;
    private TextView tv_contact;
    private TextView tv_phone;
    private TextView tv_fee;
    private TextView tv_order_time;
    private TextView tv_transport_num;
    private TextView tv_locate_xie;
    private TextView tv_xie_phone;
    private TextView tv_xie_contact;
    private RecyclerView recyclerView;
    private BillLabelAdapter billAdapter;
    private View rl_agreement;
    private TextView tv_xie_time;
    /**
     * Last parsed order-detail reply, null until the first flag 1 response arrives and replaced on
     * every reload; every click branch except the back arrow reads bean.getData(), hence the guard
     * at the top of onClick.
     */
    private BillDetailBean bean;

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
        initData();
    }

    @Override
    public int setxmlview() {
        setmImmersionBarDark2();
        return R.layout.activity_agreement_status;
    }

    /**
     * Binds every view field and registers this activity as their click listener; the fields must
     * be bound before requestCurrencyView runs, since it writes into them without null checks.
     */
    private void initData() {
        ll_more = findViewById(R.id.ll_more);
        ll_from = findViewById(R.id.ll_from);
        ll_to = findViewById(R.id.ll_to);
        tv_evalute_time = findViewById(R.id.tv_evalute_time);
        tv_evalute = findViewById(R.id.tv_evalute);
        ratingbar = findViewById(R.id.ratingbar);
        ll_evalute = findViewById(R.id.ll_evalute);
        tv_money_name = findViewById(R.id.tv_money_name);
        tv_note = findViewById(R.id.tv_note);
        ll_send_phone = findViewById(R.id.ll_send_phone);
        ll_receive_phone = findViewById(R.id.ll_receive_phone);
        ll_locate = findViewById(R.id.ll_locate);
        ll_locate2 = findViewById(R.id.ll_locate2);
        tv_xie_time = findViewById(R.id.tv_xie_time);
        iv_locate2 = findViewById(R.id.iv_locate2);
        iv_locate = findViewById(R.id.iv_locate);
        tv_status = findViewById(R.id.tv_status);
        tv_upload_zhuang = findViewById(R.id.tv_upload_zhuang);
        iv_back_2 = findViewById(R.id.iv_back_2);
        iv_back_1 = findViewById(R.id.iv_back_1);
        iv_zhuang_2 = findViewById(R.id.iv_zhuang_2);
        iv_zhuang_1 = findViewById(R.id.iv_zhuang_1);
        tv_more_back = findViewById(R.id.tv_more_back);
        tv_zhuang_more = findViewById(R.id.tv_zhuang_more);
        ll_zhuang_all = findViewById(R.id.ll_zhuang_all);
        ll_hui_all = findViewById(R.id.ll_hui_all);
        iv_send_phone = findViewById(R.id.iv_send_phone);
        iv_receive_phone = findViewById(R.id.iv_receive_phone);
        iv_back_my = findViewById(R.id.iv_back_my);
        tv_locate = findViewById(R.id.tv_locate);
        tv_zhuang_time = findViewById(R.id.tv_zhuang_time);
        tv_contact = findViewById(R.id.tv_contact);
        tv_phone = findViewById(R.id.tv_phone);
        tv_fee = findViewById(R.id.tv_fee);
        tv_order_time = findViewById(R.id.tv_order_time);
        tv_transport_num = findViewById(R.id.tv_transport_num);
        tv_locate_xie = findViewById(R.id.tv_locate_xie);
        tv_xie_phone = findViewById(R.id.tv_xie_phone);
        tv_xie_contact = findViewById(R.id.tv_xie_contact);
        ll_more.setOnClickListener(this);
        ll_from.setOnClickListener(this);
        ll_to.setOnClickListener(this);
        iv_back_1.setOnClickListener(this);
        iv_back_2.setOnClickListener(this);
        iv_zhuang_1.setOnClickListener(this);
        iv_zhuang_2.setOnClickListener(this);
        tv_zhuang_more.setOnClickListener(this);
        ll_locate.setOnClickListener(this);
        ll_locate2.setOnClickListener(this);
        tv_upload_zhuang.setOnClickListener(this);
        tv_more_back.setOnClickListener(this);
        ll_send_phone.setOnClickListener(this);
        ll_receive_phone.setOnClickListener(this);
        iv_send_phone.setOnClickListener(this);
        iv_back_my.setOnClickListener(this);
        // The tag row scrolls horizontally and starts empty; requestCurrencyView fills it with the
        // weight, volume and up_function strings.
        billAdapter = new BillLabelAdapter();
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(billAdapter);
        rl_agreement = findViewById(R.id.rl_agreement);
        rl_agreement.setOnClickListener(this);
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume keeps status, photos and button label current after returning
        // from any screen, including MapActivity and dialer intents that are not started for
        // result.
        getData();
    }

    /**
     * Flag 1 routes the reply to the order-detail branch of requestCurrencyView; the order id
     * comes only from the launching intent's "id" extra, and that same id is reused for
     * cancellation and editing.
     */
    private void getData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", getIntent().getStringExtra("id"));
        getP().requestPost(1, "https://logistics.example/api/v1/page/order/getOrderInfo?", map);
    }

    @Override
    public void requestCurrencyView(int flag, String json) {
        // Flag values match those passed to requestPost: 1 for order details from getData, 2 for
        // the cancel confirmation from cancelOrder.
        if (flag == 1) {
            bean = new Gson().fromJson(json, BillDetailBean.class);
            // A reply whose result code is not "1" leaves the views as they were, although bean
            // already holds the new parse result.
            if (bean == null || bean.getResult() == null || !bean.getResult().getCode().equals("1"))
                return;
            tv_locate.setText(bean.getData().getStart_division());
            // substring(5) drops the first five characters, so a date shaped yyyy-MM-dd shows as
            // MM-dd followed by the time from TimeUtils; the date must be at least five characters
            // long or substring throws.
            tv_zhuang_time.setText(bean.getData().getStart_date().substring(5, bean.getData().getStart_date().length()) + " " + TimeUtils.formatTime(bean.getData().getStart_time()));
            tv_xie_time.setText(bean.getData().getEnd_date().substring(5, bean.getData().getEnd_date().length()) + " " + TimeUtils.formatTime(bean.getData().getEnd_time()));
            tv_contact.setText(bean.getData().getSend_user_name());
            tv_phone.setText(bean.getData().getSend_user_phone());

            tv_order_time.setText(bean.getData().getCreated_at());
            tv_transport_num.setText(bean.getData().getTransport_order_id());
            tv_locate_xie.setText(bean.getData().getEnd_division());
            tv_xie_phone.setText(bean.getData().getReceiving_user_phone());
            tv_xie_contact.setText(bean.getData().getReceiving_user_name());
            // Per-unit pricing shows unit price over cargo classification, for example unit price
            // 120 and classification T display "120/T"; any other price type shows the total
            // prefixed with ¥.
            if (bean.getData().getPrice_type().equals(Status.price_type_every)) {
                tv_money_name.setText("单价");
                tv_fee.setText(bean.getData().getUnit_price() + "/" + bean.getData().getCargo_type_classification());

            } else {
                tv_money_name.setText("总价");
                tv_fee.setText("¥" + bean.getData().getTotal_money());

            }

            // TextUtils.isEmpty treats both null and "" as empty, so either falls back to the 无
            // placeholder.
            if (!TextUtils.isEmpty(bean.getData().getAdmin_desc())) {
                tv_note.setText(bean.getData().getAdmin_desc());

            } else {
                tv_note.setText("无");
            }

            // The ll_zhuang_all photo section appears for every status other than waiting and
            // cancel; both thumbnails start INVISIBLE so the branches below only switch on what
            // the image count allows.
            if (!bean.getData().getStatus().equals(Status.agreement_wating) && !bean.getData().getStatus().equals(Status.agreement_cancel)) {
                ll_zhuang_all.setVisibility(View.VISIBLE);
                iv_zhuang_1.setVisibility(View.INVISIBLE);
                iv_zhuang_2.setVisibility(View.INVISIBLE);
                // The image count decides the layout: 0 makes both thumbnails GONE, freeing their
                // space; 1 shows the first and leaves the second INVISIBLE, still holding its
                // slot; 2 or more shows the first two, with the rest reachable through the preview
                // opened by setPicData.
                if (bean.getData().getUp_imgs().size() == 0) {
                    iv_zhuang_1.setVisibility(View.GONE);
                    iv_zhuang_2.setVisibility(View.GONE);
                } else if (bean.getData().getUp_imgs().size() == 1) {
                    iv_zhuang_1.setVisibility(View.VISIBLE);
                    Glide.with(this).load(bean.getData().getUp_imgs().get(0)).into(iv_zhuang_1);

                } else {
                    iv_zhuang_1.setVisibility(View.VISIBLE);
                    iv_zhuang_2.setVisibility(View.VISIBLE);
                    Glide.with(this).load(bean.getData().getUp_imgs().get(0)).into(iv_zhuang_1);
                    Glide.with(this).load(bean.getData().getUp_imgs().get(1)).into(iv_zhuang_2);
                }
            } else {
                ll_zhuang_all.setVisibility(View.GONE);
            }

            // The ll_hui_all section is hidden in one more status than the section above: it also
            // stays hidden while the status is confirm, so it shows for running, complete and any
            // status not named here.
            if (!bean.getData().getStatus().equals(Status.agreement_wating) && !bean.getData().getStatus().equals(Status.agreement_confirm) && !bean.getData().getStatus().equals(Status.agreement_cancel)) {
                ll_hui_all.setVisibility(View.VISIBLE);
                iv_back_1.setVisibility(View.INVISIBLE);
                iv_back_2.setVisibility(View.INVISIBLE);
                // The same count rules applied to down_imgs; with three down images, for example,
                // only the first two get thumbnails.
                if (bean.getData().getDown_imgs().size() == 0) {
                    iv_back_1.setVisibility(View.GONE);
                    iv_back_2.setVisibility(View.GONE);
                } else if (bean.getData().getDown_imgs().size() == 1) {
                    iv_back_1.setVisibility(View.VISIBLE);
                    Glide.with(this).load(bean.getData().getDown_imgs().get(0)).into(iv_back_1);
                } else {
                    iv_back_1.setVisibility(View.VISIBLE);
                    iv_back_2.setVisibility(View.VISIBLE);
                    Glide.with(this).load(bean.getData().getDown_imgs().get(0)).into(iv_back_1);
                    Glide.with(this).load(bean.getData().getDown_imgs().get(1)).into(iv_back_2);
                }
            } else {
                ll_hui_all.setVisibility(View.GONE);
            }

            // The label set here doubles as state: onClick compares tv_upload_zhuang's text
            // against 签订协议 and 上传卸货单 to choose an action, so these strings and the ones in onClick
            // must change together.
            if (bean.getData().getStatus().equals(Status.agreement_wating)) {
                tv_upload_zhuang.setText("签订协议");
                tv_status.setText("待签协议");
            } else if (bean.getData().getStatus().equals(Status.agreement_confirm)) {
                tv_upload_zhuang.setText("上传装货单");
                tv_status.setText("待运输");
            } else if (bean.getData().getStatus().equals(Status.agreement_running)) {
                tv_upload_zhuang.setText("上传卸货单");
                tv_status.setText("运输中");
            } else if (bean.getData().getStatus().equals(Status.agreement_complete)) {
                tv_status.setText("运输完成");
                tv_upload_zhuang.setVisibility(View.GONE);
            } else if (bean.getData().getStatus().equals(Status.agreement_cancel)) {
                tv_status.setText("已取消");
                if (bean.getData().getCancel_status().equals(Status.cancel_status_confirm)) {
                    tv_upload_zhuang.setText("订单已取消");
                } else if (bean.getData().getCancel_status().equals(Status.cancel_status_waiting_driver)) {
                    tv_upload_zhuang.setText("确认取消订单");
                } else if (bean.getData().getCancel_status().equals(Status.cancel_status_waiting_sender)) {
                    tv_upload_zhuang.setText("已取消订单,等待对方确认");

                }

            }
            // Completed and cancelled orders hide the action button whatever label was chosen
            // above, so the cancel labels are set but not shown.
            if (bean.getData().getStatus().equals(Status.agreement_complete) || bean.getData().getStatus().equals(Status.agreement_cancel)) {
                tv_upload_zhuang.setVisibility(View.GONE);
            }

            // Tags in display order: weight with the 吨 suffix, volume with the 方 suffix, then
            // up_function as given; string concatenation turns a null weight or volume into the
            // text null.
            List<String> list = new ArrayList<>();
            list.add(bean.getData().getCargo_weight() + "吨");
            list.add(bean.getData().getCargo_cube() + "方");
            list.add(bean.getData().getUp_function());
            billAdapter.setData(list);
            billAdapter.notifyDataSetChanged();
            // A present evaluation is shown read-only; disabling the rating bar keeps the driver
            // from changing the displayed stars.
            if (bean.getData().getEvaluate() != null) {
                ll_evalute.setVisibility(View.VISIBLE);
                tv_evalute_time.setText(bean.getData().getEvaluate().getCreated_at());
                tv_evalute.setText(bean.getData().getEvaluate().getContent());
                ratingbar.setRating(bean.getData().getEvaluate().getStar());
                ratingbar.setEnabled(false);
            } else {
                ll_evalute.setVisibility(View.GONE);

            }

        } else if (flag == 2) {
            // Answers cancelOrder: on code "1" the screen reports RESULT_OK to its caller and
            // closes, otherwise nothing changes.
            MyResultBean myResultBean = new Gson().fromJson(json, MyResultBean.class);
            if (myResultBean == null || myResultBean.getResult() == null || !myResultBean.getResult().getCode().equals("1"))
                return;
            showToast("已确认");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    /**
     * Posts the driver's cancel confirmation with flag 2; callers pass the launching intent's
     * order id, not the transport order id.
     */
    private void cancelOrder(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", id);
        getP().requestPost(2, "https://logistics.example/api/v1/page/order/driverCancel?", map);
    }

    /**
     * Opens a full-screen preview of every image of one kind, starting at index; type 0 selects
     * up_imgs and any other value selects down_imgs. An index past the list end opens nothing,
     * e.g. tapping the second thumbnail when only one image exists returns early.
     */
    private void setPicData(int type, int index) {
        //type==0上传，type==1下传
        List<LocalMedia> list = new ArrayList<>();
        if (type == 0) {
            if (bean.getData().getUp_imgs().size() <= index) return;
            for (int i = 0; i < bean.getData().getUp_imgs().size(); i++) {
                LocalMedia media = new LocalMedia();
                media.setPath(bean.getData().getUp_imgs().get(i));
                list.add(media);
            }
        } else {
            if (bean.getData().getDown_imgs().size() <= index) return;
            for (int i = 0; i < bean.getData().getDown_imgs().size(); i++) {
                LocalMedia media = new LocalMedia();
                media.setPath(bean.getData().getDown_imgs().get(i));
                list.add(media);
            }
        }
        // The whole list is handed over, so the user can swipe from the tapped image to the
        // others, including those without a thumbnail.
        PictureSelector.create(BillActivity.this)
                .themeStyle(R.style.picture_default_style)
                .loadImageEngine(LuckGlideEngine.createGlideEngine())
                .openExternalPreview(index, list);
    }

    @Override
    public void onClick(View v) {
        // Before any data is loaded only the back arrow works, because every other branch below
        // reads bean.getData().
        if ((bean == null || bean.getData() == null) && v.getId() != R.id.iv_back_my) {
            return;
        }
        switch (v.getId()) {
            // The send-phone row and its icon both dial the sender's number after confirmation in
            // call.
            case R.id.ll_send_phone:
            case R.id.iv_send_phone:
                //发货方
                call(bean.getData().getSend_user_phone());
                break;
            case R.id.ll_receive_phone:
                //收货方
                call(bean.getData().getReceiving_user_phone());
                break;
            case R.id.iv_zhuang_1:
                setPicData(0, 0);

                break;
            case R.id.iv_zhuang_2:
                setPicData(0, 1);

                break;
            case R.id.iv_back_1:
                setPicData(1, 0);

                break;
            case R.id.iv_back_2:
                setPicData(1, 1);

                break;
            case R.id.iv_back_my:
                finish();
                break;
            case R.id.ll_more:
                // setData is applied after show(), passing the whole order data object to the
                // dialog.
                GoodsDetailDialog builder = new GoodsDetailDialog(this);
                builder.show();
                builder.setData(bean.getData());
                break;

            case R.id.ll_from:
                //起点
                NavDialog navDialog = new NavDialog(BillActivity.this);
                navDialog.setCallBack(new NavDialog.ChooseCallBack() {
                    @Override
                    public void callBack(String type) {
                        navDialog.cancel();
                        if (type.equals("0")) {
                            goToGaodeMap(Double.parseDouble(bean.getData().getStart_lat()), Double.parseDouble(bean.getData().getStart_lon()), bean.getData().getStart_division());

                        } else if (type.equals("1")) {
                            goToBaiduMap(bean.getData().getStart_lat(), bean.getData().getStart_lon(), bean.getData().getStart_division());
                        } else if (type.equals("2")) {
                        }
                    }
                });
                navDialog.show();
                break;
            case R.id.ll_to:
                //终点
                NavDialog navDialog2 = new NavDialog(BillActivity.this);
                navDialog2.setCallBack(new NavDialog.ChooseCallBack() {
                    @Override
                    public void callBack(String type) {
                        navDialog2.cancel();
                        if (type.equals("0")) {
                            goToGaodeMap(Double.parseDouble(bean.getData().getEnd_lat()), Double.parseDouble(bean.getData().getEnd_lon()), bean.getData().getEnd_division());

                        } else if (type.equals("1")) {
                            goToBaiduMap(bean.getData().getEnd_lat(), bean.getData().getEnd_lon(), bean.getData().getEnd_division());
                        } else if (type.equals("2")) {
                        }
                    }
                });
                navDialog2.show();
                break;
            case R.id.tv_more_back:
                clickDown();
                break;
            case R.id.tv_zhuang_more:
                clickUp();
                break;
            case R.id.rl_agreement:
                // The agreement screen depends on whether either party has confirmed: with
                // driver_confirm and send_user_confirm both empty, AgreementActivity receives the
                // transport order id; otherwise AgreementTwoActivity receives the launching
                // intent's order id. Both return through request code 100.
                if (TextUtils.isEmpty(bean.getData().getDriver_confirm()) && TextUtils.isEmpty(bean.getData().getSend_user_confirm())) {
                    Intent intent = new Intent(this, AgreementActivity.class);
                    intent.putExtra("id", bean.getData().getTransport_order_id());
                    startActivityForResult(intent, 100);
                } else {
                    Intent intent = new Intent(this, AgreementTwoActivity.class);
                    intent.putExtra("id", getIntent().getStringExtra("id"));
                    startActivityForResult(intent, 100);
                }

                break;
            case R.id.tv_upload_zhuang:
                // For cancelled orders only cancel handling runs: waiting_driver asks before
                // calling cancelOrder, waiting_sender and any other value just show a toast, and
                // the return skips the label-based dispatch below.
                if (bean.getData().getStatus().equals(Status.agreement_cancel)) {
                    //显示取消状态
                    if (bean.getData().getCancel_status().equals(Status.cancel_status_waiting_driver)) {
                        MyDialog dialog3 = new MyDialog();
                        dialog3.getDialog(this, "提示", "确认取消订单", "确定", "取消", new MyDialog.CallBack() {
                            @Override
                            public void sure() {
                                cancelOrder(getIntent().getStringExtra("id"));

                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else if (bean.getData().getCancel_status().equals(Status.cancel_status_waiting_sender)) {
                        showToast("已取消订单,等待对方确认");
                    } else {
                        showToast("订单已取消");
                    }

                    return;
                }
                // Dispatch by the label set in requestCurrencyView: the agreement label repeats
                // the rl_agreement choice, the unloading label asks for arrival confirmation
                // before clickDown, and any other label, such as 上传装货单, goes to clickUp.
                if (tv_upload_zhuang.getText().toString().equals("签订协议")) {

                    if (TextUtils.isEmpty(bean.getData().getDriver_confirm()) && TextUtils.isEmpty(bean.getData().getSend_user_confirm())) {
                        Intent intent = new Intent(this, AgreementActivity.class);
                        intent.putExtra("id", bean.getData().getTransport_order_id());
                        startActivityForResult(intent, 100);
                    } else {
                        Intent intent = new Intent(this, AgreementTwoActivity.class);
                        intent.putExtra("id", getIntent().getStringExtra("id"));
                        startActivityForResult(intent, 100);
                    }
                } else if (tv_upload_zhuang.getText().toString().equals("上传卸货单")) {
                    MyDialog dialog2 = new MyDialog();
                    dialog2.getDialog(this, "提示", "确定已到达卸货地并上传卸货单？", "确定", "取消", new MyDialog.CallBack() {
                        @Override
                        public void sure() {
                            clickDown();
                        }

                        @Override
                        public void cancel() {

                        }
                    });

                } else {
                    clickUp();
                }
                break;
            // MapActivity receives address and coordinates as unparsed strings; the putExtra order
            // differs from ll_locate2 but extras are keyed, so it has no effect.
            case R.id.ll_locate:
                //上车
                startActivity(new Intent(this, MapActivity.class).
                        putExtra("address", bean.getData().getStart_division()).
                        putExtra("lat", bean.getData().getStart_lat()).
                        putExtra("lng", bean.getData().getStart_lon()));

                break;
            case R.id.ll_locate2:
                //下车
                startActivity(new Intent(this, MapActivity.class).
                        putExtra("address", bean.getData().getEnd_division()).
                        putExtra("lng", bean.getData().getEnd_lon()).
                        putExtra("lat", bean.getData().getEnd_lat()));
                break;


        }
    }

    /**
     * Opens EditPicActivity for type 0 images. In the confirm status it starts a fresh upload with
     * isChange false and no list; in any other status it edits, passing the existing up_imgs as
     * "list". Both paths send order ids, cargo counts, status, codes and note, and the result
     * returns with request code 100.
     */
    private void clickUp() {
        if (bean.getData().getStatus().equals(Status.agreement_confirm)) {
            Intent intent = new Intent(BillActivity.this, EditPicActivity.class);
            intent.putExtra("id", getIntent().getStringExtra("id"));
            intent.putExtra("at_id", bean.getData().getTransport_order_id());
            intent.putExtra("type", 0);
            intent.putExtra("isChange", false);
            intent.putExtra("cargo_number", bean.getData().getCargo_number());

            intent.putExtra("up_cargo_number", bean.getData().getUp_cargo_number());
            intent.putExtra("status", bean.getData().getStatus());
            intent.putExtra("start_code", bean.getData().getStart_code());
            intent.putExtra("end_code", bean.getData().getEnd_code());
            // Appending "" always yields a String extra; a null description arrives as the text
            // null.
            intent.putExtra("note", bean.getData().getAdmin_desc() + "");
            startActivityForResult(intent, 100);
        } else {
            // 已上传
            Intent intent = new Intent(BillActivity.this, EditPicActivity.class);
            intent.putExtra("id", getIntent().getStringExtra("id"));
            intent.putExtra("at_id", bean.getData().getTransport_order_id());
            intent.putExtra("type", 0);
            intent.putExtra("isChange", true);
            intent.putExtra("cargo_number", bean.getData().getCargo_number());

            intent.putExtra("up_cargo_number", bean.getData().getUp_cargo_number());
            intent.putExtra("status", bean.getData().getStatus());
            intent.putExtra("note", bean.getData().getAdmin_desc() + "");
            intent.putExtra("start_code", bean.getData().getStart_code());
            intent.putExtra("end_code", bean.getData().getEnd_code());
            // The cast needs the list object to be an ArrayList at runtime, otherwise it throws
            // ClassCastException.
            intent.putStringArrayListExtra("list", (ArrayList<String>) bean.getData().getUp_imgs());
            startActivityForResult(intent, 100);
        }
    }

    /**
     * Type 1 counterpart of clickUp: the running status starts a fresh upload, any other status
     * edits with down_imgs as "list"; unlike clickUp, neither path sends up_cargo_number.
     */
    private void clickDown() {
        if (bean.getData().getStatus().equals(Status.agreement_running)) {
            Intent intent = new Intent(BillActivity.this, EditPicActivity.class);
            intent.putExtra("id", getIntent().getStringExtra("id"));
            intent.putExtra("at_id", bean.getData().getTransport_order_id());
            intent.putExtra("type", 1);
            intent.putExtra("isChange", false);
            intent.putExtra("cargo_number", bean.getData().getCargo_number());
            intent.putExtra("status", bean.getData().getStatus());
            intent.putExtra("start_code", bean.getData().getStart_code());
            intent.putExtra("end_code", bean.getData().getEnd_code());
            intent.putExtra("note", bean.getData().getAdmin_desc() + "");
            startActivityForResult(intent, 100);
        } else {
            Intent intent = new Intent(BillActivity.this, EditPicActivity.class);
            intent.putExtra("id", getIntent().getStringExtra("id"));
            intent.putExtra("at_id", bean.getData().getTransport_order_id());
            intent.putExtra("type", 1);
            intent.putExtra("cargo_number", bean.getData().getCargo_number());

            intent.putExtra("isChange", true);
            intent.putExtra("status", bean.getData().getStatus());
            intent.putExtra("start_code", bean.getData().getStart_code());
            intent.putExtra("end_code", bean.getData().getEnd_code());
            intent.putExtra("note", bean.getData().getAdmin_desc() + "");
            intent.putStringArrayListExtra("list", (ArrayList<String>) bean.getData().getDown_imgs());
            startActivityForResult(intent, 100);
        }
    }

    private boolean isInstalled(String packageName) {
        // Scans every installed package returned with flags 0 for an exact name match; a null list
        // counts as not installed.
        List<PackageInfo> packageInfos = getPackageManager().getInstalledPackages(0);// 获取所有应用信息
        if (packageInfos != null) {
            for (PackageInfo packageInfo : packageInfos) {
                if (packageName.equals(packageInfo.packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds a driving-direction URI with the destination as lat,lng plus a name and this app's
     * package as src; coordinates go through as received, without conversion or a zero check.
     */
    private void goToBaiduMap(String lat, String lng, String name) {
        if (!isInstalled("com.baidu.BaiduMap")) {
            Toast.makeText(BillActivity.this, "请先安装百度地图客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("baidumap://map/direction?")
                .append("destination=latlng:").append(lat).append(",").append(lng).append("|name:").append(name)
                .append("&mode=driving&src=" + BillActivity.this.getPackageName());
        Intent intent = new Intent();
        intent.setData(Uri.parse(stringBuffer.toString()));
        startActivity(intent);

    }

    /**
     * Checks that the target package is installed, rejects a zero latitude or longitude with a
     * toast, converts through BD2GCJ and starts navigation; setPackage restricts the ACTION_VIEW
     * intent to that one package.
     */
    private void goToGaodeMap(double latBaidu, double lngBaidu, String name) {
        if (!isInstalled("com.autonavi.minimap")) {
            Toast.makeText(BillActivity.this, "请先安装高德地图客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        if (latBaidu == 0 || lngBaidu == 0) {
            Toast.makeText(BillActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
            return;
        }
        LatLng latLngGaode = BD2GCJ(new LatLng(latBaidu, lngBaidu));
        StringBuffer stringBuffer = new StringBuffer();
        // The converted latitude and longitude go in the lat and lon parameters, with dev and
        // style passed as fixed numbers.
        stringBuffer.append("androidamap://navi?sourceApplication=").append("amap").append("&lat=").append(latLngGaode.latitude).append("&lon=").append(latLngGaode.longitude).append("&keywords=" + name).append("&dev=").append(0).append("&style=").append(2);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(stringBuffer.toString()));
        intent.setPackage("com.autonavi.minimap");
        startActivity(intent);
    }

    /**
     * Subtracts fixed offsets from the point, converts it to polar form, nudges radius and angle
     * by small sine and cosine terms of the shifted values, then converts back; it is static and
     * uses no activity state.
     */
    public static LatLng BD2GCJ(LatLng bd) {
        double pi = Math.PI;
        // Worked case: an input at latitude 0.006 and longitude 0.0065 gives x and y of 0, so z is
        // 0 and the result is latitude 0, longitude 0 whatever theta is.
        double x = bd.longitude - 0.0065, y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * pi);
        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lng);
    }

    /**
     * Asks for confirmation first; ACTION_DIAL then opens the dialer with the number filled in
     * without placing the call, so no call permission is needed.
     */
    private void call(String phone) {
        MyDialog dialog = new MyDialog();
        dialog.getDialog(this, "提示", "确认呼叫" + phone + "吗", "确认", "取消", new MyDialog.CallBack() {
            @Override
            public void sure() {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //可以直接调用拨号界面
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 with RESULT_OK reloads the order; result code 300 from any request reloads
        // and also opens BankCardActivity. onResume follows this callback and issues another load.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {

                getData();

            }
        } else if (resultCode == 300) {
            getData();
            startActivity(new Intent(this, BankCardActivity.class));

        }

    }
}
