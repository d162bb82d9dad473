/*
 * Shows a paged list of trade demands in a pull-to-refresh list, and handles taps on entries, the
 * search bar, a manual refresh button and an identity-switch icon. Each page is fetched through
 * the presenter's requestPost as request type 1. The reply arrives in requestCurrencyView, which
 * clears the shared data list on page 1, appends the page and refreshes the adapter. getInfo
 * advances the page counter before sending, so every refresh path first resets it to 0. When the
 * first page is empty, a placeholder view replaces the list.
 */
package com.zalvivik.ange.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.zalvivik.ange.Base.ActivityManger;
import com.zalvivik.ange.Base.BaseFragment;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.Base.Shareference;
import com.zalvivik.ange.R;
import com.zalvivik.ange.activity.LoginActivity;
import com.zalvivik.ange.activity.SelectIdentityActivity;
import com.zalvivik.ange.activity.TradingRequireActivity;
import com.zalvivik.ange.activity.TradingSearchActivity;
import com.zalvivik.ange.activity.TradingTBActivity;
import com.zalvivik.ange.adapter.TradingHomeAdapter;
import com.zalvivik.ange.bean.TradingHomeBean;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.MyDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradingHomeFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView, View.OnClickListener, SimpleImmersionOwner {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    TradingHomeAdapter tradingHomeAdapter;
    /**
     * Handed to the adapter through setData, and indexed by adapter position in the click
     * callbacks. It is changed only in requestCurrencyView, which then calls notifyDataSetChanged.
     */
    private List<TradingHomeBean.DataDTO> data = new ArrayList<>();
    View tv_refresh, iv_change, ll_empty;
    ImageView iv_empty;
    /**
     * Number of the last page requested, with 0 meaning none yet. Example: a refresh sets 0,
     * getInfo then sends page 1, and a later load-more sends page 2.
     */
    int page;
    /**
     * Set only by the refresh button, so the no-data toast appears after a manual refresh but not
     * after a pull-to-refresh or the first load. It is cleared once that toast shows or a request
     * fails.
     */
    boolean isClickRefresh;

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected void initview() {
        tv_refresh = findviewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(this);
        iv_empty = findviewById(R.id.iv_empty);
        iv_change = findviewById(R.id.iv_change);
        ll_empty = findviewById(R.id.ll_empty);
        tradingHomeAdapter = new TradingHomeAdapter();
        refreshLayout = findviewById(R.id.refreshLayout);
        recyclerView = findviewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(tradingHomeAdapter);
        iv_change.setOnClickListener(this);
        findviewById(R.id.ll_search).setOnClickListener(this);
        tradingHomeAdapter.setOnItemClickListener(new TradingHomeAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // Opens the detail screen for the tapped entry, passing its id as the string extra
                // "bid".
                startActivity(new Intent(getActivity(), TradingRequireActivity.class).putExtra("bid", "" + data.get(position).getId()));
            }

            @Override
            public void onBtnClickListener(int position) {
                // Without a stored token the user is sent to login instead of bidding.
                if (TextUtils.isEmpty(Shareference.TOKEN2)) {
                    getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    // An entry with no biddings (null or empty) may still refuse a bid. Statuses
                    // 0, 3 and 2 each show a message and stop, and only other statuses open
                    // TradingTBActivity with the entry's id. An entry that already has biddings
                    // only shows a message.
                    if (data.get(position).getBiddings() == null || data.get(position).getBiddings().size() == 0) {
                        if (data.get(position).getStatus() == 0) {
                            Tools.showInfo(getActivity(), "报价未开始");
                        } else if (data.get(position).getStatus() == 3) {
                            Tools.showInfo(getActivity(), "报价已结束");
                        } else if (data.get(position).getStatus() == 2) {
                            Tools.showInfo(getActivity(), "请勿重复报价");
                        } else {
                            startActivity(new Intent(getActivity(), TradingTBActivity.class).putExtra("bid", "" + data.get(position).getId()));
                        }
                    } else {
                        Tools.showInfo(getActivity(), "已报价");
                    }
                }
            }
        });
        tradingHomeAdapter.setData(data);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 0 makes getInfo request page 1, which the response handler treats
                // as a fresh list to clear.
                page = 0;
                getInfo();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No reset here, so the next page number is requested and its items are appended.
                getInfo();
            }
        });
        // Initial load: page starts at 0, so this requests page 1.
        getInfo();
    }

    @Override
    protected int setview() {
        return R.layout.fragment_trading_home;
    }

    @Override
    public void requestCurrencyView(int type, String msg) {
        // Both indicators are closed on every reply, whichever gesture started the request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (type == 1) {
            TradingHomeBean bean = new Gson().fromJson(msg, TradingHomeBean.class);
            // Only result code "1" updates the list; any other code leaves the list and views as
            // they are.
            if (bean.getResult().getCode().equals("1")) {
                if (page == 1) {
                    data.clear();
                }
                // An empty first page swaps the list for the placeholder. An empty later page
                // takes the else branch, so the list stays visible with nothing appended.
                if (page == 1 && bean.getData().size() == 0) {
                    iv_empty.setImageResource(R.drawable.bid_placeholder);
                    ll_empty.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    if (isClickRefresh) {
                        isClickRefresh = false;
                        Tools.showInfo(getActivity(), "暂无数据");
                    }
                } else {
                    ll_empty.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                data.addAll(bean.getData());
                tradingHomeAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        isClickRefresh = false;
    }

    /**
     * Advances page and then sends it, so a caller sets page to one less than the page it wants.
     */
    private void getInfo() {
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", "" + page);
        getP().requestPost(1, "https://app.example/api/v1/trade/demandIssueList?", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(getActivity(), TradingSearchActivity.class));
                break;
            case R.id.tv_refresh:
                isClickRefresh = true;
                // Same reset as pull-to-refresh, but with the flag set so an empty first page also
                // shows a toast.
                page = 0;
                getInfo();
                break;
            case R.id.iv_change:
                // After confirmation, logs out through SelectIdentityActivity and then closes the
                // app's activities through ActivityManger.
                new MyDialog().getDialog(getActivity(), "提示", "确定切换身份？", "切换", "取消", new MyDialog.CallBack() {
                    @Override
                    public void sure() {
                        SelectIdentityActivity.logout(getActivity(), true);
                        ActivityManger.finshApp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
        }
    }

    @Override
    public void initImmersionBar() {
        // Status bar uses color c489AF8 with dark icons.
        ImmersionBar.with(this)
                .statusBarColor(R.color.c489AF8)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }
}
