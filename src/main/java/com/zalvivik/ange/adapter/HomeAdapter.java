/*
 * Renders cargo listings as cards: route from start to end city and district, posting time, cargo
 * name and unit, use time, a distance string and a summary line built from up_function, vehicle
 * types and vehicle lengths. setData redraws at once, and a tap hands the row index to the
 * listener.
 */
package com.zalvivik.ange.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.GoodsSourceBean;

import java.util.List;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.ViewHolder> implements View.OnClickListener {


    List<GoodsSourceBean.DataBean> data;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onClickListener(int position);

    }

    public void setData(List<GoodsSourceBean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home, parent, false);

        return new ViewHolder(view, viewType);

    }


    public double myLat;
    public double myLng;

    @Override

    public void onBindViewHolder(final ViewHolder holder, final int position) {


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(position);
                }


            }
        });

        GoodsSourceBean.DataBean bean = data.get(position);

        // Parts are joined with a space; a null part shows as the word null.
        holder.tv_address.setText(bean.getStart_city_name() + " " + bean.getStart_district_name() );
        holder.tv_to.setText(bean.getEnd_city_name() + " " + bean.getEnd_district_name());
        holder.tv_time.setText("" + bean.getCreated_at_time_tran());
        holder.tv_content.setText(bean.getCargo_name() + "/" + bean.getCargo_unit());
        holder.tv_goods_time.setText(bean.getUse_time());
        // Builds the summary as up_function, types and lengths separated by bars; for example
        // up_function A, types X and Y, lengths 4 and 6 give A | X,Y | 4,6.
        StringBuffer buffer = new StringBuffer();
        buffer.append(bean.getUp_function() + " | ");
        for (int i = 0; i < bean.getVehicle_type().size(); i++) {
            buffer.append(bean.getVehicle_type().get(i).getLabel());
            if (i != bean.getVehicle_type().size() - 1) {
                buffer.append(",");
            } else {
                // The bar before the lengths is added only after the last type and only if that
                // label is not empty; with no vehicle types at all the lengths follow the first
                // bar directly, as A | 4,6.
                if (!TextUtils.isEmpty(bean.getVehicle_type().get(i).getLabel())) {
                    buffer.append(" | ");
                }
            }
        }
        for (int i = 0; i < bean.getVehicle_length().size(); i++) {
            buffer.append(bean.getVehicle_length().get(i).getLabel());
            // Commas go between lengths only, so nothing trails the last one.
            if (i != bean.getVehicle_length().size() - 1) {
                buffer.append(",");
            }
        }
        // The distance text is shown as the bean delivers it.
        holder.tv_distance.setText(bean.getDistance());

        holder.tv_info.setText(buffer);
    }


    @Override

    public int getItemCount() {

        // Zero rows until setData is first called.
        return data == null ? 0 : data.size();

    }


    @Override

    public void onClick(View view) {


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_address;
        TextView tv_time;
        TextView tv_to;
        TextView tv_info;
        TextView tv_content;
        TextView tv_goods_time;
        TextView tv_distance;

        public ViewHolder(View itemView, final int viewType) {

            super(itemView);

            tv_goods_time = itemView.findViewById(R.id.tv_goods_time);
            tv_to = itemView.findViewById(R.id.tv_to);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_distance = itemView.findViewById(R.id.tv_distance);
            tv_info = itemView.findViewById(R.id.tv_info);

        }


    }


}
