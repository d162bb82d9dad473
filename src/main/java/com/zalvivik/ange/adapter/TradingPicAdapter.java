/*
 * Shows images picked as LocalMedia entries in item_trading_img rows, loading each entry's path
 * into iv_pic with Glide, and gives each row a close icon. A row tap calls onClickListener and a
 * tap on iv_close calls onDelClickListener, both with the position bound to that holder; what
 * deletion does is up to the listener. setData keeps the caller's list by reference, so the caller
 * changes that list and then notifies the adapter.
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
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class TradingPicAdapter extends RecyclerView.Adapter<TradingPicAdapter.ViewHolder> implements View.OnClickListener {

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    List<LocalMedia> data;

    public void setData(List<LocalMedia> data) {
        this.data = data;

    }

    @Override
    public TradingPicAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trading_img, parent, false);
        return new TradingPicAdapter.ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull TradingPicAdapter.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(position);
                }
            }
        });
        // Removing item 2 from a five-item list leaves the rows showing items 3 and 4 still
        // carrying indexes 3 and 4 until they are rebound. A notify after each removal keeps later
        // deletes aimed at the right entry.
        holder.iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDelClickListener(position);
                }
            }
        });
        // Uses the path the entry reports; Glide replaces any earlier load on this recycled
        // ImageView.
        Glide.with(holder.itemView.getContext()).load(data.get(position).getPath()).into(holder.iv_pic);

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

        void onDelClickListener(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_pic, iv_close;

        public ViewHolder(View view, int viewType) {
            super(view);

            iv_pic = view.findViewById(R.id.iv_pic);
            iv_close = view.findViewById(R.id.iv_close);


        }


    }
}
