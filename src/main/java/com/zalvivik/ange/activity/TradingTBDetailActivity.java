/*
 * Shows one bid made on a trade demand. On start it posts the bid id from the launching Intent
 * through the presenter, and the reply comes back in requestCurrencyView as raw JSON. A type 1
 * reply with result code "1" is parsed with Gson into bean, and setData spreads it over the demand
 * and bid text views, a status badge and a picture grid. The same picture URLs are also copied
 * into mDatas as LocalMedia entries, so tapping a grid cell opens the full-screen preview at that
 * cell's index. The back button closes the screen.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.TradingGoodsPicAdapter;
import com.zalvivik.ange.bean.TradingTBDetailBean;
import com.zalvivik.ange.utils.LuckGlideEngine;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradingTBDetailActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {
    private ImageView btn_back;
    // 查看详情
    private TextView tv_detail,tv_goods_name,tv_upload_time,tv_time_jh,tv_num,tv_time_zb,tv_time_db,tv_pay_type,tv_other_shuoming;
    // 标的
    private TextView tv_tb_name,tv_tb_num,tv_tb_spec,tv_tb_time_jh,tv_tb_fh,tv_tb_shuoming,tv_tax_before,tv_tax_after,tv_total,tv_make_address;
    private TextView tv_transport_type,tv_unit,total_no_tax,tax_rate;
    private ImageView iv_status;
    private RecyclerView recyclerView;
    // 图片
    private TradingGoodsPicAdapter tradingPicAdapter;
    /**
     * Set only when a type 1 reply arrives, and null until then; setData does nothing while it is
     * null.
     */
    TradingTBDetailBean bean;

    // 图片浏览数据集
    private List<LocalMedia> mDatas = new ArrayList<>();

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
        return R.layout.activity_tb_detail;
    }

    private void initData() {
        // Sends the detail request; its result arrives later in requestCurrencyView tagged with
        // type 1.
        getInfo();
        tax_rate = findViewById(R.id.tax_rate);
        total_no_tax = findViewById(R.id.total_no_tax);
        tv_unit = findViewById(R.id.tv_unit);
        tv_transport_type = findViewById(R.id.tv_transport_type);
        btn_back = findViewById(R.id.btn_back); // 返回
        tv_detail = findViewById(R.id.tv_detail);
        tv_goods_name = findViewById(R.id.tv_goods_name);
        tv_upload_time = findViewById(R.id.tv_upload_time);
        tv_time_jh = findViewById(R.id.tv_time_jh);
        tv_num = findViewById(R.id.tv_num);
        tv_time_zb = findViewById(R.id.tv_time_zb);
        tv_time_db = findViewById(R.id.tv_time_db);
        tv_pay_type = findViewById(R.id.tv_pay_type);
        tv_other_shuoming = findViewById(R.id.tv_other_shuoming);
        iv_status = findViewById(R.id.iv_status);
        // 标的初始化
        tv_tb_name = findViewById(R.id.tv_tb_name);
        tv_tb_num = findViewById(R.id.tv_tb_num);
        tv_tb_spec = findViewById(R.id.tv_tb_spec);
        tv_tb_time_jh = findViewById(R.id.tv_tb_time_jh);
        tv_tb_fh = findViewById(R.id.tv_tb_fh);
        tv_tb_shuoming = findViewById(R.id.tv_tb_shuoming);
        recyclerView = findViewById(R.id.recyclerView_img);
        tv_tax_before = findViewById(R.id.tv_tax_before);
        tv_tax_after = findViewById(R.id.tv_tax_after);
        tv_total = findViewById(R.id.tv_total);
        tv_make_address = findViewById(R.id.tv_make_address);
        btn_back.setOnClickListener(this);
           // 设置单个商品图片信息 recyclerView 展示
           tradingPicAdapter = new TradingGoodsPicAdapter();
           // Three pictures per row.
           recyclerView.setLayoutManager(new GridLayoutManager(this,3));
           recyclerView.setAdapter(tradingPicAdapter);
        /**
         * 点击图片进入预览
         */
        tradingPicAdapter.setOnItemClickListener(new TradingGoodsPicAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // position is the adapter index, and openExternalPreview starts at that index in
                // mDatas. This only shows the tapped picture if mDatas lists the same pictures in
                // the same order as the adapter.
                PictureSelector.create(TradingTBDetailActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .loadImageEngine(LuckGlideEngine.createGlideEngine())
                        .openExternalPreview(position, mDatas);
            }
        });
    }

    private void setData() {
        // Skipped when no reply has been parsed yet.
        if (bean !=null){
            // Every bid field below comes from getBidding_info() and every demand field from
            // getDemand_info(); each getter's value is set as the text unchanged.
            tax_rate.setText(bean.getData().getBidding_info().getTax_rate());
            total_no_tax.setText(bean.getData().getBidding_info().getTotal_no_tax());
            tv_unit.setText(bean.getData().getBidding_info().getUnit());
            tv_tb_name.setText(bean.getData().getBidding_info().getName());
            tv_tb_num.setText(bean.getData().getBidding_info().getNumber());
            tv_tb_spec.setText(bean.getData().getBidding_info().getSpecs());
            tv_tb_time_jh.setText(bean.getData().getBidding_info().getDeliver_date());
            tv_tb_fh.setText(bean.getData().getBidding_info().getDemand_location());
            tv_tb_shuoming.setText(bean.getData().getBidding_info().getRemark());
            tv_tax_before.setText(bean.getData().getBidding_info().getBefore_tax_price());
            tv_tax_after.setText(bean.getData().getBidding_info().getAfter_tax_price());
            tv_total.setText(bean.getData().getBidding_info().getTotal_amount());
            tv_make_address.setText(bean.getData().getBidding_info().getMade_from());
            tv_transport_type.setText(bean.getData().getBidding_info().getType_shipping());
            tv_detail.setText(bean.getData().getDemand_info().getDescribe());
            tv_goods_name.setText(bean.getData().getDemand_info().getGoods_name());
            // The creation time is shown after a fixed label prefix, joined by plain string
            // concatenation.
            tv_upload_time.setText("发布于 "+bean.getData().getDemand_info().getCreated_at());
            tv_time_jh.setText(bean.getData().getDemand_info().getDeliver_date());
            tv_num.setText(bean.getData().getDemand_info().getBuy_number());
            tv_time_zb.setText(bean.getData().getDemand_info().getBidding_date());
            tv_time_db.setText(bean.getData().getDemand_info().getCalibration_date());
            tv_pay_type.setText(bean.getData().getDemand_info().getPay_method());
            tv_other_shuoming.setText(bean.getData().getDemand_info().getRemark());
            // 设置状态
            if (bean.getData().getBidding_info().getBidding_status() == 0){
                iv_status.setImageResource(R.drawable.detail_label_review);
            }else if (bean.getData().getBidding_info().getBidding_status() == 1){
                if (bean.getData().getBidding_info().getStatus() == 2){
                    iv_status.setImageResource(R.drawable.detail_label_cancel);
                }else {
                    iv_status.setImageResource(R.drawable.detail_label_done);
                }
            }else if(bean.getData().getBidding_info().getBidding_status() == 2){
                iv_status.setImageResource(R.drawable.detail_label_not);
            }
            // Each picture URL becomes one LocalMedia whose path is that URL, kept in list order.
            // For example, three URLs give mDatas entries 0 to 2, matching grid cells 0 to 2.
            for (int i=0;i<bean.getData().getBidding_info().getGoods_pic_list().size();i++){
                LocalMedia media = new LocalMedia();
                media.setPath(bean.getData().getBidding_info().getGoods_pic_list().get(i));
                mDatas.add(media);
            }
            // 设置数据
            tradingPicAdapter.setData(bean.getData().getBidding_info().getGoods_pic_list());
            // Redraws the whole grid after the adapter has been given the new list.
            tradingPicAdapter.notifyDataSetChanged();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_next:// 跳转物流车型
                // Opens CarInfoActivity with no extras.
                startActivity(new Intent(TradingTBDetailActivity.this, CarInfoActivity.class));
                break;
        }
    }

    private void getInfo() {
        HashMap<String, String> map = new HashMap<>();
        // The "bid" extra from the launching Intent is sent under the key bidding_id. Request type
        // 1 tags the reply so requestCurrencyView can recognise it.
        map.put("bidding_id", getIntent().getStringExtra("bid"));
        getP().requestPostTrade(1, "https://logistics.example/api/v1/trade/getBiddingDetail?", map);
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    public void requestCurrencyView(int type, String json) {
        Log.e("ss", "");
        // This screen sends only type 1 requests, so a reply of any other type is ignored.
        if (type == 1) {
            bean = new Gson().fromJson(json,TradingTBDetailBean.class);
            // A result code other than "1" leaves the views unfilled, but the parsed bean stays in
            // the field.
            if (bean != null && bean.getResult().getCode().equals("1")){
                setData();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
