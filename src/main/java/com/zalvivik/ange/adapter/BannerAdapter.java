/*
 * Binds a list of image URLs to banner rows, loading each into a rounded image with Glide and
 * reporting taps by position to an optional listener. setData only stores the list without
 * notifying, so data set after the adapter is attached shows only once the caller notifies.
 */
package com.zalvivik.ange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvivik.ange.R;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.ViewHolder> implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onClickListener(int postion);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * URLs loaded by Glide, one per row; null gives an empty list.
     */
    List<String> data;

    public void setData(List<String> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is passed on to the holder, but this adapter defines no other item types.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener is set again on every bind, and it captures the position at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, a tap does nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(position);
                }
            }
        });
        Glide.with(holder.itemView.getContext())
                .load(data.get(position))
                .into(holder.roundedImageView);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before data arrives.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView roundedImageView;

        public ViewHolder(View itemView, int itemtype) {
            super(itemView);
            roundedImageView = itemView.findViewById(R.id.iv_banner);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
