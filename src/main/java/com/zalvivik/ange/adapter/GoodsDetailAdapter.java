/*
 * Fills a fixed list of twenty rows that each show their own index and report taps by position;
 * row labels come from the position, not from the stored brand list.
 */
package com.zalvivik.ange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.CarIBrandBean;

import java.util.List;

public class GoodsDetailAdapter extends RecyclerView.Adapter<GoodsDetailAdapter.ViewHolder> implements View.OnClickListener {


    List<CarIBrandBean.DataBean> data;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onClickListener(int position);

    }

    public void setData(List<CarIBrandBean.DataBean> data) {
        this.data = data;

    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods, parent, false);

        return new ViewHolder(view, viewType);

    }


    @Override

    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Concatenation makes the int a string; passing the int straight to setText would look it
        // up as a string resource id. The third row shows 2.
        holder.tv_name.setText("" + position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(position);
                }


            }
        });


    }


    @Override

    public int getItemCount() {

        // The count ignores data, even when it is null or holds fewer items, so rows 0 to 19
        // always appear.
        return 20;

    }


    @Override

    public void onClick(View view) {


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_name;

        public ViewHolder(View itemView, final int viewType) {

            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_item_name);

        }


    }


}
