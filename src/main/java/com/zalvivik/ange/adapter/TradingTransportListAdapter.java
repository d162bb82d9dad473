/*
 * Lists shipments, one row per item, with goods name, number, delivery date, shipping address and
 * an action button whose label follows the item's deliver name, status and logistics type. Button
 * clicks go to onSendClickListener by position. When the status set through setDataStatus is 3,
 * each row also shows a nested list of that item's logistics records. Neither setter refreshes the
 * list, so the caller has to notify the adapter after changing the data or the status.
 */
package com.zalvivik.ange.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.TradingTrasportListBean;

import java.util.List;

public class TradingTransportListAdapter extends RecyclerView.Adapter<TradingTransportListAdapter.ViewHolder> implements View.OnClickListener{


    List<TradingTrasportListBean.DataDTO> data;

    /**
     * Status that applies to the whole list; only the value 3 changes how rows are drawn.
     */
    int mystatus;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setDataStatus(int mystatus){
        this.mystatus = mystatus;
    }

    public void setData(List<TradingTrasportListBean.DataDTO> data) {
        this.data = data;
    }

    public TradingTransportListAdapter() {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_tading_transport_list, viewGroup, false);
        return new ViewHolder(view, i);
    }

    @Override

    public void onBindViewHolder(
            ViewHolder viewHolder, int position) {

        // The click captures the position passed to this bind.
        viewHolder
                .tv_btn
                .setOnClickListener(
                        new View
                                .OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onItemClickListener!=null){
                                    onItemClickListener.onSendClickListener(position);
                                }
                            }
                        });

        // With no deliver name, logistics type 0 reads "去发货" and any other type "填写发货信息". With a
        // name, only status 1 with type 0 reads "填写物流", and every other case reads "查看物流". For
        // example, a name with status 2 and type 0 gives "查看物流".
        if (TextUtils.isEmpty(data.get(position).getDeliver_name())){
            if (data.get(position).getLogistics_type()==0){
                viewHolder.tv_btn.setText("去发货");
            }else {
                viewHolder.tv_btn.setText("填写发货信息");
            }
        }else {
            if (data.get(position).getStatus()==1){
                if (data.get(position).getLogistics_type()==0){
                    viewHolder.tv_btn.setText("填写物流");
                }else {
                    viewHolder.tv_btn.setText("查看物流");
                }
            }else {
                viewHolder.tv_btn.setText("查看物流");
            }
        }

        viewHolder.tv_title.setText(data.get(position).getGoods_name());
        viewHolder.tv_num.setText(data.get(position).getNumber());
        viewHolder.tv_time.setText(data.get(position).getDeliver_date());
        viewHolder.tv_address.setText(data.get(position).getShipping_address());

        // A fresh layout manager and TradingWatingReasonAdapter are created on every bind, so the
        // nested list always shows this row's logistics and nothing from the item the holder
        // showed before.
        if (mystatus==3){
            viewHolder.ll_logistic.setVisibility(View.VISIBLE);
            viewHolder
                    .recyclerView_reason_waiting
                    .setLayoutManager(new LinearLayoutManager(viewHolder.itemView.getContext()));
            TradingWatingReasonAdapter watingReasonAdapter = new TradingWatingReasonAdapter();
            watingReasonAdapter.setData(data.get(position).getLogistics());
            viewHolder
                    .recyclerView_reason_waiting
                    .setAdapter(watingReasonAdapter);
        }else {
            // Hidden for every other status, so a reused holder drops the nested list area.
            viewHolder.ll_logistic.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list, as before setData runs, shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title,tv_btn,tv_num,tv_address,tv_time,tv_reason;

        RecyclerView recyclerView_reason_waiting;
        View ll_logistic;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            ll_logistic = itemView.findViewById(R.id.ll_logistic);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_btn = itemView.findViewById(R.id.tv_btn);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_reason = itemView.findViewById(R.id.tv_reason);
            recyclerView_reason_waiting = itemView.findViewById(R.id.recyclerView_reason_waiting);
        }
    }


    public interface OnItemClickListener {
        void onClickListener(int position);
        void onSendClickListener(int position);
    }
}
