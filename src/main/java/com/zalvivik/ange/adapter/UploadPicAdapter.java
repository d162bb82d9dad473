/*
 * Shows picked media files as image cells for an upload form. In editable mode each cell shows a
 * delete button, and one extra "add" cell follows the images. In read-only mode only the images
 * appear. Taps on add, delete and image go to the listener as onAddListener, onDeleteListener and
 * onSeeListener, each with the adapter position. Glide loads each image from its LocalMedia path.
 */
package com.zalvivik.ange.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvivik.ange.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class UploadPicAdapter extends RecyclerView.Adapter<UploadPicAdapter.ViewHolder> implements View.OnClickListener {


    /**
     * The picked media; null is treated as empty by getItemCount.
     */
    List<LocalMedia> data;
    /**
     * Fixed at construction; it decides whether the trailing add cell and the delete buttons
     * exist.
     */
    boolean isReadOnly;
    /**
     * Label shown on every cell; a null or empty value falls back to a default prompt.
     */
    String name;


    public UploadPicAdapter(boolean isReadOnly, String name) {
        this.isReadOnly = isReadOnly;
        this.name = name;
    }

    /**
     * Only replaces the reference; the caller must notify the adapter for the cells to change.
     */
    public void setData(List<LocalMedia> data) {
        this.data = data;
    }


    private OnItemClickListener onItemClickListener;

    @Override
    public void onClick(View v) {

    }

    /**
     * Every callback gets the adapter position; for onAddListener that position equals the number
     * of images.
     */
    public interface OnItemClickListener {
        void onAddListener(int position);

        void onDeleteListener(int position);

        void onSeeListener(int position);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_pic, parent, false);
        return new ViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // In read-only mode every position is an image, so the add cell is never shown.
        if (isReadOnly) {
            holder.iv_delete.setVisibility(View.GONE);
            holder.rl_item.setVisibility(View.VISIBLE);
            holder.ll_add.setVisibility(View.GONE);

        } else {
            holder.iv_delete.setVisibility(View.VISIBLE);
            // With 2 images the editable count is 3, and position 2 is the add cell while
            // positions 0 and 1 show images.
            if (position == data.size()) {
                holder.ll_add.setVisibility(View.VISIBLE);
                holder.rl_item.setVisibility(View.GONE);
            } else {
                holder.ll_add.setVisibility(View.GONE);
                holder.rl_item.setVisibility(View.VISIBLE);
            }
        }

        // TextUtils.isEmpty treats both null and "" as empty, so either shows the default prompt.
        if (TextUtils.isEmpty(name)) {
            holder.tv_pic_name.setText("请上传凭证");
        } else {
            holder.tv_pic_name.setText(name);
        }

        holder.ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onAddListener(position);
                }
            }
        });

        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDeleteListener(position);
                }

            }
        });

        holder.iv_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onSeeListener(position);
                }
            }
        });

        // Only image positions load a picture; this guard skips the add cell, whose position
        // equals data.size().
        if (position < data.size()) {
            Glide.with(holder.itemView.getContext()).load(data.get(position).getPath()).into(holder.iv_item);
        }
    }




    @Override
    public int getItemCount() {
        // Editable mode always adds one for the add cell, so with null or empty data it still
        // shows that single cell; read-only mode then shows nothing.
        int count = data == null ? 0 : data.size();
        if (!isReadOnly) {
            return count + 1;
        } else {
            return count;
        }
    }

    /**
     * Holds the image, delete and add views of one cell, looked up once when the cell is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        View ll_all, rl_item, ll_add;
        ImageView iv_item, iv_delete;
        TextView tv_pic_name;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            ll_all = itemView.findViewById(R.id.ll_all);
            rl_item = itemView.findViewById(R.id.rl_item);
            ll_add = itemView.findViewById(R.id.ll_add);
            iv_item = itemView.findViewById(R.id.iv_item);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            tv_pic_name = itemView.findViewById(R.id.tv_pic_name);
        }
    }
}
