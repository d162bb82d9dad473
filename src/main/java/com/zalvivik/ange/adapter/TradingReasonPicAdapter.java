/*
 * Binds each position's URL string through Glide into iv_pic. setData only stores the array and
 * does not notify, so it must run before the adapter is attached or be followed by a notify call.
 * Otherwise the RecyclerView keeps its old count and rows.
 */
package com.zalvivik.ange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvivik.ange.R;

/**
 * Shows the pictures of a rejection reason, one image URL per item, using the item_feedback_img
 * layout.
 */
public class TradingReasonPicAdapter extends RecyclerView.Adapter<TradingReasonPicAdapter.ViewHolder> {

    String[] data;

    public void setData(String[] data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_img, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Glide is bound to the row's context, so the load follows that context's lifecycle.
        Glide.with(holder.itemView.getContext()).load(data[position]).into(holder.iv_pic);
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows.
        return data == null ? 0 : data.length;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_pic;

        public ViewHolder(View view) {
            super(view);
            iv_pic = view.findViewById(R.id.iv_pic);
        }
    }
}
