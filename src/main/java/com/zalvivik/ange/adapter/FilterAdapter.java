/*
 * Shows filter options as selectable chips that reuse the city chip layout ids and backgrounds,
 * with the chosen state taken only from each item's isChoosed flag. The adapter never changes that
 * flag itself: a tap only reports the index, and the owner must update the flag and redraw.
 */
package com.zalvivik.ange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.CarFilterBean;
import com.zalvivik.ange.utils.ScreenUtil;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Computed once when the class loads, as a quarter of the screen width less
     * ScreenUtil.px2dip(58), for example 270 minus that value on a 1080-wide screen; being static,
     * every instance shares it.
     */
    public static int itemWidth = (ScreenUtil.getScreenWidth()/4) - ScreenUtil.px2dip(58);
    List<CarFilterBean.ItemType> data;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onClickListener(int position);

    }

    /**
     * No notify here; callers redraw after setting or changing the list.
     */
    public void setData(List<CarFilterBean.ItemType> data) {
        this.data = data;

    }


    @Override

    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);

        return new ViewHolder(view, viewType);

    }


    @Override

    public void onBindViewHolder(ViewHolder holder, final int position) {

        holder.tv_item.setText(data.get(position).getName());

        // Both branches set background and colour, so a recycled view never keeps the look of
        // another option.
        if (data.get(position).isChoosed()) {
            holder.ll_item.setBackground(holder.itemView.getContext().getDrawable(R.drawable.bg_address_label_y));
            holder.tv_item.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c108ee9));
        } else {
            holder.ll_item.setBackground(holder.itemView.getContext().getDrawable(R.drawable.bg_address_label_n));
            holder.tv_item.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c303030));
        }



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

        // Null data gives no rows.
        return data == null ? 0 : data.size();

    }


    @Override

    public void onClick(View view) {


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_item;
        LinearLayout ll_item;

        public ViewHolder(View view, final int id) {

            super(view);
            tv_item = view.findViewById(R.id.tv_city);
            ll_item = view.findViewById(R.id.ll_city);


        }


    }

}
