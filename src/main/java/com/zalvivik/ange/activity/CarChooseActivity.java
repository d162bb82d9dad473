/*
 * Shows the driver's vehicle list and lets the user make one vehicle the default, delete one, or
 * open the add screen, then hands the chosen default back to the calling screen on back press.
 * onResume asks the presenter for the list with request code 1. Tapping an item opens a CarDialog
 * whose choice leads to modifyData (code 2) or deleteCar (code 3), and a long press asks for
 * confirmation before deleting. Every server reply arrives in requestCurrencyView, which branches
 * on that code, so data, carId, vehicle_id and vehicle_num are shared by the request methods, the
 * reply handler and onBackPressed.
 */
package com.zalvivik.ange.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.CarAdapter;
import com.zalvivik.ange.bean.CarListBean;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.view.CarDialog;

import java.util.HashMap;
import java.util.List;

public class CarChooseActivity extends BaseActivity<CurrencyPresenter> implements CurrencyView, View.OnClickListener {

    private RecyclerView recyclerView;
    private CarAdapter adapter;
    /**
     * Last list received from the server; it stays null until the first code-1 reply arrives, and
     * adapter positions index into it.
     */
    private List<CarListBean.DataBean> data;
    private TextView tv_car_num;
    private View ll_add;
    /**
     * Filled only by a successful set-default reply, and returned as extras when the user goes
     * back.
     */
    private String vehicle_num;
    private String vehicle_id;
    /**
     * Vehicle id sent with the set-default request; the code-2 reply looks it up again in data to
     * mark the new default.
     */
    private String carId;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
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
    protected void initview() {
        initData();
    }

    private void initData() {
        adapter = new CarAdapter();
        tv_car_num = findViewById(R.id.tv_car_num);
        ll_add = findViewById(R.id.ll_add);
        ll_add.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CarAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                CarDialog carDialog = new CarDialog(CarChooseActivity.this);
                carDialog.setCallBack(new CarDialog.ChooseCallBack() {
                    @Override
                    public void callBack(String str) {
                        // The dialog reports the user's choice as a string code, and the dialog is
                        // dismissed after any choice.
                        if (str.equals("0")) {
                            //设为默认
                            carId = data.get(position).getVehicle_id();
                            modifyData();
                        } else if (str.equals("1")) {
                            //删除
                            deleteCar(data.get(position).getVehicle_id());

                        } else if (str.equals("2")) {
                            //编辑
                        }
                        carDialog.dismiss();
                    }
                });
                carDialog.show();
            }

            @Override
            public void onLongClickListener(int position) {
                // A long press goes through a confirmation dialog, while choice "1" in the item
                // dialog deletes at once.
                showDialog(data.get(position).getVehicle_id());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching in onResume rather than once in initview reloads the list on return from the
        // add screen.
        getP().requestPost(1, "https://logistics.example/api/v1/driver/vehicle_list?");
    }

    private void showDialog(String id) {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
        normalDialog.setTitle("提示");
        normalDialog.setMessage("确认删除此车辆？");
        normalDialog.setPositiveButton("删除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.e("idid", id);
                        deleteCar(id);
                    }
                });
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        AlertDialog builder = normalDialog.create();
        builder.show();
        // The buttons are colored after show() because getButton returns them only once the dialog
        // has been shown.
        builder.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.c108ee9));
        builder.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

    }


    private void deleteCar(String carId) {
        HashMap<String, String> map = new HashMap<>(1);
        map.put("vehicle_id", carId);
        // Code 3 tells requestCurrencyView to treat the reply as a delete result.
        getP().requestPost(3, "https://logistics.example/api/v1/driver/delete_vehicle?", map);
    }


    @Override
    public int setxmlview() {
        return R.layout.activity_car_choose;
    }


    @Override
    public void requestCurrencyViewFailed() {

    }

    @Override
    public void requestCurrencyView(int reques, String result) {
        // The request code passed to requestPost comes back here, so it selects how the JSON
        // result is parsed and applied.
        if (reques == 1) {
            CarListBean carListBean = new Gson().fromJson(result, CarListBean.class);
            if (carListBean != null) {
                data = carListBean.getData();
                adapter.setData(data);
                // The label caps at 3, matching the limit checked in onClick; for example, two
                // vehicles show "+添加车辆(2/3)".
                tv_car_num.setText("+添加车辆(" + data.size() + "/3)");
            }
        } else if (reques == 3) {
            MyResultBean myResultBean = new Gson().fromJson(result, MyResultBean.class);
            if (myResultBean != null && myResultBean.getResult() != null) {
                if (myResultBean.getResult().getCode().equals("1")) {
                    // After a successful delete the whole list is fetched again rather than
                    // removing the row locally, so data and the count label follow the server.
                    getP().requestPost(1, "https://logistics.example/api/v1/driver/vehicle_list?");

                }
            }
        } else {
            // Any other code, here the code 2 sent by modifyData, is handled as the set-default
            // reply.
            MyResultBean myResultBean = new Gson().fromJson(result, MyResultBean.class);
            if (myResultBean != null && myResultBean.getResult() != null) {
                if (myResultBean.getResult().getCode().equals("1")) {
                    // Every flag is cleared first and then only the matching id is set, so at most
                    // one vehicle is marked default without waiting for a refetch.
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).setIs_default(0);
                    }
                    for (int i = 0; i < data.size(); i++) {
                        if (data.get(i).getVehicle_id().equals(carId)) {
                            data.get(i).setIs_default(1);
                            vehicle_id = data.get(i).getVehicle_id();
                            vehicle_num = data.get(i).getVehicle_number();
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // RESULT_OK only when a default was set during this visit.
        Intent intent = new Intent();
        intent.putExtra("vehicle_num", vehicle_num);
        intent.putExtra("vehicle_id", vehicle_id);//返回的id
        if (vehicle_id != null) {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void modifyData() {
        HashMap<String, String> map = new HashMap<>();
        map.put("vehicle_id", carId);
        // Code 2 routes the reply to the final else branch of requestCurrencyView.
        getP().requestPost(2, "https://logistics.example/api/v1/driver/changeDefaultVehicle?", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add://添加车辆
                // The limit is checked only once a list has loaded; while data is still null, the
                // add screen opens regardless.
                if (data != null && data.size() == 3) {
                    showToast("最多只能添加三辆车");
                } else {
                    startActivity(new Intent(this, CarInfo3Activity.class).putExtra("from", "add"));
                }
                break;

        }
    }


}
