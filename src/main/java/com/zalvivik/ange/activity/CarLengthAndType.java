/*
 * Lets the user pick a vehicle length and a vehicle type from two four-column grids, then hands
 * both back to the calling screen as a result. One POST fetches the filter options. Its JSON
 * arrives in requestCurrencyView, which fills carFilterBean and only then binds both adapters, so
 * the grid click handlers always find the bean populated. Each grid allows a single choice through
 * the choosed flags on the bean's items, and a length typed into the text field clears the chosen
 * preset length. Tapping apply gathers the length (typed text first, else the chosen preset) and
 * the chosen type, and finishes with RESULT_OK only when both are present.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.FilterAdapter;
import com.zalvivik.ange.bean.CarFilterBean;
import com.zalvivik.ange.utils.ScreenUtil;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.GridSpacingItemDecoration;

public class CarLengthAndType extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    EditText et_car_length;
    TextView tv_apply;
    TextView tv_brand_type;
    /**
     * Adapter for the vehicle type grid; filterAdapter4 below serves the length grid.
     */
    private FilterAdapter filterAdapter;
    private FilterAdapter filterAdapter4;
    /**
     * Parsed filter options, null until the request-1 response arrives; it also holds the
     * selection state through each item's choosed flag.
     */
    private CarFilterBean carFilterBean;
    private RecyclerView recyclerView_car_length;
    private RecyclerView recyclerView_car_type;

    @Override
    public int setxmlview() {
        return R.layout.activity_car_length_type;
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
        // Item spacing of 7 dp converted to pixels, shared by both grids.
        int spacing = ScreenUtil.dip2px(7);
        // Request code 1 routes the response to the case 1 branch of requestCurrencyView; the
        // adapters get their data and are attached there, not here.
        getP().requestPost(1, "https://app-server.example/api/v1/page/cargo/condition?");
        et_car_length = findViewById(R.id.et_car_length);
        tv_apply = findViewById(R.id.tv_apply);

        tv_apply.setOnClickListener(this);

        recyclerView_car_length = findViewById(R.id.recyclerView_car_length);
        recyclerView_car_length.addItemDecoration(new GridSpacingItemDecoration(4, spacing, true));
        recyclerView_car_length.setLayoutManager(new GridLayoutManager(this, 4));
        filterAdapter4 = new FilterAdapter();
        filterAdapter4.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // Single choice: clear every length flag, then mark only the tapped position, so
                // apply later finds at most one chosen length.
                for (CarFilterBean.ItemType itemType : carFilterBean.getData().getVehicle_length()) {
                    itemType.setChoosed(false);
                }
                carFilterBean.getData().getVehicle_length().get(position).setChoosed(true);
                Log.e("ss", carFilterBean.getData().getVehicle_length().get(position).getCode() + "  " + carFilterBean.getData().getVehicle_length().get(position).getName());
                // Redraws the whole grid because two items may have changed, the old choice and
                // the new one.
                filterAdapter4.notifyDataSetChanged();
            }
        });

        recyclerView_car_type = findViewById(R.id.recyclerView_car_type);
        recyclerView_car_type.addItemDecoration(new GridSpacingItemDecoration(4, spacing, true));
        recyclerView_car_type.setLayoutManager(new GridLayoutManager(this, 4));
        filterAdapter = new FilterAdapter();
        filterAdapter.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // Same single-choice rule for the vehicle type grid: clear all flags, then mark
                // only the tapped item.
                for (CarFilterBean.ItemType itemType : carFilterBean.getData().getVehicle_car_type()) {
                    itemType.setChoosed(false);
                }
                carFilterBean.getData().getVehicle_car_type().get(position).setChoosed(true);
                filterAdapter.notifyDataSetChanged();
                Log.e("ss", carFilterBean.getData().getVehicle_car_type().get(position).getCode() + "  " + carFilterBean.getData().getVehicle_car_type().get(position).getName());
            }
        });

        et_car_length.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A typed length replaces any chosen preset length
                if (carFilterBean != null) {
                    // The null check above is needed because typing can happen before the options
                    // response has set carFilterBean.
                    for (CarFilterBean.ItemType itemType : carFilterBean.getData().getVehicle_length()) {
                        itemType.setChoosed(false);
                    }
                }
                filterAdapter4.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the apply button is handled; any other id falls through the switch without effect.
        switch (view.getId()) {
            case R.id.tv_apply:
                Intent intent = new Intent();

                // A typed length takes priority: typing 9.6 sends 9.6 as both car_length_code and
                // car_length_name, and preset flags are ignored (the text watcher has already
                // cleared them).
                if (!TextUtils.isEmpty(et_car_length.getText().toString())) {
                    intent.putExtra("car_length_code", et_car_length.getText().toString());
                    intent.putExtra("car_length_name", et_car_length.getText().toString());
                } else {
                    String car_length_code = "";
                    String car_length_name = "";

                    if (carFilterBean != null) {
                        // Takes the code and name of the chosen preset; the single-choice rule
                        // leaves at most one, and if several were flagged the last in the list
                        // would win.
                        for (CarFilterBean.ItemType itemType : carFilterBean.getData().getVehicle_length()) {
                            if (itemType.isChoosed()) {
                                car_length_code = itemType.getCode();
                                car_length_name = itemType.getName();
                            }
                        }
                    }

                    // Code and name must both be non-empty; otherwise a prompt is shown and the
                    // method returns without setting a result or finishing.
                    if (!TextUtils.isEmpty(car_length_code) && !TextUtils.isEmpty(car_length_name)) {
                        intent.putExtra("car_length_code", car_length_code);
                        intent.putExtra("car_length_name", car_length_name);
                    } else {
                        Tools.showInfo(this, "请选择车长");
                        return;
                    }
                }

                String car_type_code = "";
                String car_type_name = "";
                if (carFilterBean != null) {
                    // The vehicle type has no free-text alternative, so it must come from a chosen
                    // preset.
                    for (CarFilterBean.ItemType itemType : carFilterBean.getData().getVehicle_car_type()) {
                        if (itemType.isChoosed()) {
                            car_type_code = itemType.getCode();
                            car_type_name = itemType.getName();
                        }
                    }
                }

                // A missing type stops here the same way. The length extras already put on the
                // local intent are then discarded.
                if (!TextUtils.isEmpty(car_type_code) && !TextUtils.isEmpty(car_type_name)) {
                    intent.putExtra("car_type_code", car_type_code);
                    intent.putExtra("car_type_name", car_type_name);

                } else {
                    Tools.showInfo(this, "请选择车型");
                    return;
                }

                Log.e("ss", intent.getStringExtra("car_type_name"));
                Log.e("ss", intent.getStringExtra("car_length_name"));

                // Only reached when the length and type extras are both set, so the caller always
                // receives all four keys.
                setResult(RESULT_OK, intent);
                finish();

                break;
        }
    }

    @Override
    public void requestCurrencyView(int requstType, String json) {

        switch (requstType) {
            case 1:
                Gson gson = new Gson();
                // The bean must be assigned before the adapters get data, since their click
                // handlers read carFilterBean directly.
                carFilterBean = gson.fromJson(json, CarFilterBean.class);
                filterAdapter4.setData(carFilterBean.getData().getVehicle_length());
                // Adapters are attached only now, so neither grid shows items or fires clicks
                // before the options exist.
                recyclerView_car_length.setAdapter(filterAdapter4);
                filterAdapter.setData(carFilterBean.getData().getVehicle_car_type());
                recyclerView_car_type.setAdapter(filterAdapter);
                break;
        }
    }

    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
