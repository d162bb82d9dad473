/*
 * Shows one tab of orders as a paged, pull-to-refresh list whose tab value is set through setData.
 * Rows can be opened, cancelled, given images or rated. requestData raises page and posts request
 * type 1. requestCurrencyView fills the list for type 1 and reloads from page 1 after a cancel
 * (type 2) or a successful rating (type 4). Reloads also start on resume, when the tab becomes
 * visible, and on a RESULT_OK return, so one action can send more than one list request.
 */
package com.zalvivik.ange.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseFragment;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.activity.BankCardActivity;
import com.zalvivik.ange.activity.BillActivity;
import com.zalvivik.ange.activity.EditPicActivity;
import com.zalvivik.ange.adapter.BillAdapter;
import com.zalvivik.ange.bean.BillBean;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.MyDialog;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WaybillItemFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView {
    private RecyclerView recyclerView;
    private View ll_empty;
    /**
     * Sent unchanged as the "tab" parameter in every list request.
     */
    private String tab;
    private List<BillBean.DataBean> mDatas = new ArrayList<>();
    private RefreshLayout refreshLayout;
    /**
     * Last page requested; 0 means the next request asks for page 1.
     */
    private int page;
    private BillAdapter billAdapter;
    private ImageView view_empty;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    public void setData(String tab) {
        this.tab = tab;
    }

    @Override
    protected int setview() {
        return R.layout.view_recycleview;
    }

    @Override
    protected void initview() {
        billAdapter = new BillAdapter();
        recyclerView = findviewById(R.id.recyclerView);
        ll_empty = findviewById(R.id.ll_empty);
        // Looked up inside ll_empty rather than from the root, so the image belongs to the
        // empty-state block.
        view_empty = ll_empty.findViewById(R.id.iv_empty);
        view_empty.setImageResource(R.drawable.list_pic_blank);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(billAdapter);
        refreshLayout = findviewById(R.id.refreshLayout);
        // Resetting page makes the response replace the list instead of appending.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                requestData();

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestData();
            }
        });
        billAdapter.setOnItemClickListener(new BillAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // Opened for result with request code 100, so a RESULT_OK return reloads the list.
                startActivityForResult(new Intent(getActivity(), BillActivity.class).putExtra("id", mDatas.get(position).getOrder_id()),100);
            }

            @Override
            public void onCancelClick(int position, String action) {
                // The action "查看" opens the same screen without waiting for a result. Any other
                // action asks for confirmation before cancelling.
                if (action.equals("查看")) {
                    startActivity(new Intent(getActivity(), BillActivity.class).putExtra("id", mDatas.get(position).getOrder_id()));
                } else {
                    //提示取消
                    new MyDialog().getDialog(getActivity(), "提示", "确认取消订单", "确定", "取消", new MyDialog.CallBack() {
                        @Override
                        public void sure() {
                            // Confirming posts the cancel as request type 2, whose response
                            // reloads the list.
                            cancelOrder(mDatas.get(position).getOrder_id());
                        }
                        @Override
                        public void cancel() {
                        }
                    });
                }
            }

            @Override
            public void onUploadClick(int type, int position) {
                // Request code 36. The type argument from the adapter is passed through as "type".
                startActivityForResult(new Intent(getActivity(), EditPicActivity.class).putExtra("id", mDatas.get(position).getOrder_id())
                        .putExtra("note",""+mDatas.get(position).getAdmin_desc())
                        .putExtra("status", mDatas.get(position).getStatus())
                        .putExtra("at_id", mDatas.get(position).getTransport_order_id())
                        .putExtra("start_code", mDatas.get(position).getStart_code())
                        .putExtra("end_code", mDatas.get(position).getEnd_code()).putExtra("type",type), 36);//跳转修改图片
            }

            @Override
            public void onEvaluteListener(int position, String eval, String star) {
                // Posted as request type 4; only a result code "1" reloads the list.
                HashMap<String, String> map = new HashMap<>();
                map.put("order_id", mDatas.get(position).getOrder_id());
                map.put("transport_order_id", mDatas.get(position).getTransport_order_id());
                map.put("star", star);
                map.put("content", eval);
                getP().requestPost(4, "https://app-server.example/api/v1/evaluate?", map);
            }
        });

        isFirst = true;

    }
    boolean isFirst;
    /**
     * Each resume reloads from page 1, on top of the visibility reload below.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("ss","onResume");
        page = 0;
        requestData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.e("ss","setUserVisibleHint"+isVisibleToUser);
        // Becoming the visible tab reloads page 1, so switching tabs refreshes that tab's list.
        if(isVisibleToUser){
            page = 0;
            requestData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("ss","hidden"+hidden);
    }

    private void cancelOrder(String id) {
        HashMap<String, String> map = new HashMap<>();
        map.put("order_id", id);
        getP().requestPost(2, "https://app-server.example/api/v1/page/order/driverCancel?", map);
    }

    /**
     * Example: page 0 becomes 1 and sends "1". A load-more from page 1 sends "2".
     */
    private void requestData() {
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        map.put("tab", tab);
        getP().requestPost(1, "https://app-server.example/api/v1/page/order/getOrderList?", map);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Both animations stop before parsing. A null bean or null result ends here, and a code other
     * than "1" shows the server message.
     */
    @Override
    public void requestCurrencyView(int type, String data) {
        //结束刷新
        Log.e("body", data);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (type == 1) {
            BillBean bean = new Gson().fromJson(data, BillBean.class);
            if (bean != null) {
                if(bean.getResult()==null)
                    return;
                if (bean.getResult().getCode().equals("1")) {
                    // Only an empty first page shows the empty view; an empty later page leaves
                    // the list as it was.
                    if (page == 1&&bean.getData().size()==0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        Log.e("ll_empty","ll_empty");
                    } else {
                        ll_empty.setVisibility(View.GONE);
                    }
                    if(page==1)
                        mDatas.clear();
                    // Example: last_page 3 and page 3 turn off further load-more.
                    if (bean.getMeta().getLast_page() == page) {
                        refreshLayout.setNoMoreData(true);
                    }
                    mDatas.addAll(bean.getData());
                    // The adapter is handed mDatas again on every response before the redraw.
                    billAdapter.setData(mDatas);
                    billAdapter.notifyDataSetChanged();
                } else {
                    showToast("" + bean.getResult().getMessage());
                }
            }
        } else if (type == 2) {
            //取消回调
            MyResultBean bean = new Gson().fromJson(data, MyResultBean.class);
            // Any parsed cancel response reloads the list, whatever its result code.
            if (bean != null) {
                page = 0;
                requestData();
            }
        }else if (type == 4) {
            MyResultBean bean = new Gson().fromJson(data, MyResultBean.class);
            // Null checks come first, so a missing result counts as failure and shows the failure
            // message.
            if (bean != null&&bean.getResult()!=null&&bean.getResult().getCode().equals("1")) {
                page = 0;
                requestData();
                Tools.showInfo(getActivity(),"评价成功");
            }else{
                Tools.showInfo(getActivity(),"评价失败");
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        // Only stops the animations; no message is shown and page keeps the value that was sent.
        Log.e("body", "requestCurrencyViewFailed");
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    /**
     * The result code is checked for every request code, so returns from both code 100 and code 36
     * are handled the same way.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("resultCode", "resultCode2=" + resultCode);
        // RESULT_OK reloads from page 1. Result code 300 opens the bank card screen
        // instead.
        if(resultCode==Activity.RESULT_OK){
            page = 0;
            requestData();
        }
        else if(resultCode==300){
            startActivity(new Intent(getActivity(),BankCardActivity.class));
        }
    }
}
