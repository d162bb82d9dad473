/*
 * Shows a paged list of trade transport records for one status filter and drives a send flow from
 * each row. getInfo raises page and posts request type 1, and requestCurrencyView either replaces
 * the list (page 1) or appends to it. A send on a row that has no consignor name first opens
 * TransportDialog; editAddress posts the entered values as request type 2 and stores them in
 * deliver. The type-2 response then opens the detail screen for the row held in clickedPos. The
 * status filter comes from setData, and -1 sends an empty status.
 */
package com.zalvivik.ange.fragment;

import android.content.Intent;
import android.text.TextUtils;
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
import com.zalvivik.ange.activity.TradingTBTransportAngeActivity;
import com.zalvivik.ange.activity.TradingTBTransportSelfActivity;
import com.zalvivik.ange.adapter.TradingTransportListAdapter;
import com.zalvivik.ange.bean.MyResultBean;
import com.zalvivik.ange.bean.TradingTrasportListBean;
import com.zalvivik.ange.utils.Tools;
import com.zalvivik.ange.view.TransportDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradingTransportItemFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView , View.OnClickListener {
    /**
     * Passed to the adapter once in initview. Later changes are made in place on this list and
     * followed by notifyDataSetChanged.
     */
    private List<TradingTrasportListBean.DataDTO> data = new ArrayList<>();
    private SmartRefreshLayout refreshLayout;
    TradingTransportListAdapter transportListAdapter;
    /**
     * page is the last page requested. Callers set it to 0 to start over, because getInfo
     * increments it before sending.
     */
    int page, status;
    /**
     * Set only by the refresh button, so the "no data" toast appears only after a tap and not
     * after automatic reloads.
     */
    boolean isClickRefresh;
    View tv_refresh, ll_empty, tv_title3;
    ImageView iv_empty;
    /**
     * Row whose send action started the consignor flow. It is read again in editAddress and when
     * the type-2 response arrives.
     */
    int clickedPos;
    /** The consignor last saved, handed on to the transport screen as name, tel and address. */
    Intent deliver = new Intent();

    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    RecyclerView recyclerView;

    @Override
    protected void initview() {
        tv_refresh = findviewById(R.id.tv_refresh);
        tv_refresh.setOnClickListener(this);
        tv_title3 = findviewById(R.id.tv_title3);
        tv_title3.setVisibility(View.GONE);
        findviewById(R.id.ll_search).setOnClickListener(this);
        iv_empty = findviewById(R.id.iv_empty);
        ll_empty = findviewById(R.id.ll_empty);
        transportListAdapter = new TradingTransportListAdapter();
        refreshLayout = findviewById(R.id.refreshLayout);
        recyclerView = findviewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(transportListAdapter);
        transportListAdapter.setData(data);
        // A pull-to-refresh resets page so the request asks for page 1, which clears the list on
        // arrival. A load-more keeps page, so the next page is appended.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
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

        transportListAdapter.setOnItemClickListener(new TradingTransportListAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                // A row tap opens the self-transport screen whatever the row's logistics type,
                // passing only the id.
                startActivity(new Intent(getActivity(), TradingTBTransportSelfActivity.class).putExtra("id", "" + data.get(position).getId()));
            }

            @Override
            public void onSendClickListener(int position) {
                goNext(position);
            }
        });


    }

    /**
     * Logistics type 1 uses the TradingTBTransportAngeActivity screen (with at_id) and any other
     * type uses the self screen. Without a consignor name, the screen opens only after editAddress
     * succeeds.
     */
    private void goNext(int position) { //位置数据
        // Stored because the dialog callback and the later type-2 response both look this row up
        // again.
        clickedPos = position;
        if (data.get(position).getLogistics_type() == 1) {//安哥物流
            if (!TextUtils.isEmpty(data.get(position).getDeliver_name())) {
                startActivity(new Intent(getActivity(), TradingTBTransportAngeActivity.class).
                        putExtra("id", "" + data.get(position).getId()).
                        putExtra("at_id", "" + data.get(position).getAt_id()));
            } else {
                new TransportDialog().getDialog(getActivity(), new TransportDialog.CallBack() {
                    @Override
                    public void commite(String name, String tel, String add) {
                        editAddress("" + data.get(position).getId(), name, tel, add);
                    }
                });
            }
        } else {//自己物流
            if (!TextUtils.isEmpty(data.get(position).getDeliver_name())) {
                startActivity(new Intent(getActivity(), TradingTBTransportSelfActivity.class).putExtra("id", "" + data.get(position).getId()));
            } else {
                new TransportDialog().getDialog(getActivity(), new TransportDialog.CallBack() {
                    @Override
                    public void commite(String name, String tel, String add) {
                        editAddress("" + data.get(position).getId(), name, tel, add);
                    }
                });
            }
        }
    }


    /**
     * Posts the consignor fields and the row's logistics type as request type 2. The same values
     * are kept in deliver so the success branch can forward them to the detail screen.
     */
    private void editAddress(String id, String name, String phone, String addess) { //修改地址
        HashMap<String, String> map = new HashMap<>();
        map.put("deliver_tel", phone);
        map.put("deliver_name", name);
        map.put("deliver_address", addess);
        // deliver is reused across sends, and each call overwrites the same three keys.
        deliver.putExtra("name", name).putExtra("tel", phone).putExtra("address", addess);
        map.put("logistics_type", "" + data.get(clickedPos).getLogistics_type());
        getP().requestPostTrade(2, "https://app-server.example/api/v1/trade/contractUpdate/" + id + "?", map);
    }


    /**
     * Every resume reloads from page 1, including a return from any screen this fragment opened.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 0;
        getInfo();
    }

    /**
     * Each response stops the progress dialog and both animations first. The parameter data is the
     * raw JSON, so the list is reached through this.data.
     */
    @Override
    public void requestCurrencyView(int type, String data) {
        Tools.closeProgressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (type == 1) {
            TradingTrasportListBean bean = new Gson().fromJson(data, TradingTrasportListBean.class);
            // Clearing on page 1 replaces the list for a refresh; any higher page is appended.
            if (page == 1)
                this.data.clear();
            transportListAdapter.setDataStatus(status);
            // An empty first page hides the list and shows the placeholder; a later non-empty
            // result makes the list visible again.
            if (page == 1 && bean.getData().size() == 0) {
                iv_empty.setImageResource(R.drawable.freight_placeholder);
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


            // For an empty first page this adds nothing, leaving the cleared list empty.
            this.data.addAll(bean.getData());
            transportListAdapter.notifyDataSetChanged();
        } else if (type == 2) {
            MyResultBean myResultBean = new Gson().fromJson(data, MyResultBean.class);
            // Only result code "1" opens the detail screen, with the id, the at_id (as goNext does)
            // and the consignor just saved.
            if (myResultBean.getResult().getCode().equals("1")) {
                if (this.data.get(clickedPos).getLogistics_type() == 1) {//安哥物流
                    startActivity(new Intent(getActivity(), TradingTBTransportAngeActivity.class).putExtra("id", "" + this.data.get(clickedPos).getId()).putExtra("at_id", "" + this.data.get(clickedPos).getAt_id()).putExtras(deliver));
                } else {//自己物流
                    startActivity(new Intent(getActivity(), TradingTBTransportSelfActivity.class).putExtra("id", "" + this.data.get(clickedPos).getId()).putExtras(deliver));
                }
            }
        }
    }

    /**
     * Any failure also clears isClickRefresh. For example, a load-more sent for page 3 puts page
     * back to 2, so the next load-more sends 3 again.
     */
    @Override
    public void requestCurrencyViewFailed() {
        Tools.closeProgressDialog();
        // A load-more that failed asks for the same page again next time.
        if (refreshLayout.isLoading()) {
            page--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        isClickRefresh = false;
    }

    @Override
    protected int setview() {
        return R.layout.fragment_trading_home;
    }


    /**
     * Example: status 2 and page 0 send page "1" and status "2"; status -1 sends status "".
     */
    private void getInfo() {
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("page", page + "");
        if (status == -1) {
            map.put("status", "");
        } else {
            map.put("status", status + "");
        }
        // Request type 1 routes the response to the list branch of requestCurrencyView.
        getP().requestPost(1, "https://app-server.example/api/v1/trade/contacts?", map);
    }

    /**
     * Only stores the filter; the loaded list changes on the next getInfo.
     */
    public void setData(int status) {
        this.status = status;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(getActivity(), TradingSearchActivity.class));
                break;
            case R.id.tv_refresh:
                // Marks the reload as user-started so an empty result shows the toast, then
                // reloads from page 1.
                isClickRefresh = true;
                page = 0;
                getInfo();
                break;
        }
    }
}
