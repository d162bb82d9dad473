/*
 * Shows a list of label strings, one TextView row each, and reports a tapped row's position to an
 * optional listener. setData only stores the list without notifying, so the caller decides when
 * the RecyclerView redraws.
 */
package com.zalvivik.ange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;

import java.util.List;

public class BillLabelAdapter extends RecyclerView.Adapter<BillLabelAdapter.ViewHolder> implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClickListener(int postion);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Label texts shown in order; a null list gives zero rows.
     */
    List<String> data;


    public void setData(List<String> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // item_label is the only layout, so viewType is not used to pick one.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each row shows the string at its position as it is.
        holder.tv_name.setText(data.get(position));
        // Set again on every bind; the position is captured at bind time, and with no listener
        // registered a tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onClickListener(position);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // Null data counts as zero rows, so binding never runs before setData.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;


        public ViewHolder(View itemView, int itemtype) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
