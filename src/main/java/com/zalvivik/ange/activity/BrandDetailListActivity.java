/*
 * Shows the vehicle models of one car brand and returns the tapped model's name to the caller. The
 * brand id arrives as the carId extra, and one request fetches up to 50 models from page 1. The
 * reply is parsed twice: as CarIBrandBean into mList, whose names are returned on a click, and as
 * CarTypeBean for the adapter.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.BrandAdapter;
import com.zalvivik.ange.bean.CarIBrandBean;
import com.zalvivik.ange.bean.CarTypeBean;

import java.util.HashMap;
import java.util.List;

public class BrandDetailListActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {


    private RecyclerView recyclerView;
    /**
     * Null until a successful reply arrives; click positions index into it, so they rely on both
     * parses reading the same array in the same order.
     */
    private List<CarIBrandBean.DataBean> mList;
    private BrandAdapter brandAdapter;
    private String carId;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    private void initData() {
        carId = getIntent().getStringExtra("carId");
        HashMap<String, String> map = new HashMap<>(1);
        map.put("pageSize", "50");
        map.put("page", "1");
        map.put("car_brand_id", carId);
        getP().requestPost(1, "https://api.example/api/v1/common/get_car_vehicle?", map);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        brandAdapter = new BrandAdapter();
        recyclerView.setAdapter(brandAdapter);
        brandAdapter.setOnItemClickListener(new BrandAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // Only the model name is returned; the calling brand screen prepends the brand
                // name.
                Intent intent = new Intent();
                intent.putExtra("name", mList.get(position).getName());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    public void requestCurrencyView(int requestCode, String json) {
        if (requestCode == 1) {
            CarIBrandBean bean = new Gson().fromJson(json, CarIBrandBean.class);
            // On a failed result code, mList stays null and the list stays empty.
            if (bean != null && bean.getResult() != null && bean.getResult().getCode().equals("1")) {
                mList = bean.getData();
                brandAdapter.setData(new Gson().fromJson(json, CarTypeBean.class).getData());
                brandAdapter.notifyDataSetChanged();
            }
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
        return R.layout.activity_brand_list;
    }

}
