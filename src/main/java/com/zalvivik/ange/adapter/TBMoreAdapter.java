/*
 * Feeds a RecyclerView with logistics entries nested in a trading contract, one item_tb_more row
 * each, showing the entry's cart sort value. The caller supplies the list through setData and a
 * row-tap callback through setOnItemClickListener. Each bind wires a whole-row tap to that
 * callback, and wires the button inside the row to open WebviewActivity with the entry's
 * supplement text. setData only swaps the list reference, so the rows show new data only after the
 * caller notifies the adapter.
 */
package com.zalvivik.ange.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.activity.WebviewActivity;
import com.zalvivik.ange.bean.TradingTbListBean;

import java.util.List;

public class TBMoreAdapter extends RecyclerView.Adapter<TBMoreAdapter.ViewHolder> implements View.OnClickListener {

    private TBMoreAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(TBMoreAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null until setData runs; getItemCount then reports 0, so onBindViewHolder never indexes a
     * null list.
     */
    List<TradingTbListBean.DataDTO.GetContractDTO.LogisticsDTO > data;

    public void setData(List<TradingTbListBean.DataDTO.GetContractDTO.LogisticsDTO > data) {
        this.data = data;

    }

    @Override
    public TBMoreAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tb_more, parent, false);
        return new TBMoreAdapter.ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull TBMoreAdapter.ViewHolder holder, int position) {
        // The listener captures the index this holder was bound at. A recycled holder gets a fresh
        // listener on each bind, so taps report the row's current bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(position);
                }
            }
        });
        holder.tv_pos.setText(data.get(position).getCart_sort());
        holder.tv_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read at tap time, not at bind time, so this sends whatever entry
                // sits at that index then. It goes under the extras title (fixed to the
                // supplementary-agreement label) and content.
                v.getContext().startActivity(new Intent(v.getContext(), WebviewActivity.class).putExtra("title","补充协议").putExtra("content", data.get(position).getSupplement().getSupplement()));
            }
        });


    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View view) {

    }

    public interface OnItemClickListener {
        void onClickListener(int position);


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_pos;
        TextView tv_btn;
        public ViewHolder(View view, int viewType) {
            super(view);
            tv_pos=view.findViewById(R.id.tv_pos);
            tv_btn=view.findViewById(R.id.tv_btn);

        }


    }
}
