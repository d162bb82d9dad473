/*
 * Shows the vehicle list, one item_car_choose row per CarListBean.DataBean: name, type, plate
 * number, a line of dimensions and load, and a marker for the default vehicle. Taps and long
 * presses are reported by position to one OnItemClickListener. Unlike the other adapters here,
 * setData notifies at once, so assigning a new list redraws it.
 */
package com.zalvivik.ange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.CarListBean;

import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.ViewHolder> implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;

    /**
     * A tap and a long press on the same row go to separate callbacks, so callers can give them
     * different actions.
     */
    public interface OnItemClickListener {
        void onClickListener(int postion);
        void onLongClickListener(int postion);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Replaced as a whole by setData; a null list gives zero rows.
     */
    List<CarListBean.DataBean> data;


    public void setData(List<CarListBean.DataBean> data) {
        this.data = data;
        // A full-data notify, so the whole list redraws even when only one vehicle changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car_choose, parent, false);
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onClickListener(position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onLongClickListener(position);
                }
                // Returning true consumes the long press even when no listener is set, so a long
                // press never also fires the tap callback.
                return true;
            }
        });
        // The "" + prefix turns a null vehicle name into the text "null" instead of passing null
        // to setText.
        holder.tv_brand.setText(""+data.get(position).getVehicle_name());
        holder.tv_type.setText(data.get(position).getVehicle_type_name());
        holder.tv_num.setText(data.get(position).getVehicle_number());
        // Built by joining the values; for example, length 4.2, width 2.0, height 2.1 and tonnage
        // 5 give "车厢长4.2| 车辆宽2.0| 车辆高2.1| 载重5吨".
        holder.tv_info.setText("车厢长"+data.get(position).getVehicle_length()+
                "| 车辆宽"+data.get(position).getVehicle_width()+
                "| 车辆高"+data.get(position).getVehicle_height()+
                "| 载重"+data.get(position).getVehicle_tonnage()+"吨");
        // Only is_default equal to 1 shows the marker. INVISIBLE, not GONE, keeps its space, so
        // rows line up the same with or without it.
        if (data.get(position).getIs_default() == 1){
            holder.iv_default.setVisibility(View.VISIBLE);
        }else {
            holder.iv_default.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        // Null data counts as zero rows, so the list stays empty until setData is called.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_brand;
        TextView tv_type;
        TextView tv_num;
        TextView tv_info;
        ImageView iv_default;
        ImageView iv_default1;

        public ViewHolder(View itemView, int itemtype) {
            super(itemView);
            tv_brand = itemView.findViewById(R.id.tv_brand);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_info = itemView.findViewById(R.id.tv_info);
            iv_default = itemView.findViewById(R.id.iv_default);
            iv_default1 = itemView.findViewById(R.id.iv_default1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
