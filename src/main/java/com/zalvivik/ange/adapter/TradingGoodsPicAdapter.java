/*
 * Shows a list of image addresses or paths as thumbnails, inflating item_feedback_img for each
 * string and loading it into iv_pic with Glide. A whole-row tap passes the row's index to the
 * optional listener. The list is set by reference through setData and shows up after the caller
 * notifies the adapter.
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

import java.util.List;

public class TradingGoodsPicAdapter extends RecyclerView.Adapter<TradingGoodsPicAdapter.ViewHolder> implements View.OnClickListener {

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    List<String> data;

    public void setData(List<String> data) {
        this.data = data;

    }

    @Override
    public TradingGoodsPicAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_img, parent, false);
        return new TradingGoodsPicAdapter.ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull TradingGoodsPicAdapter.ViewHolder holder, int position) {
        // The index is the one this holder was bound with; it updates only when the row is bound
        // again.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(position);
                }
            }
        });
        // Glide ties the request to the ImageView, so loading into a recycled view replaces the
        // earlier row's pending image.
        Glide.with(holder.itemView.getContext()).load(data.get(position)).into(holder.iv_pic);


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which keeps onBindViewHolder from running before setData.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View view) {

    }

    public interface OnItemClickListener {
        void onClickListener(int position);


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_pic;

        public ViewHolder(View view, int viewType) {
            super(view);

            iv_pic = view.findViewById(R.id.iv_pic);


        }


    }
}
