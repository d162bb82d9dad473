/*
 * Shows a paged list of trades filtered by a status value, with a sum shown above it, and reloads
 * from the first page each time the fragment resumes. setData sets the status, and status 1 also
 * turns on the adapter's button, whether called before or after initview. requestData sends page
 * and status as request 1. requestCurrencyView clears on page 1, appends rows and updates the sum.
 * Tapping a row previews that trade's uploaded receipt images.
 */
package com.zalvivik.ange.fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zalvivik.ange.Base.BaseFragment;
import com.zalvivik.ange.Base.Mvp.Presenter.CurrencyPresenter;
import com.zalvivik.ange.Base.Mvp.View.CurrencyView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.activity.BankCardActivity;
import com.zalvivik.ange.adapter.TradingCountAdapter;
import com.zalvivik.ange.bean.TradingCountBean;
import com.zalvivik.ange.utils.LuckGlideEngine;
import com.zalvivik.ange.utils.Tools;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TradingCountFragment extends BaseFragment<CurrencyPresenter> implements CurrencyView {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private TradingCountAdapter billAdapter;
    private View ll_empty;
    private ImageView view_empty;
    /**
     * Rows shown by billAdapter, handed over once in initview; later clears and appends are
     * announced with notifyDataSetChanged.
     */
    List<TradingCountBean.DataDTO> data = new ArrayList<>();
    private int page;
    TextView tv_money;
    /**
     * Sent with every list request; the value 1 also enables the adapter's button.
     */
    private int status;
    @Override
    protected CurrencyPresenter createP() {
        return new CurrencyPresenter();
    }

    /**
     * If called before initview, billAdapter is still null, and initview applies the button flag
     * from status instead. This only ever turns the button on, never off.
     */
    public void setData(int status) {
        this.status = status;
        if(status==1)
        {
            if(billAdapter!=null)
            {
                billAdapter.setShowBtn(true);
            }
        }
    }

    @Override
    protected void initview() {
        billAdapter = new TradingCountAdapter();
        recyclerView = findviewById(R.id.recyclerView);
        ll_empty = findviewById(R.id.ll_empty);
        tv_money = findviewById(R.id.tv_money);
        view_empty = ll_empty.findViewById(R.id.iv_empty);
        view_empty.setImageResource(R.drawable.list_pic_blank);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        billAdapter.setData(data);
        if(status==1)
        {
            billAdapter.setShowBtn(true);
        }
        recyclerView.setAdapter(billAdapter);
        refreshLayout = findviewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 0 makes requestData send page 1, which clears the list when the
                // reply arrives.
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
        // Builds one LocalMedia per pay-log receipt path and opens the external preview at the
        // first image; a row with a null or empty pay log only gets a toast.
        billAdapter.setOnItemClickListener(new TradingCountAdapter.OnItemClickListener() {
            @Override
            public void onClickListener(int position) {
                List<LocalMedia> images = new ArrayList<>();
                if (data.get(position).getGetPayLog() != null && data.get(position).getGetPayLog().size() != 0) {
                    for (int i = 0; i < data.get(position).getGetPayLog().size(); i++) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(data.get(position).getGetPayLog().get(i).getReceipt());
                        images.add(localMedia);
                    }
                    PictureSelector.create(TradingCountFragment.this)
                            .themeStyle(R.style.picture_default_style)
                            .loadImageEngine(LuckGlideEngine.createGlideEngine()).openExternalPreview(0, images);
                } else {
                    Tools.showInfo(getActivity(), "凭证还未上传");
                }
            }
        });

    }
    /**
     * Every resume reloads from page 1, so returning from another screen refreshes the list and
     * the sum.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("ss", "onResume");
        page = 0;
        requestData();
    }
    /**
     * Increments before sending: after a reset, page 0 becomes 1, and each load-more asks for the
     * next page.
     */
    private void requestData() {
        page ++;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", page+"");
        params.put("status", status+"");
        getP().requestGetTrade(1, "https://app.example/api/v1/trade/tradeList?", params);

    }
    @Override
    public void requestCurrencyView(int requestCode, String body) {
        Log.e("body",body);
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        TradingCountBean bean = new Gson().fromJson(body,TradingCountBean.class);
        // An unparsable reply changes nothing beyond stopping the indicators.
        if(bean!=null)
        {
            if(page==1)
                data.clear();
            // The empty view shows only when the first page has no rows; an empty later page hides
            // it and keeps the rows already loaded.
            if(page==1&&bean.getData().size()==0)
            {
                ll_empty.setVisibility(View.VISIBLE);
            }
            else
            {
                ll_empty.setVisibility(View.GONE);
            }
            // The sum is replaced by the value in each reply, including load-more replies.
            tv_money.setText(bean.getSum()+"");
            data.addAll(bean.getData());
            billAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void requestCurrencyViewFailed() {
        Log.e("body","requestCurrencyViewFailed");
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK)
        {

        }
        else if(resultCode==300)
        {
            startActivity(new Intent(getActivity(),BankCardActivity.class));
        }

    }

    @Override
    protected int setview() {
        return R.layout.view_count_recycleview;
    }
}
