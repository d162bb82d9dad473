/*
 * Binds trading collection records into item_trading_count rows showing amount received, payment
 * time, contract amount and number, goods name and count. A shared isShow flag, set through
 * setShowBtn, switches every row between two modes: the button bar visible with the raw paid time,
 * or the bar hidden with the time wrapped as an expected-arrival phrase. Only the tv_pic view
 * forwards taps to the listener registered with setOnItemClickListener.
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
import com.zalvivik.ange.bean.TradingCountBean;

import java.util.List;

public class TradingCountAdapter extends RecyclerView.Adapter<TradingCountAdapter.ViewHolder> implements View.OnClickListener {

    private OnItemClickListener onItemClickListener;
    /**
     * Defaults to false, so rows start with the button bar hidden until setShowBtn(true) is
     * called.
     */
    boolean isShow;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    List<TradingCountBean .DataDTO> data;

    public void setData(List<TradingCountBean.DataDTO> data) {
        this.data = data;

    }

    @Override
    public TradingCountAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trading_count, parent, false);
        return new TradingCountAdapter.ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull TradingCountAdapter.ViewHolder holder, int position) {

        holder.tv_money.setText("收款金额："+data.get(position).getTotal());
        // Both branches set ll_btn visibility and tv_time text, because recycled holders keep
        // whatever the previous row left in them.
        if (isShow) {
            holder.ll_btn.setVisibility(View.VISIBLE);
            holder.tv_time.setText(data.get(position).getPaid_time());
        } else {
            holder.ll_btn.setVisibility(View.GONE);
            // With paid time X the text becomes 预计X到账; an empty or null time clears the field
            // instead of showing the bare wrapper.
            if (!TextUtils.isEmpty(data.get(position).getPaid_time())) {
                holder.tv_time.setText("预计" + data.get(position).getPaid_time() + "到账");
            } else {
                holder.tv_time.setText("");
            }
        }
        holder.tv_contract_money.setText(data.get(position).getContract_amount());
        holder.tv_goods_num.setText(data.get(position).getNumber());
        holder.tv_goods_name.setText(data.get(position).getGoods_name());
        holder.tv_contract_no.setText(data.get(position).getContract_no());
        // The row itself gets no click listener here; only tv_pic reports its position.
        holder.tv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(position);
                }
            }
        });

    }
    public  void setShowBtn(boolean ys){
        this.isShow=ys;
        // The flag applies to all rows, so every visible row has to rebind; a notify for a single
        // item would leave the other rows in the old mode.
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View view) {

    }

    public interface OnItemClickListener {
        void onClickListener(int position);


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_money, tv_time, tv_contract_money, tv_goods_num, tv_goods_name, tv_contract_no, tv_pic;
        View ll_btn;

        public ViewHolder(View view, int viewType) {
            super(view);
            tv_money = view.findViewById(R.id.tv_money);
            tv_time = view.findViewById(R.id.tv_time);
            ll_btn = view.findViewById(R.id.ll_btn);
            tv_contract_money = view.findViewById(R.id.tv_contract_money);
            tv_goods_num = view.findViewById(R.id.tv_goods_num);
            tv_goods_name = view.findViewById(R.id.tv_goods_name);
            tv_contract_no = view.findViewById(R.id.tv_contract_no);
            tv_pic = view.findViewById(R.id.tv_pic);

        }


    }
}
