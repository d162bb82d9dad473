/*
 * Supplies a fixed number of item_trading_order rows, each of which only reports taps on the whole
 * row to the optional listener with its position. No row content is bound, because
 * onBindViewHolder sets the click listener and nothing else. Each row therefore shows the layout's
 * own default content.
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
import com.zalvivik.ange.bean.BillBean;

import java.util.List;

public class TradingOrderAdapter extends RecyclerView.Adapter<TradingOrderAdapter.ViewHolder> implements View.OnClickListener {

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    List<BillBean.DataBean> data;

    public void setData(List<BillBean.DataBean> data) {
        this.data = data;

    }

    @Override
    public TradingOrderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trading_order, parent, false);
        return new TradingOrderAdapter.ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull TradingOrderAdapter.ViewHolder holder, int position) {
        // The position comes from the bound index, which here runs from 0 to 4 since the count is
        // fixed at 5.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(position);
                }
            }
        });


    }

    // Fixed placeholder count; the list data is not bound yet
    @Override
    public int getItemCount() {
        return 5;
    }

    @Override
    public void onClick(View view) {

    }

    public interface OnItemClickListener {
        void onClickListener(int position);


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_zhuang_time, tv_cancel_time, tv_sign, tv_locate, tv_locate_zhuang2, tv_locate_xie, tv_locate_xie2, tv_cancel_info, tv_cancel_address, tv_order_num, tv_xie_time, tv_cancel_order_num, tv_cancel_ok;
        ImageView iv_phone;

        /**
         * Only iv_phone, tv_locate and tv_locate_xie are looked up. The other declared views stay
         * null until something assigns them, so any binding that uses them must find them first.
         */
        public ViewHolder(View view, int viewType) {
            super(view);
            iv_phone = view.findViewById(R.id.iv_phone);
            tv_locate = view.findViewById(R.id.tv_locate);
            tv_locate_xie = view.findViewById(R.id.tv_locate_xie);

        }


    }
}
