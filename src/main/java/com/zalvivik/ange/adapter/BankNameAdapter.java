/*
 * Each row inflates item_brand and shows the bank name in tv_name. setData replaces the whole list
 * and redraws it. A row click passes that row's bank to the single listener, if one is set.
 */
package com.zalvivik.ange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.BankNameBean;

import java.util.List;

/**
 * Lists banks by name; a click reports the row's position, bank name and bank code.
 */
public class BankNameAdapter extends RecyclerView.Adapter<BankNameAdapter.ViewHolder> {
    /**
     * Only one listener is kept: a later set replaces it, and while it is null clicks do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClickListener(int position, String name, String code);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    List<BankNameBean.DataBean> data;

    /**
     * Shows the given list at once (the caller does not notify).
     */
    public void setData(List<BankNameBean.DataBean> data) {
        this.data = data;
        // Without this, the RecyclerView would keep drawing the previous rows and count.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tv_name.setText(data.get(position).getName());
        // The click uses the position from bind time but reads the list at click time. Because
        // setData notifies after every swap, the two stay in step, e.g. position 3 reports the
        // fourth entry's name and code.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(position, data.get(position).getName(), data.get(position).getCode());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setData.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
