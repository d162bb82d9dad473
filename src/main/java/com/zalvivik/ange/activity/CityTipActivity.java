/*
 * Searches addresses as the user types, using the AMap input-tips service limited to the city
 * passed in the city extra, and returns the tapped tip. The text watcher fires an asynchronous
 * query on each non-empty change. The callback replaces the adapter data with the tips that have
 * an address. Setting the field to the city name at the end of initData runs the first search with
 * that name.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.MyCityTipAdapter;

import java.util.ArrayList;
import java.util.List;

public class CityTipActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private RecyclerView recyclerView;
    MyCityTipAdapter cityAdapter;
    private EditText et_hint;
    /**
     * City passed by the caller; used both as the initial query text and as the city the tips are
     * restricted to.
     */
    private String searchCity;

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

        cityAdapter = new MyCityTipAdapter();
        searchCity = getIntent().getStringExtra("city");

        et_hint = findViewById(R.id.et_hint);
        et_hint.setVisibility(View.VISIBLE);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new MyCityTipAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                Intent intent = new Intent();
                // Returns the Tip object itself, taken from the adapter's current data at the
                // tapped position.
                intent.putExtra("addressDetail", cityAdapter.getData().get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The watcher is attached before the setText below, so prefilling the field starts a
        // search at once.
        initAutoCompeleteTextView();
        et_hint.setText(searchCity);


    }

    private void initAutoCompeleteTextView() {

        et_hint.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = et_hint.getText().toString();
                // Empty text sends no query and leaves the previous tips on screen.
                if (newText != null && newText.length() != 0) {

                    // A fresh query is built on every change and nothing cancels earlier ones, so
                    // whichever callback arrives last decides the list.
                    InputtipsQuery inputquery = new InputtipsQuery(newText, searchCity);
                    Inputtips inputTips = new Inputtips(CityTipActivity.this.getApplicationContext(), inputquery);
                    inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                        /**
                         * 输入提示回调
                         */
                        @Override
                        public void onGetInputtips(List<Tip> tipList, int rCode) {
                            // A non-success code only shows a toast with the code and keeps the
                            // current list.
                            if (rCode != AMapException.CODE_AMAP_SUCCESS) {
                                showToast("search input tips error i = " + rCode);
                            } else {
                                List<Tip> tips = new ArrayList<>();
                                for (Tip tip : tipList) {

                                    // Tips with no address text are dropped, so the list can be
                                    // shorter than the service reply, or empty.
                                    if (!TextUtils.isEmpty(tip.getAddress())) {
                                        tips.add(tip);
                                    }

                                }
                                cityAdapter.setData(tips);
                                cityAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    inputTips.requestInputtipsAsyn();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {

        v.getId();

    }

    @Override
    public void requestCurrencyView(int requstType, String json) {

    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
