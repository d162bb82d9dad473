/*
 * Shows withdrawal bill records page by page in a RecyclerView inside a SmartRefreshLayout,
 * fetching each page through CurrencyPresenter.requestPost under action id 1. initview builds the
 * list and sends the first request; the load-more listener and the month filter callback from
 * WithDrawAdapter also go through getData, which sends the page and the optional month. Replies
 * come back in requestCurrencyView, which parses them with Gson, clears mList for page 1 or
 * appends for later pages, and turns load-more off at the last page. mList is handed to the
 * adapter once in initData; after that it is only changed in place and followed by
 * notifyDataSetChanged.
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
import com.zalvivik.ange.adapter.WithDrawAdapter;
import com.zalvivik.ange.bean.WithdrawListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Paged list of withdrawal bill records. page always holds the last page requested (a failed
 * request gives its page back), and getData increments it before sending, so the first request
 * asks for page 1.
 */
public class WithdrawListActivity extends BaseActivity<CurrencyPresenter> implements View.OnClickListener, CurrencyView {
    /**
     * Month filter sent with every request; it stays null until the adapter's time callback sets
     * it, and while null or empty no month parameter is sent.
     */
    private String month;
    /**
     * Compared in requestCurrencyView with 1, to clear old rows, and with meta last_page, to stop
     * loading more.
     */
    private int page;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WithDrawAdapter withDrawAdapter;
    /**
     * Rows from every page received so far for the current filter.
     */
    private List<WithdrawListBean.DataBean> mList = new ArrayList<>();


    @Override
    protected String settitle() {
        return null;
    }

    @Override
    public int setxmlview() {
        return R.layout.activity_withdraw_list;
    }

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected boolean hidetitle(){
        return false;
    }

    @Override
    protected void initview() {
        initData();
    }

    private void initData() {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Because refresh is turned off here, a pull gesture does not start the OnRefreshListener
        // below while it stays off.
        refreshLayout.setEnableRefresh(false);//禁用下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Like the month filter, this restarts at page 1 and turns load-more back on,
                // since the last-page check may have turned it off.
                page = 0;
                refreshLayout.setEnableLoadMore(true);
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here, so each load-more asks for the page after the last one requested.
                getData();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        withDrawAdapter = new WithDrawAdapter();
        withDrawAdapter.setOnItemClickListener(new WithDrawAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int postion) {
            }

            @Override
            public void onTimeClickListener(String time) {//选择筛选时间回调
                // Choosing a month restarts paging at page 1 and turns load-more back on. The old
                // rows stay until the page-1 reply clears them in requestCurrencyView.
                page = 0;
                month = time;
                refreshLayout.setEnableLoadMore(true);
                getData();
            }
        });
        withDrawAdapter.setData(mList);
        recyclerView.setAdapter(withDrawAdapter);
        // First request: page goes from 0 to 1.
        getData();
    }

    private void getData() {
        // The page is raised before sending, so requestCurrencyView sees the number that was
        // requested. For example, with page at 2 and a month chosen, the map holds the month and
        // page "3".
        page++;
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(month)){
            map.put("month",""+month);
        }
        map.put("page",""+page);
        // Action id 1 is the only id requestCurrencyView handles.
        getP().requestPost(1, "https://logistics.example/api/v1/page/my/driver_bill?", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void requestCurrencyView(int actionid, String result) {
        // Replies are used only when the bean parses and its result code is "1"; in every other
        // case nothing changes.
        if (actionid == 1) {
            WithdrawListBean bean = new Gson().fromJson(result, WithdrawListBean.class);
            if (null != bean) {
                if (bean.getResult() != null && bean.getResult().getCode().equals("1")) {
                    if (page == 1) {
                        // Page 1 replaces the list, so a new month or a refresh does not mix with
                        // old rows.
                        mList.clear();
                    }
                    mList.addAll(bean.getData());
                    withDrawAdapter.notifyDataSetChanged();
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    // With last_page 3, the reply for page 3 turns load-more off; if last_page is
                    // 1, the first reply turns it off straight away.
                    if (page == bean.getMeta().getLast_page()) {
                        refreshLayout.setEnableLoadMore(false);//本次加载完数据
                    }
                }
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        // Stops whichever spinner is running and gives the page number back; for example, if page
        // 3 fails, page returns to 2 and the next load-more asks for 3 again.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        page--;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
