/*
 * Lists transport records read-only, one row per vehicle, each showing its end date, cargo number
 * and a running vehicle number. A tap on the row goes to the OnItemClickListener by position. The
 * detail button opens TradingUpDownActivity with the first up picture and first down picture of
 * that item. setData refreshes the whole list.
 */
package com.zalvivik.ange.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.activity.TradingUpDownActivity;
import com.zalvivik.ange.bean.TradingAngeTransportBean;

import java.util.List;

public class TradingTransportAnGeAdapter extends RecyclerView.Adapter<TradingTransportAnGeAdapter.ViewHolder> implements View.OnClickListener{

    List<TradingAngeTransportBean.DataDTO> data;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<TradingAngeTransportBean.DataDTO> data) {
        this.data = data;
        // Rebinds all rows right after the new list is swapped in.
        notifyDataSetChanged();
    }

    public TradingTransportAnGeAdapter() {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_trading_transport_ange, viewGroup, false);
        return new ViewHolder(view, i);
    }

    @Override

     public void onBindViewHolder(
            ViewHolder viewHolder, int position) {

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onClickListener(position);
                }
            }
        });
        viewHolder.tv_deliver_date.setText(data.get(position).getEnd_date());
        viewHolder.tv_car_weight.setText(data.get(position).getCargo_number());
        // Numbered from 1, so position 0 reads as vehicle 1.
        viewHolder.tv_num.setText("第"+(position+1)+"车");
        viewHolder
                .tv_detail
                .setOnClickListener(
                        new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An empty string is sent when a picture list is null or empty, so
                                // both the "up" and "down" extras are always put. Only the first
                                // entry of each list is passed; for example, three up pictures
                                // send just the first.
                                String up = "";
                                String down = "";
                                if (data
                                        .get(position)
                                        .getUp_img()!=null&&data.get(position).getUp_img().size()!=0){
                                    up = data.get(position).getUp_img().get(0);
                                }
                                if (data
                                        .get(position)
                                        .getDown_img()!=null&&data.get(position).getDown_img().size()!=0){
                                    down = data.get(position).getDown_img().get(0);
                                }
                                v.getContext().startActivity(new Intent(v.getContext(), TradingUpDownActivity.class).putExtra("up",up).putExtra("down",down));
                            }
                        });
    }

    @Override
    public int getItemCount() {
        // A null list, as before setData runs, shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_num,tv_deliver_date,tv_car_weight,tv_detail;



        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_deliver_date = itemView.findViewById(R.id.tv_deliver_date);
            tv_car_weight = itemView.findViewById(R.id.tv_car_weight);
            tv_detail = itemView.findViewById(R.id.tv_detail);
        }
    }


    /**
     * Only whole-row taps go through this interface; the detail button starts its activity by
     * itself.
     */
    public interface OnItemClickListener {
        void onClickListener(int position);
    }
}
