/*
 * Drills down a three-level province, city and district list in one RecyclerView and returns the
 * chosen district. MyCityAdapter keeps the current level in type, along with cityCode,
 * districtCode and cityName. The click listener reads those fields to decide whether to load the
 * next level from CityData or to finish. The back text steps up one level and is hidden again at
 * the province level.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.MyCityAdapter;
import com.zalvivik.ange.bean.AddressBean;
import com.zalvivik.ange.utils.CityData;

public class CityChooseActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private RecyclerView recyclerView;
    private TextView tv_back_city;
    /**
     * Also holds the navigation state (type, cityCode, districtCode, cityName): both listeners
     * read it, and the back handler writes type.
     */
    MyCityAdapter cityAdapter;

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

        cityAdapter =new  MyCityAdapter();
        tv_back_city =findViewById(R.id.tv_back_city);
        recyclerView =findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        cityAdapter.setData(CityData.getProvinceList());
        recyclerView.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener(new MyCityAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // Any tap leaves the province level, so the back control becomes available.
                tv_back_city.setVisibility(View.VISIBLE);
                // Level 1 loads the cities of cityCode, level 2 loads the districts of
                // districtCode, and level 3 returns the tapped entry.
                if (cityAdapter.type == 1) {
                    cityAdapter.setData(CityData.getCityList(cityAdapter.cityCode));
                } else if (cityAdapter.type == 2) {
                    cityAdapter.setData(CityData.getDistrictList(cityAdapter.districtCode));
                }else if (cityAdapter.type==3){
                    Intent intent =new Intent();
                    AddressBean bean =cityAdapter.getData().get(position);
                    // The plain district name goes into the extra first, because the next line
                    // rewrites the same bean's name to the prefixed form; cityName X and district
                    // Y give "X Y".
                    intent.putExtra("district",bean.getCityName());
                    bean.setCityName(cityAdapter.cityName+" "+bean.getCityName());
                    intent.putExtra("bean",bean);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                cityAdapter.notifyDataSetChanged();

            }
        });

        tv_back_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back one level: landing on 1 reloads the cities of cityCode, landing on 0
                // reloads the provinces and hides the back control, and any other level only
                // redraws.
                cityAdapter.type -= 1;
                 if (cityAdapter.type == 1) {
                    tv_back_city.setVisibility(View.VISIBLE);
                    cityAdapter.setData(CityData.getCityList(cityAdapter.cityCode));
                } else if (cityAdapter.type == 0) {
                    tv_back_city.setVisibility(View.GONE);
                    cityAdapter.setData(CityData.getProvinceList());
                }
                cityAdapter.notifyDataSetChanged();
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
