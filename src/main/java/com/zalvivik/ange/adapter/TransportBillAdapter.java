/*
 * Lists transport bill entries under month headers and reports taps to a listener. Each row shows
 * its title, a signed amount and its date and time. A month header appears on the first row and
 * wherever an entry's year-month differs from the entry just before it. Tapping the header opens a
 * time picker, and the chosen year and month go to onTimeClickListener as "yyyy-MM". setData only
 * swaps the list reference, so the caller must trigger a refresh itself.
 */
package com.zalvivik.ange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.TransportBillBean;

import java.util.Date;
import java.util.List;

public class TransportBillAdapter extends RecyclerView.Adapter<TransportBillAdapter.ViewHolder> implements View.OnClickListener {


    private List<TransportBillBean.DataBean> data;


    /**
     * No notify call here; rows change only after the caller notifies the adapter.
     */
    public void setData(List<TransportBillBean.DataBean> data) {
        this.data = data;
    }


    private OnItemClickListener onItemClickListener;

    @Override
    public void onClick(View v) {

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transport_bill, parent, false);
        return new ViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {


        // The listener field is read when the tap happens, not at binding time, so a listener set
        // after binding is still called.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(position);
                }
            }
        });

        holder.tv_desc.setText(data.get(position).getTitle()+"");
        // Amounts that do not start with "-" get a "+" prefix, so "12.50" shows as "+12.50" and
        // "-3" stays "-3".
        if (!data.get(position).getAmount().startsWith("-")){
            holder.tv_num.setText("+"+data.get(position).getAmount());
        }else {
            holder.tv_num.setText(data.get(position).getAmount());
        }

        // The date is split on "-" and its first two parts are joined again, so a "yyyy-MM-dd"
        // date gives a "yyyy-MM" month key; at least two parts are expected.
        String[] ss = data.get(position).getHappen_date().split("-");
        String month = ss[0] + "-" + ss[1];

        // Each row compares its month with the previous item's month. A month's entries therefore
        // gather under one header only when they sit next to each other in the list.
        if (position == 0) {
            holder.ll_month.setVisibility(View.VISIBLE);
            holder.tv_month.setText(month);
        } else {
            String[] ss1 = data.get(position - 1).getHappen_date().split("-");
            String lastmonth = ss1[0] + "-" + ss1[1];
            if (!month.equals(lastmonth)) {
                holder.ll_month.setVisibility(View.VISIBLE);
                holder.tv_month.setText(month);
            } else {
                // The header is hidden explicitly because a recycled holder may still show it from
                // an earlier binding.
                holder.ll_month.setVisibility(View.GONE);
            }
        }

        holder.tv_time.setText(data.get(position).getHappen_date() + " " + data.get(position).getHappen_time());

        holder.tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker with default builder options is created on every header tap.
                TimePickerView pvTime = new TimePickerBuilder(holder.itemView.getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调

                        if (onItemClickListener != null) {
                            // %tY gives the four-digit year and %tm the zero-padded month, so a
                            // date in March yields "yyyy-03".
                            onItemClickListener.onTimeClickListener(String.format("%tY", date) + "-" + String.format("%tm", date));
                        }
                    }
                })
                        .build();
                pvTime.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Caches the row's text views and month header container, found once when the row is inflated.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {


        TextView tv_month;
        TextView tv_desc;
        TextView tv_num;
        TextView tv_time;
        TextView tv_status;
        LinearLayout ll_month;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            tv_month = itemView.findViewById(R.id.tv_month);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_status = itemView.findViewById(R.id.tv_status);
            ll_month = itemView.findViewById(R.id.ll_month);
        }
    }


    /**
     * onClickListener receives the tapped row's position; onTimeClickListener receives the picked
     * month as "yyyy-MM".
     */
    public interface OnItemClickListener {
        void onClickListener(int position);

        void onTimeClickListener(String time);
    }
}
