/*
 * First step of a two-screen car pick: it lists up to 50 brands and opens BrandDetailListActivity
 * for the tapped brand. When a model comes back, it returns "brand model" to its own caller. The
 * brand name is kept in brandName between the tap and the result, because the detail screen
 * returns only the model. As on the detail screen, the reply is parsed as CarIBrandBean for click
 * lookups and as CarTypeBean for display.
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

public class BrandListActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {


    private RecyclerView recyclerView;
    private List<CarIBrandBean.DataBean> mList;
    private BrandAdapter brandAdapter;
    /**
     * Set on each brand tap and read in onActivityResult, so it holds the most recently tapped
     * brand.
     */
    private String brandName;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    private void initData() {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("pageSize", "50");
        getP().requestPost(1, "https://api.example/api/v1/common/get_car_brand?", map);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        brandAdapter = new BrandAdapter();
        recyclerView.setAdapter(brandAdapter);
        brandAdapter.setOnItemClickListener(new BrandAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                brandName = mList.get(position).getName();
                // The brand id is sent as a string, and request code 100 ties the reply to this
                // launch.
                startActivityForResult(new Intent(BrandListActivity.this, BrandDetailListActivity.class).putExtra("carId", mList.get(position).getId() + ""), 100);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_next:
                startActivity(new Intent(this, CarInfoActivity.class));
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    public void requestCurrencyView(int requestCode, String json) {
        if (requestCode == 1) {
            CarIBrandBean bean = new Gson().fromJson(json, CarIBrandBean.class);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled model pick leaves this screen open, so another brand can be chosen.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            // Joins brand and model with one space; for example, brand "X" and model "Y5" give "X
            // Y5".
            intent.putExtra("name", brandName + " " + data.getStringExtra("name"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
