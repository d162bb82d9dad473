/*
 * Lists withdrawal records under month headers. Each row shows a description built from the title,
 * bank name and the card's last four digits. It also shows a signed amount, a status label chosen
 * from the Status constants, and the date and time. A month header appears on the first row and
 * wherever the year-month changes from the entry before. Tapping it opens a time picker that sends
 * "yyyy-MM" to onTimeClickListener, and row taps send the position to onClickListener. setData
 * only replaces the reference, so the caller must refresh the view.
 */
package com.zalvivik.ange.adapter;

import android.text.TextUtils;
import android.util.Log;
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
import com.zalvivik.ange.bean.WithdrawListBean;
import com.zalvivik.ange.utils.Status;

import java.util.Date;
import java.util.List;

public class WithDrawAdapter extends RecyclerView.Adapter<WithDrawAdapter.ViewHolder> implements View.OnClickListener {


    List<WithdrawListBean.DataBean> data;


    /**
     * No notify call; rows change only after the caller notifies the adapter.
     */
    public void setData(List<WithdrawListBean.DataBean> data) {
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
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_with_draw, parent, false);
        return new ViewHolder(itemView, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The listener is read when the tap happens, so one set after binding is still called.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(position);
                }
            }
        });


        // Builds the description as title, then "-到", then the bank name. A parenthesised card
        // suffix is added only when a card number is present.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(data.get(position).getTitle());
        stringBuffer.append("-到");
        stringBuffer.append(data.get(position).getBank_name());
        // A null or empty card number leaves out the suffix entirely.
        if (!TextUtils.isEmpty(data.get(position).getBank_card_no())) {
            String cardNum = data.get(position).getBank_card_no();
            // Takes the last four characters, so for a ten-character number it keeps indexes 6 to
            // 9; the number is expected to have at least four characters.
            String bank_card_no = data.get(position).getBank_card_no().substring(cardNum.length() - 4, cardNum.length());
            stringBuffer.append("(");
            stringBuffer.append(bank_card_no);
            stringBuffer.append(")");
        }

        holder.tv_desc.setText(stringBuffer);

        // Amounts not starting with "-" get a "+" prefix, so "100" shows as "+100" and "-5" is
        // left unchanged.
        if (!data.get(position).getAmount().startsWith("-")) {
            holder.tv_num.setText("+" + data.get(position).getAmount());
        } else {
            holder.tv_num.setText(data.get(position).getAmount());
        }

        // The first matching branch wins. The create and pass statuses share one label, and any
        // status matching none of the five constants gets an empty label.
        if (data.get(position).getStatus().equals(Status.withdraw_create) || data.get(position).getStatus().equals(Status.withdraw_pass)) {
            holder.tv_status.setText("发起提现");
        } else if (data.get(position).getStatus().equals(Status.withdraw_paying)) {
            holder.tv_status.setText("银行处理中");
        } else if (data.get(position).getStatus().equals(Status.withdraw_error)) {
            holder.tv_status.setText("订单异常");
        } else if (data.get(position).getStatus().equals(Status.withdraw_success)) {
            holder.tv_status.setText("提现成功");
        } else {
            // The label is cleared rather than left alone because a recycled holder would
            // otherwise keep a previous row's status text.
            holder.tv_status.setText("");
        }

        // Splitting a "yyyy-MM-dd" date on "-" and joining the first two parts gives the "yyyy-MM"
        // key used for headers; at least two parts are expected.
        String[] ss = data.get(position).getHappen_date().split("-");
        String month = ss[0] + "-" + ss[1];

        // Each row compares its month key with the previous item's. A month groups under a single
        // header only when its entries are adjacent in the list.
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
                // Explicitly hidden so a recycled holder does not keep a header from an earlier
                // binding.
                holder.ll_month.setVisibility(View.GONE);
            }
        }

        holder.tv_time.setText(data.get(position).getHappen_date() + " " + data.get(position).getHappen_time());


        holder.tv_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new picker with default builder options is built on every header tap.
                TimePickerView pvTime = new TimePickerBuilder(holder.itemView.getContext(), new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调

                        if (onItemClickListener != null) {

                            // The formatted month is logged before being passed on; %tm zero-pads,
                            // so March gives "yyyy-03".
                            Log.e("mointh", String.format("%tY", date) + "-" + String.format("%tm", date));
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
