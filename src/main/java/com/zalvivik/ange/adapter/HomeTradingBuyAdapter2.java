/*
 * Shows buy-trading entries as a flat RecyclerView list with no header. Each adapter position is
 * used directly as the index into data, and a tap reports that same index through
 * OnItemClickListener. The caller sets the list with setData and must refresh the adapter itself.
 */
package com.zalvivik.ange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.TradingBuyBean;

import java.util.List;

public class HomeTradingBuyAdapter2 extends RecyclerView.Adapter implements View.OnClickListener {


    /**
     * Null until setData is called; getItemCount treats null as an empty list.
     */
    List<TradingBuyBean.DataBean> data;

    private HomeTradingBuyAdapter2.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(HomeTradingBuyAdapter2.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setData(List<TradingBuyBean.DataBean> data) {
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only one view type exists, so every row inflates item_buy_trading and viewType is
            // passed on unused.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_buy_trading, parent, false);
            return new HomeTradingBuyAdapter2.ViewHolder(view, viewType);

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            HomeTradingBuyAdapter2.ViewHolder viewHolde2r = (HomeTradingBuyAdapter2.ViewHolder) holder;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // With no header row, the reported position equals the index in data, so
                        // position 0 is data.get(0).
                        onItemClickListener.onClickListener(position );
                    }
                }
            });
            // Appending "" turns each getter value into text, so a null value is shown as the text
            // "null".
            viewHolde2r.tv_name.setText(data.get(position ).getGoods_name() + "");
            viewHolde2r.tv_scale.setText(data.get(position ).getSpecification() + "");
            viewHolde2r.tv_num.setText(data.get(position ).getBuy_number() + "");

    }

    @Override
    public int getItemCount() {
            // Gives 0 rows for a null list, so onBindViewHolder is never asked to read from data
            // before setData.
            return data==null?0:data.size();

    }


    @Override
    public void onClick(View view) {

    }

    /**
     * Caches the name, quantity and specification text views of item_buy_trading.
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


    public interface OnItemClickListener {
        void onClickListener(int position);
    }
}
