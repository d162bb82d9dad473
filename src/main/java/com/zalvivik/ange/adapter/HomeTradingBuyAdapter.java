/*
 * Shows the buy-trading list as a RecyclerView with one fixed header row on top of the purchase
 * rows. getItemViewType picks the header type for position 0, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills either the banner header or a row from data. Because
 * of the header, row positions are offset by one from indices in data. The caller supplies data
 * and banner with setData and setHeadData, then refreshes the adapter itself, since neither setter
 * notifies it. Clicks go back through OnItemClickListener: a data index for rows and a type code
 * for the two header tabs.
 */
package com.zalvivik.ange.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.zalvivik.ange.R;
import com.zalvivik.ange.activity.TradingSearchActivity;
import com.zalvivik.ange.bean.BannerBean;
import com.zalvivik.ange.bean.TradingBuyBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class HomeTradingBuyAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * View-type codes returned by getItemViewType and checked in onCreateViewHolder; only adapter
     * position 0 gets type_head.
     */
    private int type_head = 0;
    private int type_body = 1;
    List<TradingBuyBean.DataBean> data;
    BannerBean bannerBean;

    private HomeTradingBuyAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(HomeTradingBuyAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the banner; nothing on screen changes until position 0 is bound again.
     */
    public void setHeadData(BannerBean bannerBean) {
        this.bannerBean = bannerBean;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return type_head;
        } else {
            return type_body;
        }
    }

    public void setData(List<TradingBuyBean.DataBean> data) {
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == type_head) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_trading_head, parent, false);
            return new HeadViewHolder(view, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_trading, parent, false);
            return new HomeTradingBuyAdapter.ViewHolder(view, viewType);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header shows iv_2 and hides iv_1. HomeTradingSalesAdapter inflates the same layout
        // and shows the reverse.
        if (position == 0) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            headViewHolder.iv_1.setVisibility(View.INVISIBLE);
            headViewHolder.iv_2.setVisibility(View.VISIBLE);
            // With no banner yet, only the indicator visibility is set: the banner stays empty and
            // no tab or search click handlers are attached.
            if (bannerBean != null) {
                headViewHolder.banner_guide_content.setAdapter(new BGABanner.Adapter() {

                    @Override
                    public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                        // Each banner model is cast to String and loaded by Glide as an image
                        // address into the rounded image of item_banner.
                        RoundedImageView iv = itemView.findViewById(R.id.iv_banner);
                        Glide.with(holder.itemView.getContext())
                                .load(((String) model))
                                .into(iv);
                    }

                });

                // The header's tab codes here are rl_buy → 1 and rl_sales → 0.
                headViewHolder.rl_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onTypeClickListener(1);
                    }
                });
                headViewHolder.ll_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), TradingSearchActivity.class));
                    }
                });
                headViewHolder.rl_sales.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onTypeClickListener(0);
                    }
                });


                // Runs after setAdapter so that fillBannerItem is in place when the banner builds
                // one item_banner view per entry of bannerBean.getData().
                headViewHolder.banner_guide_content.setData(R.layout.item_banner, bannerBean.getData(), null);
            }
        } else {
            // Body rows map to data index position - 1 because the header holds position 0; for
            // example, adapter position 3 reads data.get(2).
            HomeTradingBuyAdapter.ViewHolder viewHolde2r = (HomeTradingBuyAdapter.ViewHolder) holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // The listener receives the data index, not the adapter position.
                        onItemClickListener.onClickListener(position - 1);
                    }
                }
            });
            // Appending "" turns each getter value into text, so a null value is shown as the text
            // "null".
            viewHolde2r.tv_name.setText(data.get(position - 1).getGoods_name() + "");
            viewHolde2r.tv_scale.setText(data.get(position - 1).getSpecification() + "");
            viewHolde2r.tv_num.setText(data.get(position - 1).getBuy_number() + "");
        }
    }

    @Override
    public int getItemCount() {
        // The count is one higher than the list size so that the header always has a row. Five
        // entries give 6 rows, and a null list still gives 1.
        if (data != null) {
            return data.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Holds the three text views of item_buy_trading, looked up once when the holder is created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_num;
        TextView tv_scale;


        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_scale = itemView.findViewById(R.id.tv_scale);
        }
    }

    /**
     * Holds the views of view_trading_head: the banner, the search entry, the two tab areas and
     * the two indicator views.
     */
    public class HeadViewHolder extends RecyclerView.ViewHolder {
        BGABanner banner_guide_content;
        View ll_search;
        View rl_sales;
        View rl_buy;
        View iv_1;
        View iv_2;

        public HeadViewHolder(View itemView, int viewType) {
            super(itemView);
            ll_search = itemView.findViewById(R.id.ll_search);
            rl_sales = itemView.findViewById(R.id.rl_sales);
            rl_buy = itemView.findViewById(R.id.rl_buy);
            iv_2 = itemView.findViewById(R.id.iv_2);
            iv_1 = itemView.findViewById(R.id.iv_1);
            banner_guide_content = itemView.findViewById(R.id.banner_guide_content);
        }
    }

    /**
     * onClickListener receives a data index for a tapped row; onTypeClickListener receives the tab
     * code sent from the header.
     */
    public interface OnItemClickListener {
        void onClickListener(int position);

        void onTypeClickListener(int type);
    }
}
