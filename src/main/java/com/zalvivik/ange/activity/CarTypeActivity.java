/*
 * Shows a single-column list of named codes, chosen by the requestType intent extra, and returns
 * the tapped entry to the caller. initData picks the endpoint and request code from requestType
 * and sets the title from the title extra. The response lands in requestCurrencyView, which stores
 * the list in mList and hands the same list to the adapter. Tapping an entry finishes with
 * RESULT_OK carrying its name and code. mList is read only from clicks, which can happen only
 * after the adapter has received that list.
 */
package com.zalvivik.ange.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.BrandAdapter;
import com.zalvivik.ange.bean.CarTypeBean;
import com.zalvivik.ange.view.CustomerTitleView;

import java.util.HashMap;
import java.util.List;

public class CarTypeActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {
    private CustomerTitleView view_title;
    private RecyclerView recyclerView;
    private BrandAdapter brandAdapter;
    /**
     * Which list to load: 1 brands, 2 vehicle types, 3 plate type codes, 4 fuel types; -1 when the
     * extra is absent, in which case no request is made.
     */
    private int requestType;
    private List<CarTypeBean.DataBean> mList;
    private String brandName;

    @Override
    public int setxmlview() {
        return R.layout.activity_brand_list;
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
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        initData();
    }

    private void initData() {

        requestType = getIntent().getIntExtra("requestType", -1);

        if (requestType == 1) {
            HashMap<String, String> params = new HashMap<>(1);
            // Brands are requested with a page size of 50 entries.
            params.put("pageSize", "50");
            getP().requestPost(1, "https://app-server.example/api/v1/common/get_car_brand?", params);
        } else if (requestType == 2) {
            getP().requestPost(2, "https://app-server.example/api/v1/vehicle/get_car_type?");
        } else if (requestType == 3) {
            getP().requestPost(3, "https://app-server.example/api/v1/common/get_license_plat_type_code?");
        } else if (requestType == 4) {
            // Fuel types reuse request code 3, so their response is parsed by the same branch as
            // plate type codes.
            getP().requestPost(3, "https://app-server.example/api/v1/common/get_fuel_type?");
        }

        view_title = findViewById(R.id.view_title);
        view_title.tvTitle.setText("" + getIntent().getStringExtra("title"));

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        brandAdapter = new BrandAdapter();
        recyclerView.setAdapter(brandAdapter);

        brandAdapter.setOnItemClickListener(new BrandAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // Remembered so that onActivityResult can put it in front of a name returned by a
                // later screen.
                brandName = mList.get(position).getName();
                Intent intent = new Intent();
                // Name and code come from mList, the same list the adapter was given, so the
                // position lines up.
                intent.putExtra("name", mList.get(position).getName());
                intent.putExtra("code", mList.get(position).getCode());
                setResult(RESULT_OK, intent);
                finish();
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
    public void requestCurrencyView(int requstType, String json) {

        Gson gson = new Gson();
        switch (requstType) {
            case 1:
                break;
            case 2:
            // Both codes share CarTypeBean parsing. The list replaces the adapter data only when
            // the response object and its result are both present and the result code is "1".
            case 3:
                CarTypeBean carTypeBean = gson.fromJson(json, CarTypeBean.class);
                if (carTypeBean != null) {
                    if (carTypeBean.getResult() != null) {
                        if (carTypeBean.getResult().getCode().equals("1")) {
                            mList = carTypeBean.getData();
                            brandAdapter.setData(mList);
                            brandAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;

        }

    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // For request code 100 the result name becomes the remembered brand name, a
                    // space, then the returned name; brand Foo and returned Bar give "Foo Bar".
                    case 100:
                        Intent intent = new Intent();
                        intent.putExtra("name", brandName + " " + data.getStringExtra("name"));
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
        }
    }
}
