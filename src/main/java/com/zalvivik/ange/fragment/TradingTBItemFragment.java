/*
 * Shows one status's bids in a paged, pull-to-refresh list and drives the shipping flow for a row.
 * Every load goes through getInfo, which bumps page and posts request type 1. requestCurrencyView
 * then clears mdata on page 1, appends the rows and toggles the empty view. A shipping tap opens a
 * transport screen chosen by logistics_type when the contract already has a deliver name.
 * Otherwise TransportDialog collects name, tel and address, and editAddress posts them as request
 * type 2. When that succeeds, the same screen opens with those values from deliver. setData must
 * run before the first load, because every request reads status.
 */
package com.zalvivik.ange.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseFragment;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.activity.TradingSearchActivity;
import com.zalvivik.ange.activity.TradingTBDetailActivity;
import com.zalvivik.ange.activity.TradingTBTransportAngeActivity;
import com.zalvivik.ange.activity.TradingTBTransportSelfActivity;
import com.zalvivik.ange.adapter.TradingTBAdapter;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.bean.TradingTbListBean;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.TBMoreDialog;
import com.zalvivik.ange.view.TransportDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradingTBItemFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView, View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    TradingTBAdapter tradingTBAdapter;
    /**
     * Last page requested, where 0 means none yet. getInfo increments before sending, so a reset
     * to 0 asks for page 1.
     */
    int page;
    int status;
    ImageView iv_empty;
    /**
     * Only the refresh button sets this. While it is set, an empty first page also shows a toast.
     * It is cleared after that toast or on failure.
     */
    boolean isClickRefresh;
    /**
     * The row whose shipping button was tapped. It is read again when the type 2 reply arrives, to
     * pick the screen and the contract.
     */
    int clickedPos;
    View tv_title3, ll_empty;
    View tv_refresh;
    /** The consignor last saved, handed on to the transport screen as name, tel and address. */
    Intent deliver = new Intent();
    private List<TradingTbListBean.DataDTO> mdata = new ArrayList<>();


    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    @Override
    protected int setview() {
        return R.layout.fragment_trading_home;
    }


    @Override
    protected void initview() {
        tv_refresh = findviewById(R.id.tv_refresh);
        tv_title3 = findviewById(R.id.tv_title3);
        tv_title3.setVisibility(View.GONE);
        findviewById(R.id.ll_search).setOnClickListener(this);
        iv_empty = findviewById(R.id.iv_empty);

        ll_empty = findviewById(R.id.ll_empty);
        tradingTBAdapter = new TradingTBAdapter();
        refreshLayout = findviewById(R.id.refreshLayout);

        recyclerView = findviewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(tradingTBAdapter);
        tradingTBAdapter.setData(mdata);
        tv_refresh.setOnClickListener(this);

        tradingTBAdapter.setOnItemClickListener(new TradingTBAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // These callbacks look rows up in mdata by adapter position, so they rely on the
                // adapter showing mdata in the same order.
                startActivity(new Intent(getActivity(), TradingTBDetailActivity.class).putExtra("bid", mdata.get(position).getId() + ""));
            }

            @Override
            public void onMoreClickListener(int position) {
                new TBMoreDialog().getDialog(getActivity(), mdata.get(position).getGetContract(), new TBMoreDialog.CallBack() {
                    @Override
                    public void commite(String way, String company) {

                    }
                });
            }

            @Override
            public void onShippingClickListener(int position) {
                clickedPos = position;
                // Logistics type 1 goes to the Ange transport screen, which also gets at_id. Any
                // other value goes to the Self screen.
                if (mdata.get(position).getGetContract().getLogistics_type() == 1) {
                    // A stored deliver name means a consignor is already saved, so the dialog is
                    // skipped.
                    if (!TextUtils.isEmpty(mdata.get(position).getGetContract().getDeliver_name())) {
                        getActivity().startActivity(new Intent(getActivity(), TradingTBTransportAngeActivity.class).putExtra("id", mdata.get(position).getGetContract().getId() + "").putExtra("at_id", mdata.get(position).getGetContract().getAt_id()));
                    } else {
                        // The callback saves the entered consignor first. The transport screen
                        // opens only after that save succeeds in requestCurrencyView.
                        new TransportDialog().getDialog(getActivity(), new TransportDialog.CallBack() {
                            @Override
                            public void commite(String name, String tel, String address) {
                                editAddress(mdata.get(position).getGetContract().getId() + "", name, tel, address);
                            }
                        });
                    }

                } else {
                    if (!TextUtils.isEmpty(mdata.get(position).getGetContract().getDeliver_name())) {
                        getActivity().startActivity(new Intent(getActivity(), TradingTBTransportSelfActivity.class).putExtra("id", mdata.get(position).getGetContract().getId() + ""));
                    } else {
                        new TransportDialog().getDialog(getActivity(), new TransportDialog.CallBack() {
                            @Override
                            public void commite(String name, String tel, String address) {
                                editAddress(mdata.get(position).getGetContract().getId() + "", name, tel, address);
                            }
                        });
                    }

                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts at page 1. Load more below keeps the counter and
                // fetches the next page.
                page = 0;
                getInfo();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getInfo();
            }
        });
    }

    /**
     * Stores the values in deliver before posting, so the success handler can pass them on. The
     * contract id goes into the path and the three fields into the body.
     */
    private void editAddress(String id, String name, String tel, String address) {
        HashMap<String, String> map = new HashMap<>();
        map.put("deliver_tel", tel);
        map.put("deliver_name", name);
        map.put("deliver_address", address);
        deliver.putExtra("name", name).putExtra("tel", tel).putExtra("address", address);
        getP().requestPostTrade(2, "https://api.example/api/v1/trade/contractUpdate/" + id + "?", map);
    }

    public void setData(int status) {
        // Sets the list filter. The host calls it right after construction, before this fragment
        // loads anything.
        this.status = status;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ss", "onResume");
        // Every resume, including a return from the detail or transport screens, reloads the list
        // from page 1.
        page = 0;
        getInfo();
    }

    @Override
    public void requestCurrencyView(int requestType, String response) {
        // Both indicators and the progress dialog are closed for either request type before the
        // reply is parsed.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        Tools.closeProgressDialog();
        if (requestType == 1) {
            TradingTbListBean bean = new Gson().fromJson(response, TradingTbListBean.class);
            // A code of "1" marks success. Any other code leaves the list and the empty view as
            // they were.
            if (bean != null && bean.getResult().getCode().equals("1")) {
                // Trace: onResume sets page to 0 and getInfo makes it 1, so this reply clears the
                // old rows. A later load more sends 2, and its rows are appended.
                if (page == 1) {
                    mdata.clear();
                }

                // Only an empty first page shows the placeholder and hides the list. An empty
                // later page keeps the list visible and adds nothing.
                if (page == 1 && bean.getData().size() == 0) {
                    iv_empty.setImageResource(R.drawable.home_placeholder);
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
                mdata.addAll(bean.getData());
                tradingTBAdapter.notifyDataSetChanged();
            }

        } else if (requestType == 2) {
            MyResultBean bean = new Gson().fromJson(response, MyResultBean.class);
            if (bean.getResult().getCode().equals("1")) {
                // clickedPos picks the contract, and putExtras copies the saved name, tel and
                // address into the launch intent.
                if (mdata.get(clickedPos).getGetContract().getLogistics_type() == 1) {
                    startActivity(new Intent(getActivity(), TradingTBTransportAngeActivity.class).putExtra("id", mdata.get(clickedPos).getGetContract().getId() + "").putExtra("at_id", mdata.get(clickedPos).getGetContract().getAt_id()).putExtras(deliver));
                } else {
                    startActivity(new Intent(getActivity(), TradingTBTransportSelfActivity.class).putExtra("id", mdata.get(clickedPos).getGetContract().getId() + "").putExtras(deliver));
                }
            }
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        Tools.closeProgressDialog();
        // A load-more that failed asks for the same page again next time.
        if (refreshLayout.isLoading()) {
            // For example, a failed request for page 2 sets page back to 1, so the next load more
            // sends 2 again. A failed refresh is not rolled back, because the next refresh resets
            // page to 0.
            page--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        isClickRefresh = false;
    }


    private void getInfo() {
        // Sends status and page as strings with request type 1, which routes the reply to the list
        // branch of requestCurrencyView.
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("status", status + "");
        map.put("page", page + "");
        getP().requestPostTrade(1, "https://api.example/api/v1/trade/biddingList?", map);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(getActivity(), TradingSearchActivity.class));
                break;
            case R.id.tv_refresh:
                // Marks this load as tap-triggered, so an empty result is reported with a toast,
                // then reloads from page 1.
                isClickRefresh = true;
                page = 0;
                getInfo();
                break;
        }
    }
}
