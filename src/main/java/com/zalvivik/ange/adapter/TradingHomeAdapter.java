/*
 * Lists bidding requests in item_require rows with goods name, purchase quantity, bidding date,
 * delivery date and description. Each row also has an action button whose label and background
 * follow the request's state. The two callbacks in OnItemClickListener split the taps: a tap on
 * the row calls onClickListener, and a tap on tv_btn calls onBtnClickListener, each with the bound
 * position. The list comes in through setData by reference and needs a notify from the caller to
 * appear.
 */
package com.zalvivik.ange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.TradingHomeBean;

import java.util.List;

public class TradingHomeAdapter extends RecyclerView.Adapter<TradingHomeAdapter.ViewHolder> implements View.OnClickListener {

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    List<TradingHomeBean.DataDTO> data;

    public void setData(List<TradingHomeBean.DataDTO> data) {
        this.data = data;

    }

    @Override
    public TradingHomeAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_require, parent, false);
        return new TradingHomeAdapter.ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull TradingHomeAdapter.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(position);
                }
            }
        });
        holder.tv_title.setText(data.get(position).getGoods_name());
        holder.tv_num.setText(data.get(position).getBuy_number());
        holder.tv_time_zb.setText(data.get(position).getBidding_date());
        holder.tv_time.setText(data.get(position).getDeliver_date());
        holder.tv_content.setText(data.get(position).getDescribe());
        // Existing bids take precedence over status: a non-empty biddings list always yields the
        // grey already-quoted button, whatever status holds. A null list is treated like an empty
        // one.
        if (data.get(position).getBiddings()==null||data.get(position).getBiddings().size()==0) {

            // For an item without bids, status 0 gives a grey not-started label and 3 a grey ended
            // label. Status 2 gives the active background with view, and any other value, such as
            // 1, gives the active background with quote.
            if (data.get(position).getStatus() == 0) {
                holder.tv_btn.setText("未开始");
                holder.tv_btn.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_toubiao_ddd));
            } else if (data.get(position).getStatus() == 3) {
                holder.tv_btn.setText("已结束");
                holder.tv_btn.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_toubiao_ddd));
            } else if (data.get(position).getStatus() == 2) {
                holder.tv_btn.setText("查看");
                holder.tv_btn.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_toubiao));
            } else {
                holder.tv_btn.setText("报价");
                holder.tv_btn.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_toubiao));
            }
        } else {
            holder.tv_btn.setText("已报价");
            holder.tv_btn.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.bg_toubiao_ddd));
        }
        // Set on every bind, replacing the listener left from the holder's previous row, so the
        // button reports this row's index.
        holder.tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onBtnClickListener(position);
                }
            }
        });


    }

    /**
     * Zero while data is null, so no bind reaches data.get.
     */
    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Implementers must supply both methods, since neither has a default body; a row-only consumer
     * still writes an empty onBtnClickListener.
     */
    public interface OnItemClickListener {
        void onClickListener(int position);

        void onBtnClickListener(int positon);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title, tv_num, tv_btn, tv_time_zb, tv_time, tv_content;

        public ViewHolder(View view, int viewType) {
            super(view);
            tv_title = view.findViewById(R.id.tv_title);
            tv_num = view.findViewById(R.id.tv_num);
            tv_btn = view.findViewById(R.id.tv_btn);
            tv_time_zb = view.findViewById(R.id.tv_time_zb);
            tv_time = view.findViewById(R.id.tv_time);
            tv_content = view.findViewById(R.id.tv_content);

        }


    }
}
