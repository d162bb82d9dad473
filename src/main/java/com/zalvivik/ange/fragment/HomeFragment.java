/*
 * Runs the home screen of a driver app: a paged list of cargo offers, narrowed by origin and
 * destination region pickers and by a popup of filter groups, with distances worked out from a
 * periodic location fix. Every request goes through getP() with an integer code, and
 * requestCurrencyView dispatches on that code: 1 appends a page, 2 builds the filter popup, 3
 * replaces the list with filtered results, and 10 stores driver info. filterMap is the shared
 * request body. The region pickers write start_code and end_code, the filter popup writes the
 * other keys, and the page counter writes page. Tapping an offer checks login and verification
 * before it opens the detail screen.
 */
package com.zalvivik.ange.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;
import com.zalvivik.ange.Base.ActivityManger;
import com.zalvivik.ange.Base.BaseFragment;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.activity.CarInfoActivity;
import com.zalvivik.ange.activity.GoodsDetailActivity;
import com.zalvivik.ange.activity.LoginActivity;
import com.zalvivik.ange.activity.SelectIdentityActivity;
import com.zalvivik.ange.activity.VerifyActivity;
import com.zalvivik.ange.adapter.CityAdapter;
import com.zalvivik.ange.adapter.FilterAdapter;
import com.zalvivik.ange.adapter.HomeAdapter;
import com.zalvivik.ange.bean.AddressBean;
import com.zalvivik.ange.bean.BillBean;
import com.zalvivik.ange.bean.CarFilterBean;
import com.zalvivik.ange.bean.DriverInfoBean;
import com.zalvivik.ange.bean.GoodsSourceBean;
import com.zalvivik.ange.utils.CityData;
import com.zalvivik.ange.utils.Const;
import com.zalvivik.ange.utils.ScreenUtil;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.CashierInputFilter;
import com.zalvivik.ange.view.GridSpacingItemDecoration;
import com.zalvivik.ange.view.MyDialog;
import com.zalvivik.ange.view.VerifyDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView, View.OnClickListener, SimpleImmersionOwner {


    private RecyclerView recyclerView;
    private View ll_from, ll_destination;
    private View ll_filter;
    private HomeAdapter homeAdapter;
    private TextView tv_city, tv_from, tv_destination;
    private PopupWindow filterPop;
    private View iv_change;
    private View iv_pop;
    private ImageView iv_empty;
    private View ll_empty;
    private RefreshLayout refreshLayout;
    /**
     * Committed origin selections. initPop edits a copy, and only setList writes that copy back,
     * when the clear or confirm button is pressed.
     */
    private List<AddressBean> choosedCity = new ArrayList<>();
    /**
     * Committed destination selections, kept the same way as choosedCity for picker type 1.
     */
    private List<AddressBean> choosedCity2 = new ArrayList<>();
    private RecyclerView rv_used_car_type;//使用车型
    private RecyclerView rv_time;//使用时间
    private RecyclerView rv_weight;//货量
    private RecyclerView rv_length;//车长
    private RecyclerView rv_car_type;//车型
    private RecyclerView rv_goods_type;//货物类型
    private FilterAdapter filterAdapter1;
    private FilterAdapter filterAdapter2;
    private FilterAdapter filterAdapter3;
    private FilterAdapter filterAdapter4;
    private FilterAdapter filterAdapter5;
    private FilterAdapter filterAdapter6;
    private List<String> mlist1;
    private List<String> mlist2;
    private List<String> mlist3;
    private List<String> mlist4;
    private List<String> mlist5;
    private List<String> mlist6;
    /**
     * Filter groups parsed from response code 2. Each item carries its own chosen flag, so the
     * grids and the request builder in tv_ok both read selection state from these objects.
     */
    private CarFilterBean carFilterBean;
    /**
     * Last page requested. getGoodsSorce increments before sending, so setting this to 0 makes the
     * next request ask for page 1, and the code 1 handler clears old items only on page 1.
     */
    private int page;//页码
    /**
     * Backing list handed to homeAdapter through setData. Item clicks index into it by position,
     * so it must stay in step with what the adapter shows.
     */
    private List<GoodsSourceBean.DataBean> mAdapterData = new ArrayList<>();
    /**
     * Built on the first initFilterPop call that has data, then reused, so choices survive between
     * openings of the popup.
     */
    private View filterView;
    /**
     * Cleared after the first initFilterPop, so the default first-item selection in each group is
     * applied only once.
     */
    private boolean isFirstInitFilter = true;
    /**
     * Request body for the cargo list. start_code and end_code persist across filter changes,
     * while confirm and clear in the filter popup drop every other key before rebuilding.
     */
    private HashMap<String, Object> filterMap = new HashMap<>();
    private View tv_test;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        // Wires the views and listeners, then starts location, requests the first list page and
        // requests the filter conditions. Their results arrive later through requestCurrencyView.
        iv_change = findviewById(R.id.iv_change);
        tv_test = findviewById(R.id.tv_test);
        ll_empty = findviewById(R.id.ll_empty);
        iv_empty = ll_empty.findViewById(R.id.iv_empty);
        iv_empty.setImageResource(R.drawable.home_pic_blank);
        ll_destination = findviewById(R.id.ll_destination);
        ll_from = findviewById(R.id.ll_from);
        tv_city = findviewById(R.id.tv_city);
        tv_city.setOnClickListener(this);
        tv_destination = findviewById(R.id.tv_destination);
        tv_from = findviewById(R.id.tv_from);
        ll_filter = findviewById(R.id.ll_filter);
        iv_pop = findviewById(R.id.iv_pop);
        iv_change.setOnClickListener(this);
        ll_from.setOnClickListener(this);
        tv_test.setOnClickListener(this);
        ll_destination.setOnClickListener(this);
        recyclerView = findviewById(R.id.recyclerView);
        homeAdapter = new HomeAdapter();
        homeAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // An empty token means nobody is logged in, so the tap only opens the login
                // screen.
                if (TextUtils.isEmpty(shareference.getToken())) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // Status 2 opens the detail screen. The distance passed along is the value
                    // calcDistance stored on the item.
                    if (shareference.getAuthed() == 2) {
                        startActivity(new Intent(getActivity(), GoodsDetailActivity.class)
                                .putExtra("id", "" + mAdapterData.get(position).getTransport_order_id())
                                .putExtra("distance", "" + mAdapterData.get(position).getDistance()));
                    } else {
                        // If either the stored status or the global Const.Auth_Status is 1, the
                        // driver gets a notice to wait instead of the verification prompt.
                        if (shareference.getAuthed() == 1 || Const.Auth_Status == 1) {
                            new MyDialog().getDialog(getActivity(), "请等待认证通过", "确认", new MyDialog.CallBack() {
                                @Override
                                public void sure() {

                                }

                                @Override
                                public void cancel() {

                                }
                            });
                        } else {
                            new VerifyDialog(getActivity()).getDialog(getActivity(), new VerifyDialog.ChooseCallBack() {
                                @Override
                                public void callBack(String s) {
                                    // Any choice other than "0" from the verification dialog opens
                                    // the verification screen.
                                    if (!s.equals("0")) {
                                        getActivity().startActivity(new Intent(getActivity(), VerifyActivity.class));
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(homeAdapter);
        ll_filter.setOnClickListener(this);
        refreshLayout = findviewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Set to 0 because getGoodsSorce increments first. The refresh therefore asks for
                // page 1, and the response handler then clears the old items.
                page = 0;
                getGoodsSorce();
                // The spinner is closed right away. requestCurrencyView and
                // requestCurrencyViewFailed also finish it when the response arrives.
                refreshLayout.finishRefresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the running page counter, so after the first load each load-more asks for
                // page 2, then 3, and so on.
                getGoodsSorce();
                refreshLayout.finishLoadMore();
            }
        });

        // The city tables are filled off the main thread. initPop reads them through CityData when
        // a region picker opens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CityData.initData();
            }
        }).start();
        Location();
        getGoodsSorce();
        getFilterData();
        getOrder();
    }

    /**
     * True until the first successful fix. The listener uses it to tell the first fix, which does
     * local setup, from later fixes, which are uploaded.
     */
    private boolean isFirstInit = true;
    AMapLocationClient aMapLocationClient;
    AMapLocationClientOption aMapLocationClientOption;
    AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {

            if (aMapLocation != null) {
                // Error code 0 is a successful fix. Any other code is only logged.
                if (aMapLocation.getErrorCode() == 0) {
                    String locationDetail = aMapLocation.getCity();
                    String street = aMapLocation.getStreet();
                    Log.e("ss", "city=" + locationDetail + " || " + street + "|| " + aMapLocation.getAdCode() + "||" + aMapLocation.getLatitude() + "||" + aMapLocation.getLongitude());
                    // The first fix fills the global Const location fields, shows the city in the
                    // header and hands the coordinates to the adapter. It then recomputes
                    // distances for any items already loaded, because those arrived before a
                    // position was known.
                    if (isFirstInit) {
                        Const.City = locationDetail;
                        Const.Lat = aMapLocation.getLatitude();
                        Const.Lng = aMapLocation.getLongitude();
                        Const.CityCode = aMapLocation.getCityCode() + "";
                        Const.Province = aMapLocation.getProvince() + "";
                        tv_city.setText(locationDetail);
                        homeAdapter.myLat = aMapLocation.getLatitude();
                        homeAdapter.myLng = aMapLocation.getLongitude();
                        for (GoodsSourceBean.DataBean dataBean : mAdapterData) {
                            dataBean.setDistance(Tools.calcDistance(dataBean.getStart_lat(), dataBean.getStart_lon()));
                        }
                        homeAdapter.notifyDataSetChanged();
                    } else {
                        // Later fixes, one every five minutes as set in Location(), are posted
                        // with request code 20. No branch of requestCurrencyView handles that
                        // code.
                        HashMap<String, String> param = new HashMap<>();
                        param.put("longitude", aMapLocation.getLongitude() + "");
                        param.put("latitude", aMapLocation.getLatitude() + "");
                        getP().requestPost(20, "https://logistics.example/api/v1/driver/uploadLocation?", param);
                    }

                    // Cleared only after a successful fix, so a failed first attempt leaves the
                    // first-fix setup still pending.
                    isFirstInit = false;
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    public void Location() {
        // Starts continuous high-accuracy positioning. Results go to aMapLocationListener, and
        // onDestroy stops the client.
        aMapLocationClient = new AMapLocationClient(getActivity());
        aMapLocationClient.setLocationListener(aMapLocationListener);
        aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        aMapLocationClientOption.setOnceLocation(false);
        // 1000 * 60 * 5 = 300000 ms, so one fix every five minutes.
        aMapLocationClientOption.setInterval(1000 * 60 * 5);
        aMapLocationClient.setLocationOption(aMapLocationClientOption);
        aMapLocationClient.startLocation();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-reads driver info (code 10) on each resume, so the stored auth status that item
        // clicks check stays current.
        getP().requestPost(10, "https://logistics.example/api/v1/driver/get_info?");
    }

    /**
     * 筛选条件
     *
     * @param show
     */
    private void initFilterPop(boolean show) {
        // Nothing can be built until response code 2 has filled carFilterBean. That response calls
        // this with show false, so the popup and its defaults exist before the user first opens
        // it. The block below runs once, since filterView is kept afterwards.
        if (carFilterBean == null || carFilterBean.getData() == null) {
            return;
        }
        if (filterView == null) {
            //筛选
            filterView = View.inflate(getActivity(), R.layout.view_filter_choose, null);
            //第一个参数是布局，第二参数是宽度，第三个参数是高度，第四个参数是否可以获取焦点
            filterPop = new PopupWindow(filterView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            filterPop.setOutsideTouchable(true);
            // A 7dp gap is used by every four-column grid in the popup.
            int space = ScreenUtil.dip2px(7);
            rv_used_car_type = filterView.findViewById(R.id.rv_used_car_type);
            rv_used_car_type.addItemDecoration(new GridSpacingItemDecoration(4, space, true));
            rv_used_car_type.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            filterAdapter1 = new FilterAdapter();
            filterAdapter1.setData(carFilterBean.getData().getUse_car_type());
            rv_used_car_type.setAdapter(filterAdapter1);
            filterAdapter1.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
                @Override
                public void onClickListener(int position) {
                    // Single-choice group. Tapping an unselected item clears the others and
                    // selects it. Tapping the selected item does nothing, so exactly one item
                    // stays chosen.
                    if (!carFilterBean.getData().getUse_car_type().get(position).isChoosed()) {
                        clearAllItem(carFilterBean.getData().getUse_car_type());
                        carFilterBean.getData().getUse_car_type().get(position).setChoosed(true);
                        filterAdapter1.notifyDataSetChanged();
                    }
                }
            });
            rv_time = filterView.findViewById(R.id.rv_time);
            rv_time.addItemDecoration(new GridSpacingItemDecoration(4, space, true));
            rv_time.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            filterAdapter2 = new FilterAdapter();
            filterAdapter2.setData(carFilterBean.getData().getUse_time());
            rv_time.setAdapter(filterAdapter2);
            filterAdapter2.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
                @Override
                public void onClickListener(int position) {
                    // Use time follows the same single-choice rule as the car-type group.
                    if (!carFilterBean.getData().getUse_time().get(position).isChoosed()) {
                        clearAllItem(carFilterBean.getData().getUse_time());
                        carFilterBean.getData().getUse_time().get(position).setChoosed(true);
                        filterAdapter2.notifyDataSetChanged();
                    }
                }
            });
            // The weight grid gets its click listener below, outside this block, on every call,
            // because that listener also fills the weight inputs.
            rv_weight = filterView.findViewById(R.id.rv_weight);
            rv_weight.addItemDecoration(new GridSpacingItemDecoration(4, space, true));
            rv_weight.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            filterAdapter3 = new FilterAdapter();
            filterAdapter3.setData(carFilterBean.getData().getWeight());
            rv_weight.setAdapter(filterAdapter3);
            rv_length = filterView.findViewById(R.id.rv_length);
            rv_length.addItemDecoration(new GridSpacingItemDecoration(4, space, true));
            rv_length.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            filterAdapter4 = new FilterAdapter();
            filterAdapter4.setData(carFilterBean.getData().getVehicle_length());
            rv_length.setAdapter(filterAdapter4);
            filterAdapter4.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
                @Override
                public void onClickListener(int position) {
                    // Length, vehicle type and cargo type are multi-choice groups handled by
                    // onItemClick, where index 0 means no limit.
                    onItemClick(position, carFilterBean.getData().getVehicle_length());
                    filterAdapter4.notifyDataSetChanged();
                }
            });
            rv_car_type = filterView.findViewById(R.id.rv_car_type);
            rv_car_type.addItemDecoration(new GridSpacingItemDecoration(4, space, true));
            rv_car_type.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            filterAdapter5 = new FilterAdapter();
            filterAdapter5.setData(carFilterBean.getData().getVehicle_car_type());
            rv_car_type.setAdapter(filterAdapter5);
            filterAdapter5.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
                @Override
                public void onClickListener(int position) {
                    onItemClick(position, carFilterBean.getData().getVehicle_car_type());
                    filterAdapter5.notifyDataSetChanged();
                }
            });

            rv_goods_type = filterView.findViewById(R.id.rv_goods_type);
            rv_goods_type.addItemDecoration(new GridSpacingItemDecoration(4, space, true));
            rv_goods_type.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            filterAdapter6 = new FilterAdapter();
            filterAdapter6.setData(carFilterBean.getData().getCargo_type());
            rv_goods_type.setAdapter(filterAdapter6);
            filterAdapter6.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
                @Override
                public void onClickListener(int position) {
                    onItemClick(position, carFilterBean.getData().getCargo_type());
                    filterAdapter6.notifyDataSetChanged();
                }
            });

        }

        //限制小数位数的EditText
        EditText et_weight_min = filterView.findViewById(R.id.et_weight_min);
        // These inputs come from the kept filterView, so each call finds the same views. The
        // weight, clear and confirm listeners below capture them.
        EditText et_weight_max = filterView.findViewById(R.id.et_weight_max);
        InputFilter Filter[] = {new CashierInputFilter()};
        et_weight_min.setFilters(Filter);
        et_weight_max.setFilters(Filter);
        EditText et_car_length = filterView.findViewById(R.id.et_car_length);
        et_car_length.setFilters(Filter);

        //选择货量，输入框自动填充值
        filterAdapter3.setOnItemClickListener(new FilterAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // Weight is single-choice like the first two groups. After selecting, the chosen
                // label is copied into the min and max inputs.
                if (!carFilterBean.getData().getWeight().get(position).isChoosed()) {
                    clearAllItem(carFilterBean.getData().getWeight());
                    carFilterBean.getData().getWeight().get(position).setChoosed(true);
                    filterAdapter3.notifyDataSetChanged();
                }
                String text = carFilterBean.getData().getWeight().get(position).getName();
                // Worked cases: "0", or a label containing 不限 (no limit), empties both inputs.
                // "10以上" loses its last two characters, giving min 10 and an empty max. "5-10"
                // gives min 5 and max 10. A label without a dash sets only min and leaves max as
                // it was.
                if (text.equals("0")) {
                    //不限
                    et_weight_min.setText("");
                    et_weight_max.setText("");
                } else if (text.contains("不限")) {
                    et_weight_min.setText("");
                    et_weight_max.setText("");
                } else if (text.contains("以上")) {
                    et_weight_min.setText(text.substring(0, text.length() - 2));
                    et_weight_max.setText("");
                } else {
                    String[] strings = text.split("-");
                    et_weight_min.setText(strings[0]);
                    if (strings.length == 2) {
                        et_weight_max.setText(strings[1]);
                    }
                }
                filterAdapter3.notifyDataSetChanged();
            }
        });
        // show is false when called from the filter response, so at that point the popup is only
        // built and given its defaults.
        if (show) {
            filterPop.showAsDropDown(iv_pop);
        }
        // Selects the first item of every group. Each group must hold at least one item, or get(0)
        // throws.
        if (isFirstInitFilter) {
            carFilterBean.getData().getUse_car_type().get(0).setChoosed(true);
            carFilterBean.getData().getUse_time().get(0).setChoosed(true);
            carFilterBean.getData().getWeight().get(0).setChoosed(true);
            carFilterBean.getData().getVehicle_length().get(0).setChoosed(true);
            carFilterBean.getData().getVehicle_car_type().get(0).setChoosed(true);
            carFilterBean.getData().getCargo_type().get(0).setChoosed(true);
            filterAdapter1.notifyDataSetChanged();
            filterAdapter2.notifyDataSetChanged();
            filterAdapter3.notifyDataSetChanged();
            filterAdapter4.notifyDataSetChanged();
            filterAdapter5.notifyDataSetChanged();
            filterAdapter6.notifyDataSetChanged();
        }
        if (isFirstInitFilter) {
            isFirstInitFilter = false;
        }

        TextView tv_clear = filterView.findViewById(R.id.tv_clear);
        TextView tv_ok = filterView.findViewById(R.id.tv_ok);
        // Clear empties the inputs, returns every group to its first item and drops all keys
        // except the region codes. It does not send a request or close the popup.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_car_length.setText("");
                et_weight_max.setText("");
                et_weight_min.setText("");
                resetAll();
                filterAdapter1.notifyDataSetChanged();
                filterAdapter2.notifyDataSetChanged();
                filterAdapter3.notifyDataSetChanged();
                filterAdapter4.notifyDataSetChanged();
                filterAdapter5.notifyDataSetChanged();
                filterAdapter6.notifyDataSetChanged();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the chosen codes for each group. Items with code "0" (no limit) are
                // skipped, so a group left on its default adds no key.
                mlist1 = getChoosedItem(carFilterBean.getData().getUse_car_type());
                mlist2 = getChoosedItem(carFilterBean.getData().getUse_time());
                mlist3 = getChoosedItem(carFilterBean.getData().getWeight());
                mlist4 = getChoosedItem(carFilterBean.getData().getVehicle_length());
                mlist5 = getChoosedItem(carFilterBean.getData().getVehicle_car_type());
                mlist6 = getChoosedItem(carFilterBean.getData().getCargo_type());
                // Drops keys from an earlier filter so deselected groups stop applying, while
                // keeping the region picks written by setList.
                filterMap.keySet().retainAll(Arrays.asList("start_code", "end_code"));
                // The filtered request is page 1, and getGoodsSorce2 does not increment. A later
                // load-more therefore asks for page 2 with these same filters.
                page = 1;
                filterMap.put("page", "1");
                if (mlist1.size() != 0) {
                    filterMap.put("use_car_type", mlist1.get(0));
                }
                if (mlist2.size() != 0) {
                    // Only the first chosen use time is sent, with its commas removed.
                    filterMap.put("use_time", mlist2.get(0).replace(",",""));
                }
                if (!TextUtils.isEmpty(et_weight_min.getText().toString())) {
                    filterMap.put("min_weight", et_weight_min.getText().toString());
                }
                if (!TextUtils.isEmpty(et_weight_max.getText().toString())) {
                    filterMap.put("max_weight", et_weight_max.getText().toString());
                }
                if (!TextUtils.isEmpty(et_car_length.getText().toString())) {
                    // A typed car length is sent along with the chosen length codes.
                    mlist4.add(et_car_length.getText().toString());
                }
                if (mlist4.size() != 0) {
                    // The list is first turned into text and Gson then encodes that text as a JSON
                    // string. For codes 3 and 5, the value sent is the quoted string "[3, 5]".
                    filterMap.put("vehicle_length", new Gson().toJson(mlist4.toString()));
                }
                if (mlist5.size() != 0) {
                    filterMap.put("vehicle_type", new Gson().toJson(mlist5.toString()));
                }
                if (mlist6.size() != 0) {
                    filterMap.put("cargo_type", new Gson().toJson(mlist6.toString()));
                }
                // Sent as request code 3, whose handler replaces the whole list instead of
                // appending to it.
                getGoodsSorce2(filterMap);

                filterPop.dismiss();
            }
        });
    }

    /**
     * Returns each group to its first item and drops every filter key but the region codes.
     * Callers must refresh the six adapters themselves, and index 0 must exist in each group.
     */
    private void resetAll() {
        clearAllItem(carFilterBean.getData().getUse_car_type());
        clearAllItem(carFilterBean.getData().getCargo_type());
        clearAllItem(carFilterBean.getData().getUse_time());
        clearAllItem(carFilterBean.getData().getVehicle_car_type());
        clearAllItem(carFilterBean.getData().getVehicle_length());
        clearAllItem(carFilterBean.getData().getWeight());
        carFilterBean.getData().getUse_car_type().get(0).setChoosed(true);
        carFilterBean.getData().getCargo_type().get(0).setChoosed(true);
        carFilterBean.getData().getUse_time().get(0).setChoosed(true);
        carFilterBean.getData().getVehicle_car_type().get(0).setChoosed(true);
        carFilterBean.getData().getVehicle_length().get(0).setChoosed(true);
        carFilterBean.getData().getWeight().get(0).setChoosed(true);
        filterMap.keySet().retainAll(Arrays.asList("start_code", "end_code"));
    }

    /**
     * Returns the codes of chosen items in list order, skipping "0". The result is empty when only
     * the no-limit item is chosen or nothing is.
     */
    private List<String> getChoosedItem(List<CarFilterBean.ItemType> list) {
        List<String> mlist = new ArrayList<>();
        for (CarFilterBean.ItemType itemType : list) {
            if (itemType.isChoosed()) {
                if (!itemType.getCode().equals("0")) {
                    mlist.add(itemType.getCode());
                }
            }
        }
        return mlist;
    }

    private void clearAllItem(List<CarFilterBean.ItemType> list) {
        for (CarFilterBean.ItemType itemType : list) {
            itemType.setChoosed(false);
        }
    }

    /**
     * Multi-choice rule for groups whose item 0 means no limit. Tapping item 0 while it is
     * unselected selects it alone, and tapping it while selected does nothing. Any other tap
     * clears item 0 and toggles the tapped item. For example, with items 2 and 3 chosen, tapping 2
     * leaves only 3. Deselecting every item leaves none chosen, and then no key is sent.
     */
    private void onItemClick(int position, List<CarFilterBean.ItemType> list) {
        boolean isChoosed = list.get(position).isChoosed();
        if (position == 0) {
            //不限
            if (!isChoosed) {
                clearAllItem(list);
                list.get(position).setChoosed(true);

            }
        } else {
            list.get(0).setChoosed(false);
            list.get(position).setChoosed(!isChoosed);
        }
    }

    /**
     * 起始点 0  目的地 1
     *
     * @param type
     */
    private void initPop(int type) {
        // The picker works on a copy of the committed selection for one side (0 origin, 1
        // destination). Only the clear and confirm buttons pass it to setList, so leaving the
        // popup any other way keeps the committed lists unchanged.
        final List<AddressBean> tempList = new ArrayList<>();
        if (type == 0) {
            tempList.addAll(choosedCity);
        } else {
            tempList.addAll(choosedCity2);
        }
        View view = View.inflate(getActivity(), R.layout.view_address_choose, null);
        //第一个参数是布局，第二参数是宽度，第三个参数是高度，第四个参数是否可以获取焦点
        PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Outside taps do not close this popup, unlike the filter popup.
        pop.setOutsideTouchable(false);
        pop.showAsDropDown(iv_pop);
        RecyclerView rv_choosed = view.findViewById(R.id.rv_choosed);
        int space = ScreenUtil.dip2px(7);
        rv_choosed.addItemDecoration(new GridSpacingItemDecoration(4, space, true));
        rv_choosed.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // The top grid shows the working selection, and tapping an entry there removes it.
        final CityAdapter adapter = new CityAdapter();
        adapter.isChoosedAdapter = true;
        adapter.setData(tempList);
        adapter.typeStartEnd = type;
        rv_choosed.setAdapter(adapter);


        RecyclerView rv_history = view.findViewById(R.id.rv_history);
        TextView tv_address_back = view.findViewById(R.id.tv_address_back);
        TextView tv_city_choosed = view.findViewById(R.id.tv_city_choosed);
        TextView tv_clear = view.findViewById(R.id.tv_clear);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        rv_history.addItemDecoration(new GridSpacingItemDecoration(4, space, true));
        rv_history.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        final CityAdapter adapter2 = new CityAdapter();
        rv_history.setAdapter(adapter2);
        RecyclerView rv_city = view.findViewById(R.id.rv_city);
        rv_city.addItemDecoration(new GridSpacingItemDecoration(4, space, true));
        rv_city.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        // Drill-down grid that starts at provinces. adapter3.type tracks the level: 0 province, 1
        // city, 2 district. It also receives the working selection through setData2.
        final CityAdapter adapter3 = new CityAdapter();
        adapter3.typeStartEnd = type;
        adapter3.setData(CityData.getProvinceList());
        adapter3.setData2(tempList);
        rv_city.setAdapter(adapter3);

        adapter3.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // A province tap switches to that province's cities, using the province code the
                // adapter holds.
                if (adapter3.type == 0) {
                    tv_address_back.setVisibility(View.VISIBLE);
                    tv_city_choosed.setText("选择：" + adapter3.getData().get(position).getCityName());
                    adapter3.setData(CityData.getCityList(adapter3.proviceCode));
                    adapter3.type = 1;
                } else if (adapter3.type == 1) {
                    tv_address_back.setVisibility(View.VISIBLE);
                    // At city level, a cityCode held by the adapter that ends in 0000 keeps the
                    // grid on city level: it reloads the list and toggles the tapped item in the
                    // selection. Any other code opens that city's districts.
                    if (adapter3.cityCode.endsWith("0000")) {
                        adapter3.setData(CityData.getCityList(adapter3.cityCode));
                        addOrRemove(tempList, adapter3, position, adapter, adapter3.type);
                    } else {
                        adapter3.setData(CityData.getDistrictList(adapter3.cityCode));
                        adapter3.type = 2;
                    }
                } else {
                    // At district level, each tap toggles that district in the selection.
                    addOrRemove(tempList, adapter3, position, adapter, adapter3.type);
                }
            }
        });
        adapter.setOnItemClickListener(new CityAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                //点击已选的 需要将列表里的也取消
                List<AddressBean> cityList;
                // To unmark the removed entry in the drill-down data, its source list is found by
                // its parent code: the city list when that code ends in 0000, otherwise the
                // district list. The entry with the matching code has this side's flag cleared.
                if (tempList.get(position).getCityInCode().endsWith("0000")) {
                    cityList = CityData.getCityList(tempList.get(position).getCityInCode());
                } else {
                    cityList = CityData.getDistrictList(tempList.get(position).getCityInCode());
                }
                for (AddressBean addressBean : cityList) {
                    if (addressBean.getCityCode().equals(tempList.get(position).getCityCode())) {
                        if (type == 0) {
                            addressBean.setChoosed(false);
                        } else {
                            addressBean.setChoosed2(false);
                        }
                        break;
                    }
                }
                tempList.remove(position);
                adapter.setData(tempList);
                adapter3.notifyDataSetChanged();
            }
        });
        tv_address_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back moves up one level. At province level it does nothing.
                if (adapter3.type == 2) {
                    adapter3.setData(CityData.getCityList(adapter3.proviceCode));
                    adapter3.type = 1;
                    tv_address_back.setVisibility(View.VISIBLE);
                } else if (adapter3.type == 1) {
                    adapter3.setData(CityData.getProvinceList());
                    adapter3.type = 0;
                    tv_address_back.setVisibility(View.GONE);
                }
            }
        });
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear commits an empty selection, which shows 全国 (nationwide) and sends an empty
                // code list. It then resets the drill-down marks for this side and closes the
                // popup.
                tempList.clear();
                adapter.setData(tempList);
                setList(tempList, type, adapter3);
                adapter3.setClearData();
                CityData.clearDisrict(type);
                pop.dismiss();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm commits the working selection, which also reloads the list from page 1,
                // and then closes the popup.
                setList(tempList, type, adapter3);
                pop.dismiss();
            }
        });
    }


    /**
     * 增加或删除
     * 类型选择，市，区
     *
     * @param tempList
     * @param adapter3
     * @param position
     * @param adapter
     */
    private void addOrRemove(List<AddressBean> tempList, CityAdapter adapter3, int position, CityAdapter adapter, int temptype) {
        // Toggles the tapped drill-down item in the working selection, matching by name. A match
        // is removed and unmarked in adapter3. Otherwise the tapped bean itself is added, stamped
        // with the current province code and name and the parent code. setList and the removal
        // handler later read those stamped fields.
        boolean isAdd = false;
        for (int i = 0; i < tempList.size(); i++) {
            if (tempList.get(i).getCityName().equals(adapter3.getData().get(position).getCityName())) {
                isAdd = true;
                //删除
                tempList.remove(i);
                adapter.setData(tempList);
                adapter3.setClearItem(position);
                break;
            }
        }
        if (!isAdd) {
            //增加
            AddressBean addressBean;
            // When adapter3 holds no items, a fresh bean is created and only the stamped fields
            // are set on it.
            if (adapter3.getData().size() == 0) {
                addressBean = new AddressBean();
            } else {
                addressBean = adapter3.getData().get(position);
            }
            addressBean.setProvinceCode(adapter3.proviceCode);
            addressBean.setProvinceName(adapter3.provinceName);
            addressBean.setCityInCode(adapter3.cityCode);
            tempList.add(addressBean);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 更新首页选项
     *
     * @param tempList
     * @param type
     */
    private void setList(List<AddressBean> tempList, int type, CityAdapter cityAdapter) {
        // Commits the working list for one side, builds its code list, sets the header label and
        // reloads the list.
        if (type == 0) {
            choosedCity.clear();
            choosedCity.addAll(tempList);
        } else {
            choosedCity2.clear();
            choosedCity2.addAll(tempList);
        }
        StringBuffer stringBuffer = new StringBuffer();
        List<String> codeList = new ArrayList<>();
        for (int i = 0; i < tempList.size(); i++) {
            // Codes are sent in the order they were selected.
            codeList.add(tempList.get(i).getCityCode());
            stringBuffer.append(tempList.get(i).getCityName());
            if (i != tempList.size()) {
                stringBuffer.append(",");
            }
        }
        if (type == 0) {
            if (choosedCity.size() == 0) {
                //全国
                tv_from.setText("全国");
            } else {
                // The label comes from the last chosen entry: its parent name if it has one, else
                // the province name when its code ends in 0000, else its own name.
                if (!TextUtils.isEmpty(choosedCity.get(choosedCity.size() - 1).getParentCityName())) {
                    tv_from.setText(choosedCity.get(choosedCity.size() - 1).getParentCityName());
                } else {
                    if (choosedCity.get(choosedCity.size() - 1).getCityCode().endsWith("0000")) {
                        tv_from.setText(choosedCity.get(choosedCity.size() - 1).getProvinceName());
                    } else {
                        tv_from.setText(choosedCity.get(choosedCity.size() - 1).getCityName());
                    }
                }
            }
            // When the label is 全国 (nationwide), the code list is emptied so no region filter
            // applies.
            if (tv_from.getText().toString().equals("全国")) {
                codeList.clear();
            }
            // The list object itself goes into filterMap, which is sent through
            // requestPostWithObject. tv_ok keeps this key when it rebuilds filters.
            filterMap.put("start_code", codeList);
        } else {

            if (choosedCity2.size() == 0) {
                //全国
                tv_destination.setText("全国");
            } else {
                if (!TextUtils.isEmpty(choosedCity2.get(choosedCity2.size() - 1).getParentCityName())) {
                    tv_destination.setText(choosedCity2.get(choosedCity2.size() - 1).getParentCityName());
                } else {
                    if (choosedCity2.get(choosedCity2.size() - 1).getCityCode().endsWith("0000")) {
                        tv_destination.setText(choosedCity2.get(choosedCity2.size() - 1).getProvinceName());
                    } else {
                        tv_destination.setText(choosedCity2.get(choosedCity2.size() - 1).getCityName());
                    }
                }
            }
            if (tv_destination.getText().toString().equals("全国")) {
                codeList.clear();
            }
            filterMap.put("end_code", codeList);
        }
        //刷新
        page = 0;
        // page was just reset to 0, so this asks for page 1 and its response clears the old items.
        // Keys set by the filter popup stay in filterMap and still apply.
        getGoodsSorce();
        getOrder();
    }

    private void getOrder() {
    }

    private void getGoodsSorce2(HashMap<String, Object> filterMap) {
        // Sends filterMap as it is, without touching page. The code 3 response replaces the list.
        getP().requestPostWithObject(3, "https://logistics.example/api/v1/page/cargo/index?", filterMap);
    }

    private void getGoodsSorce() {
        // Increments before sending, so the counter always holds the page just requested. The code
        // 1 response compares it with last_page.
        page++;
        filterMap.put("page", "" + page);
        getP().requestPostWithObject(1, "https://logistics.example/api/v1/page/cargo/index?", filterMap);
    }

    //获取筛选条件
    private void getFilterData() {
        HashMap<String, String> param = new HashMap<>();
        // Requests the filter conditions with code 2. The response builds the filter popup.
        getP().requestPost(2, "https://logistics.example/api/v1/page/cargo/condition?");
    }

    @Override
    public void requestCurrencyView(int code, String response) {
        // One callback serves every presenter response and dispatches on the request code. Each
        // response first stops both spinners and closes the progress dialog.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        Tools.closeProgressDialog();
        if (code == 1) {
            GoodsSourceBean goodsSourceBean = new Gson().fromJson(response, GoodsSourceBean.class);
            // Only a result code of "1" updates the list. Any other result leaves it as it was.
            if (goodsSourceBean != null && goodsSourceBean.getResult() != null && goodsSourceBean.getResult().getCode().equals("1")) {
                // Page 1 means a fresh load (first load, refresh or region change), so the old
                // items go.
                if (page == 1) {
                    mAdapterData.clear();
                }
                if (page == 1 && goodsSourceBean.getData().size() == 0) {
                    ll_empty.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.GONE);
                }
                // Reaching last_page turns off load-more. For example, with last_page 3 the third
                // request sets no-more-data.
                if (page == goodsSourceBean.getMeta().getLast_page()) {
                    //全部数据加载完成
                    refreshLayout.setNoMoreData(true);
                }
                mAdapterData.addAll(goodsSourceBean.getData());
                // Distances are recomputed for all items, old and new, before the list is handed
                // to the adapter.
                calcDistance();
                homeAdapter.setData(mAdapterData);
            }
        } else if (code == 2) {
            // Parses the filter groups. initFilterPop(false) then builds the popup and sets
            // defaults without showing it.
            carFilterBean = new Gson().fromJson(response, CarFilterBean.class);
            initFilterPop(false);
        } else if (code == 3) {
            // The list is cleared before parsing, so a failed filtered request leaves an empty
            // list and shows the empty view.
            mAdapterData.clear();
            GoodsSourceBean goodsSourceBean = new Gson().fromJson(response, GoodsSourceBean.class);
            if (goodsSourceBean != null && goodsSourceBean.getResult() != null && goodsSourceBean.getResult().getCode().equals("1")) {
                mAdapterData.addAll(goodsSourceBean.getData());
                calcDistance();
                homeAdapter.setData(mAdapterData);
            } else {
                homeAdapter.notifyDataSetChanged();
            }
            if (mAdapterData.size() == 0) {
                ll_empty.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.GONE);
            }
        } else if (code == 5) {
        } else if (code == 10) {
            try {
                // Stores driver id and auth status for the item-click checks, and the phone number
                // in Const. Any parse or null error is caught and logged, leaving the old values
                // in place.
                DriverInfoBean bean = new Gson().fromJson(response, DriverInfoBean.class);
                shareference.setDriverId(bean.getData().getDriver_id() + "");
                shareference.setAuthStatus(bean.getData().getDriver_status());
                Const.PHONE = bean.getData().getPhone();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (code == 11) {
            try {
                BillBean billBean = new Gson().fromJson(response, BillBean.class);
            } catch (Exception e) {
                e.printStackTrace();
                aMapLocationClientOption.setOnceLocation(true);
                aMapLocationClient.startLocation();
            }

        }
    }

    private void calcDistance() {
        // Sets every loaded item's distance from its start latitude and longitude. It runs after
        // each list response that updates the list.
        for (GoodsSourceBean.DataBean dataBean : mAdapterData) {
            dataBean.setDistance(Tools.calcDistance(dataBean.getStart_lat(), dataBean.getStart_lon()));
            Log.e("distance", dataBean.getDistance() + "");
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        // A failed request only stops the spinners. The list, the empty view and the page counter
        // stay as they were.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onClick(View v) {
        // Header clicks. The filter and region buttons open popups anchored below iv_pop.
        switch (v.getId()) {
            case R.id.tv_test:
                startActivity(new Intent(getActivity(), CarInfoActivity.class));
                break;
            case R.id.iv_change:
                //弹出dialog
                new MyDialog().getDialog(getActivity(), "提示", "确定切换身份？", "切换", "取消", new MyDialog.CallBack() {
                    @Override
                    public void sure() {
                        // Confirming a switch of identity logs the user out and then closes all
                        // activities through ActivityManger.
                        SelectIdentityActivity.logout(getActivity(), true);
                        ActivityManger.finshApp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.ll_filter:
                initFilterPop(true);
                break;
            case R.id.ll_from:
                initPop(0);
                break;
            case R.id.ll_destination:
                initPop(1);
                break;
        }
    }

    /**
     * Receives this fragment's lifecycle and visibility events from the overrides below, so the
     * immersion bar library can apply initImmersionBar when the fragment becomes visible.
     */
    private SimpleImmersionProxy mSimpleImmersionProxy = new SimpleImmersionProxy(this);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser);
        Log.e("hidden", "setUserVisibleHint");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mSimpleImmersionProxy.onDestroy();
        // Stops the periodic location updates started in Location().
        aMapLocationClient.stopLocation();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mSimpleImmersionProxy.onHiddenChanged(hidden);
        // Re-reads driver info when the fragment is shown again, as onResume does.
        if (!hidden) {
            getP().requestPost(10, "https://logistics.example/api/v1/driver/get_info?");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mSimpleImmersionProxy.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean immersionBarEnabled() {
        //是否启用沉浸式
        return true;
    }

    @Override
    public void initImmersionBar() {
        // Sets a white status bar with dark icons for this screen.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected int setview() {
        return R.layout.fragment_home;
    }

}
