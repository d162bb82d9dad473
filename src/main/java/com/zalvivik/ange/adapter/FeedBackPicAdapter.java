/*
 * Shows picked local media as image thumbnails loaded with Glide from each item's path, and
 * reports the tapped index to a listener.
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

public class FeedBackPicAdapter extends RecyclerView.Adapter<FeedBackPicAdapter.ViewHolder> implements View.OnClickListener {


    /**
     * LocalMedia items from the picture-selector library; setData keeps the reference and does not
     * notify, so the owner has to trigger the redraw.
     */
    List<LocalMedia> data;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onClickListener(int position);

    }

    public void setData(List<LocalMedia> data) {
        this.data = data;

    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_img, parent, false);

        return new ViewHolder(view, viewType);

    }


    @Override

    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only the index is passed, so the owner must resolve it against the list it gave
                // setData.
                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(position);
                }


            }
        });

        // Glide loads the path asynchronously into iv_pic; a recycled view gets the new request in
        // place of the earlier image.
        Glide.with(holder.itemView.getContext())
                .load(data.get(position).getPath())
                .into(holder.iv_pic);

    }


    @Override

    public int getItemCount() {

        return data == null ? 0 : data.size();

    }


    @Override

    public void onClick(View view) {


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_pic;

        public ViewHolder(View itemView, final int viewType) {

            super(itemView);

            iv_pic = itemView.findViewById(R.id.iv_pic);

        }


    }


}
