/*
 * Shows a list of logistics entries in which a row is visible only when its entry carries a
 * supplement, a rejection or both. For each visible row the binding sets the cart sort number and
 * a reason text. A supplement adds a link that opens WebviewActivity with that supplement's text.
 * A rejection adds a detail button that opens TransportReasonDialog for it. setData swaps in the
 * whole list and triggers a full rebind, and the last row hides its divider line.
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
import com.zalvivik.ange.bean.TradingTrasportListBean;
import com.zalvivik.ange.view.TransportReasonDialog;

import java.util.List;

public class TradingWatingReasonAdapter extends RecyclerView.Adapter<TradingWatingReasonAdapter.ViewHolder> implements View.OnClickListener {


    /**
     * Stays null until setData is called; getItemCount reports zero while it is null.
     */
    List<TradingTrasportListBean.DataDTO.LogisticsDTO> data;


    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is bound
     * again from the new list.
     */
    public void setData(List<TradingTrasportListBean.DataDTO.LogisticsDTO> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    private OnItemClickListener onItemClickListener;

    @Override
    public void onClick(View v) {

    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_waiting_reason, parent, false);
        return new ViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // A row with neither supplement nor rejection is collapsed to GONE rather than removed, so
        // it still counts in getItemCount.
        if (data.get(position).getSupplement() == null && data.get(position).getRejection() == null) {
            holder.ll_root.setVisibility(View.GONE);
        } else {
            holder.ll_root.setVisibility(View.VISIBLE);
            // Prefixing an empty string turns the cart sort value into a string before it is
            // shown.
            holder.tv_pos.setText("" + data.get(position).getCart_sort());

            // The supplement prompt is written first; the rejection branch below runs afterwards,
            // so when an entry has both, the rejection description replaces the prompt in the same
            // text view.
            if (data.get(position).getSupplement() != null) {
                holder.tv_waiting_reason.setText("点击详情查看协议");
                holder.tv_xieyi.setVisibility(View.VISIBLE);
            } else {
                // Both links are set explicitly in each branch because recycled holders keep the
                // visibility from their previous binding.
                holder.tv_xieyi.setVisibility(View.GONE);
            }

            if (data.get(position).getRejection() != null) {
                holder.tv_detail.setVisibility(View.VISIBLE);
                holder.tv_waiting_reason.setText(data.get(position).getRejection().getDescribe());
            } else {
                holder.tv_detail.setVisibility(View.GONE);
            }

            holder.tv_xieyi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The page receives a fixed title and, as its content, the supplement text of
                    // the entry at this row.
                    v.getContext().startActivity(new Intent(v.getContext(), WebviewActivity.class).putExtra("title", "补充协议").putExtra("content", data.get(position).getSupplement().getSupplement()));

                }
            });


            holder.tv_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The dialog is built on each tap from the clicked view's context and is given
                    // this row's rejection object.
                    new TransportReasonDialog().getDialog(v.getContext(), data.get(position).getRejection(), new TransportReasonDialog.CallBack() {
                        @Override
                        public void commite(String reason, String key, String value) {
                        }
                    });
                }
            });

            // Only the final row hides its divider; every other row sets it visible again, so a
            // recycled former last row shows it correctly.
            if (position == data.size()-1){
                holder.iv_line.setVisibility(View.GONE);
            }else {
                holder.iv_line.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up the row's child views once when the row is inflated, so binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        View ll_root, iv_line;
        TextView tv_pos;
        TextView tv_xieyi;
        TextView tv_detail;
        TextView tv_waiting_reason;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);

            ll_root = itemView.findViewById(R.id.ll_root);
            iv_line = itemView.findViewById(R.id.iv_line);
            tv_pos = itemView.findViewById(R.id.tv_pos);
            tv_waiting_reason = itemView.findViewById(R.id.tv_waiting_reason);
            tv_xieyi = itemView.findViewById(R.id.tv_xieyi);
            tv_detail = itemView.findViewById(R.id.tv_detail);
        }
    }


    /**
     * Callback contract carrying a row position together with a key and a value string.
     */
    public interface OnItemClickListener {
        void onClickListener(int position, String key, String value);
    }
}
