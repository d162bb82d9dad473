/*
 * Shows the sales-trading list as a RecyclerView with a banner header at position 0 and one row
 * per sales entry below it. getItemViewType, onCreateViewHolder and onBindViewHolder all branch on
 * that header position, and body rows read data at position - 1. setHeadData refreshes the whole
 * adapter, but setData only stores the list. The header wires the banner, the search entry and the
 * two tab areas, and it reports tab taps as type codes through OnItemClickListener; row taps
 * report data indices.
 */
package com.zalvivik.ange.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.bumptech.glide.Glide;
import com.zalvivik.ange.R;
import com.zalvivik.ange.activity.TradingSearchActivity;
import com.zalvivik.ange.bean.BannerBean;
import com.zalvivik.ange.bean.TradingSalesBean;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class HomeTradingSalesAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * View-type codes; only adapter position 0 gets type_head.
     */
    private int type_head = 0;
    private int type_body = 1;
    BannerBean bannerBean;


    List<TradingSalesBean.DataBean> data;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setData(List<TradingSalesBean.DataBean> data) {
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == type_head) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_trading_head, parent, false);
            return new HeadViewHolder(view, viewType);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sales_trading, parent, false);
            return new ViewHolder(view, viewType);
        }
    }

    /**
     * Unlike setData, this triggers notifyDataSetChanged so that the header is bound again with
     * the new banner.
     */
    public void setHeadData(BannerBean bannerBean) {
        this.bannerBean = bannerBean;
        notifyDataSetChanged();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // Everything in the header, including indicator visibility and click handlers, is set
            // only once a banner exists; before that, the header row keeps its inflated defaults.
            if (bannerBean != null) {
                HeadViewHolder headViewHolder = (HeadViewHolder) holder;
                headViewHolder.banner_guide_content.setAdapter(new BGABanner.Adapter() {
                    @Override
                    public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
                        // Each banner model is cast to String and loaded by Glide as an image
                        // address.
                        RoundedImageView iv = itemView.findViewById(R.id.iv_banner);

                        Glide.with(holder.itemView.getContext())
                                .load(((String) model))
                                .into(iv);
                    }
                });
                // Here setData follows setAdapter, so fillBannerItem is registered before the
                // banner builds its items from bannerBean.getData().
                headViewHolder.banner_guide_content.setData(R.layout.item_banner, bannerBean.getData(), null);

                headViewHolder.rl_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onTypeClickListener(0);
                        headViewHolder.iv_1.setVisibility(View.INVISIBLE);
                        headViewHolder.iv_2.setVisibility(View.VISIBLE);
                    }
                });
                headViewHolder.rl_sales.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onTypeClickListener(1);
                    }
                });
                // Shows iv_1 and hides iv_2, the reverse of HomeTradingBuyAdapter, which inflates
                // the same header layout.
                headViewHolder.iv_1.setVisibility(View.VISIBLE);
                headViewHolder.iv_2.setVisibility(View.INVISIBLE);
                // A View keeps a single click listener, so this assignment replaces the rl_buy
                // handler set above. After binding, a tap on rl_buy only reports type 0.
                headViewHolder.rl_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onTypeClickListener(0);
                    }
                });

                headViewHolder.ll_search.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), TradingSearchActivity.class));
                    }
                });

                // Likewise replaces the earlier rl_sales handler; both report type 1. The codes
                // here are rl_buy → 0 and rl_sales → 1.
                headViewHolder.rl_sales.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onTypeClickListener(1);

                    }
                });
            }
        } else {
            // The data index is position - 1 because of the header; for example, adapter position
            // 1 shows data.get(0).
            ViewHolder viewHolde2r = (ViewHolder) holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClickListener(position - 1);
                    }
                }
            });
            // No placeholder or error image is given here, unlike HomeTradingSalesAdapter2.
            Glide.with(holder.itemView.getContext()).load(data.get(position - 1).getResource_goods_images()).into(viewHolde2r.ic_img);
            // The name and specification are joined with no separator, for example "Apple" and
            // "5kg" become "Apple5kg".
            viewHolde2r.tv_name.setText(data.get(position - 1).getGoods_name() + data.get(position - 1).getSpecification() + "");
            // Builds the price line as currency sign, price, slash and unit; a price of 12.5 with
            // unit "kg" reads "¥12.5/kg".
            viewHolde2r.tv_price.setText("¥" + data.get(position - 1).getGoods_price() + "/" + data.get(position - 1).getUnit() + "");
            viewHolde2r.tv_desc.setText(data.get(position - 1).getStorage_location());
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so a null or empty list still shows the header alone.
        if (data != null) {
            return data.size() + 1;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return type_head;
        } else {
            return type_body;
        }
    }

    @Override
    public void onClick(View view) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ic_img;
        TextView tv_name;
        TextView tv_price;
        TextView tv_desc;


        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            ic_img = itemView.findViewById(R.id.ic_img);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_name = itemView.findViewById(R.id.tv_name);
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

    public interface OnItemClickListener {
        void onClickListener(int position);

        void onTypeClickListener(int type);
    }
}
