/*
 * Fetches one resource listing from the trade API and fills the screen from it. initview posts the
 * "id" extra as resource_issue_id with request type 1. requestCurrencyView then reads the
 * response's data object into TradingSalesBean.DataBean and sets the text views and the image from
 * it.
 */
package com.zalvivik.ange.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.TradingSalesBean;

import java.util.HashMap;

//交易大厅-资源列表-资源详情   --Activity
public class TradingSalesDetailsActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView {

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    public int setxmlview() {
        setmImmersionBarDark();
        return R.layout.activity_trading_sales_details;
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
        HashMap<String, String> map = new HashMap<>();
        map.put("resource_issue_id", getIntent().getStringExtra("id"));
        // Only this one request is sent, so requestCurrencyView does not check the type.
        getP().requestPostTrade(1, "https://trade-api.example/api/v1/trade/resourceIssueDetail?", map);
    }

    @Override
    public void requestCurrencyView(int type, String json) {
        // Parsed in two steps: first the whole body as a JsonObject, then only its data member as
        // the bean, so the outer wrapper needs no bean class of its own.
        JsonObject object = new Gson().fromJson(json, JsonObject.class);
        TradingSalesBean.DataBean data = new Gson().fromJson(object.get("data"), TradingSalesBean.DataBean.class);
        // If there is no data key, fromJson gets a null element and returns null, and the views
        // keep what the layout shows. Otherwise the price line is built from price and unit, e.g.
        // 12.5 and kg give ¥12.5/kg.
        if (data != null) {
            ((TextView) findViewById(R.id.tv_gname)).setText(data.getGoods_name());
            ((TextView) findViewById(R.id.tv_spec)).setText(data.getSpecification());
            ((TextView) findViewById(R.id.tv_price)).setText("¥" + data.getGoods_price() + "/" + data.getUnit());
            ((TextView) findViewById(R.id.tv_address)).setText(data.getStorage_location());
            // Glide loads the image URL into iv_pic, tied to this activity.
            Glide.with(this).load(data.getResource_goods_images()).into((ImageView) findViewById(R.id.iv_pic));
        }
    }

    /**
     * A failed request changes nothing on screen.
     */
    @Override
    public void requestCurrencyViewFailed() {

    }
}
