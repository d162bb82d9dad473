/*
 * Shows a paged list of transport bills, optionally filtered by month. page is incremented before
 * each request, so the first request asks for page 1. A page-1 reply replaces the list, later
 * pages are appended, and load-more is switched off once page equals the server's last page.
 * Choosing a month through the adapter restarts paging, and tapping a row opens the detail screen
 * with that bill's driver_bill_id.
 */
package com.zalvivik.ange.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseActivity;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.TransportBillAdapter;
import com.zalvivik.ange.bean.TransportBillBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TransportBillActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {

    private RecyclerView recyclerView;
    private TransportBillAdapter adapter;
    /**
     * Shared with the adapter through setData and changed in place, followed by
     * notifyDataSetChanged, so this list object must not be replaced.
     */
    private List<TransportBillBean.DataBean> mList = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    /**
     * Null until a month is picked; while empty, no month parameter is sent.
     */
    private String month;
    private View ll_empty;

    public int setxmlview() {
        return R.layout.activity_transport_list;
    }

    @Override
    protected boolean hidetitle() {
        return false;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected String settitle() {
        return null;
    }

    @Override
    protected void initview() {
        initData();
    }

    /**
     * Undoes the increment made in getData so the next load asks for the same page again; for
     * example, if page 3 fails, page drops to 2 and the next load requests 3.
     */
    @Override
    public void requestCurrencyViewFailed() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        page--;
    }

    private void initData() {
        ll_empty = findViewById(R.id.ll_empty);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-to-refresh is turned off, so in the shown code paging restarts only when a month is
        // picked.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset to 0 rather than 1 because getData increments before sending.
                page = 0;

                refreshLayout.setEnableLoadMore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TransportBillAdapter();
        adapter.setData(mList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new TransportBillAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // The id is passed as a string, and the detail screen reads it back with
                // getStringExtra.
                startActivity(new Intent(TransportBillActivity.this, TransportBillDetailActivity.class).putExtra("id", mList.get(position).getDriver_bill_id() + ""));
            }

            @Override
            public void onTimeClickListener(String time) {
                // Load-more is re-enabled because an earlier month may already have reached its
                // last page.
                month = time;
                page = 0;
                refreshLayout.setEnableLoadMore(true);
                getData();
            }
        });
        getData();

    }

    /**
     * Number of the most recently requested page; 0 means none requested yet.
     */
    private int page;

    private void getData() {
        page++;
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(month)) {
            map.put("month", month + "");
        }
        map.put("page", page + "");
        // Every list request uses request number 1, which is the only reply type handled below.
        getP().requestPost(1, "https://api.example/api/v1/page/my/get_transport_order_bill?", map);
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
    public void requestCurrencyView(int type, String json) {
        // Both indicators stop for every reply, even one whose type is not handled.
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if (type == 1)
        {
            TransportBillBean transportBillBean = new Gson().fromJson(json, TransportBillBean.class);
            if (transportBillBean != null && transportBillBean.getResult() != null) {
                if (transportBillBean.getResult().getCode().equals("1")) {
                    // Page 1 means a fresh query (first load or new month), so older rows are
                    // dropped before adding.
                    if (page == 1) {
                        mList.clear();
                    }
                    mList.addAll(transportBillBean.getData());
                    // The empty view replaces the list only when the first page comes back with no
                    // rows.
                    if (page == 1 && mList.size() == 0) {
                        ll_empty.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        ll_empty.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();

                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // For example, with last_page 3, load-more is turned off after the third page
                    // arrives.
                    if (page == transportBillBean.getMeta().getLast_page()) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            }
        }
    }
}
