/*
 * Shows a list backed by TradingOrderAdapter inside a refresh layout. Nothing is requested here.
 * Pull-to-refresh and load-more only close their indicators after a 2000 ms delay, the adapter is
 * given no data, and both presenter callbacks are empty. The list therefore shows whatever the
 * adapter holds by itself.
 */
package com.zalvivik.ange.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.Base.BaseFragment;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.adapter.TradingOrderAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class TradingOrderItemFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView {
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TradingOrderAdapter adapter;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        adapter = new TradingOrderAdapter();
        recyclerView = findviewById(R.id.recyclerView);
        refreshLayout = findviewById(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The argument is a delay in milliseconds, so the spinner stays for two seconds
                // and nothing is reloaded.
                refreshLayout.finishRefresh(2000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Same delayed close for load-more; no further page is fetched.
                refreshLayout.finishLoadMore(2000);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected int setview() {
        return R.layout.view_recycleview;
    }

    /**
     * No request is sent from this fragment, so this callback has nothing to handle.
     */
    @Override
    public void requestCurrencyView(int type, String msg) {

    }

    @Override
    public void requestCurrencyViewFailed() {

    }
}
