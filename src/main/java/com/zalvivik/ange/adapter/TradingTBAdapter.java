/*
 * Shows bid entries in a RecyclerView, one row per item from setData. Each row gets name, number,
 * delivery date, shipping address and demand description, then a status label, colour, time
 * caption and bottom action bar chosen from the bidding status, the item status and any attached
 * contract. Row taps, the more icon and the shipping button are forwarded by position to the
 * OnItemClickListener set on the adapter, while the contract button opens WebviewActivity itself.
 * setData only swaps the list reference, so the caller has to refresh the adapter after calling
 * it.
 */
package com.zalvivik.ange.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.activity.WebviewActivity;
import com.zalvivik.ange.bean.TradingTbListBean;
import com.zalvivik.ange.utils.Tools;

import java.util.List;

public class TradingTBAdapter extends RecyclerView.Adapter<TradingTBAdapter.ViewHolder> implements View.OnClickListener{





    /**
     * Backing list, read by index in onBindViewHolder; null counts as zero rows.
     */
    List<TradingTbListBean.DataDTO> data;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stores the reference only and makes no notify call, so rows change on screen only after the
     * caller triggers a refresh.
     */
    public void setData(List<TradingTbListBean.DataDTO> data) {
        this.data = data;
    }

    public TradingTBAdapter() {
    }

    @Override
    public TradingTBAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_tb, viewGroup, false);
        return new TradingTBAdapter.ViewHolder(view, i);
    }

    @Override

    public void onBindViewHolder(
            TradingTBAdapter.ViewHolder viewHolder, int position) {

        // The listener captures the position passed to this bind, so the callback gets the index
        // the row had when it was last bound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onClickListener(position);
                }
            }
        });
        viewHolder.tv_title.setText(data.get(position).getName());
        viewHolder.tv_num.setText(data.get(position).getNumber());
        viewHolder.tv_time_jh.setText(data.get(position).getDeliver_date());
        // Hidden first on every bind because holders are reused; only the won-bid branch below can
        // show it again, so a recycled row never keeps an earlier item's bar.
        viewHolder.rl_bottom.setVisibility(View.GONE);
        viewHolder.tv_time_zb.setText(data.get(position).getShipping_address());
        viewHolder.tv_explain.setText(data.get(position).getGetDemand().getDescribe());
        // Bidding status 0 is the pending state: it is labelled as under review in blue, and the
        // creation time is shown as the submission time.
        if (data.get(position).getBidding_status()==0){
            //提交招标
            viewHolder.tv_status.setText("审核中");
            viewHolder.tv_time_tb_tip.setText("提交时间：");
            viewHolder.tv_status.setTextColor(viewHolder.itemView.getResources().getColor(R.color.c71B3FF));
            viewHolder.tv_time_tb.setText(data.get(position).getCreated_at());
        }else if (data.get(position).getBidding_status()==1){
            viewHolder.tv_time_tb_tip.setText("通过时间：");
            if (data.get(position).getStatus()==2){
                viewHolder.tv_status.setText("已取消");
                viewHolder.tv_status.setTextColor(viewHolder.itemView.getResources().getColor(R.color.E6625C));
            }else {
                if (data.get(position).getStatus()==0){
                    viewHolder.rl_bottom.setVisibility(View.GONE);
                }else {
                    viewHolder.rl_bottom.setVisibility(View.VISIBLE);
                    if (data.get(position).getGetContract()!=null){
                        // Contract status 1, 2 or 3 shows both the contract and shipping buttons,
                        // and the more icon only when logistics has entries. For example, contract
                        // status 2 with three logistics records shows all three, while contract
                        // status 4 shows just the contract button.
                        if (data.get(position).getGetContract().getStatus()==1||data.get(position).getGetContract().getStatus()==2||data.get(position).getGetContract().getStatus()==3){
                            if (data.get(position).getGetContract().getLogistics()==null||data.get(position).getGetContract().getLogistics().size()==0){
                                viewHolder.iv_more.setVisibility(View.GONE);
                            }else {
                                viewHolder.iv_more.setVisibility(View.VISIBLE);
                            }
                            viewHolder.tv_contract.setVisibility(View.VISIBLE);
                            viewHolder.tv_shipping.setVisibility(View.VISIBLE);
                        }else {
                            viewHolder.tv_contract.setVisibility(View.VISIBLE);
                            viewHolder.tv_shipping.setVisibility(View.GONE);
                            viewHolder.iv_more.setVisibility(View.GONE);
                        }
                    }else {
                        viewHolder.rl_bottom.setVisibility(View.GONE);
                    }
                }
                viewHolder.tv_status.setText("已中标");
                viewHolder.tv_status.setTextColor(viewHolder.itemView.getResources().getColor(R.color.c94D481));
            }
            viewHolder.tv_time_tb.setText(data.get(position).getApproved_at());
        }else if (data.get(position).getBidding_status()==2){
            //未中标
            viewHolder.tv_time_tb_tip.setText("通过时间：");
            viewHolder.tv_status.setText("未中标");
            viewHolder.tv_status.setTextColor(viewHolder.itemView.getResources().getColor(R.color.F9B566));
            viewHolder.tv_time_tb.setText(data.get(position).getApproved_at());
        }

        // What a tap on iv_more does is left to the host through onMoreClickListener; no item data
        // is read here.
        viewHolder.iv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onMoreClickListener(position);
                }
            }
        });
        viewHolder
                .tv_contract
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The contract is checked at click time, not at bind time. With a
                        // contract, WebviewActivity gets the title "合同" and the contract URL under
                        // "content"; otherwise a message is shown through Tools.showInfo.
                        if (data
                                .get(position)
                                .getGetContract()!=null){
                            v.getContext().startActivity(new Intent(v.getContext(), WebviewActivity.class).putExtra("title","合同").putExtra("content",data.get(position).getGetContract().getContract_url()));
                        }else {
                            Tools
                                    .showInfo(v.getContext(),"错误的合同信息");
                        }
                    }
                });
        viewHolder.tv_shipping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onShippingClickListener(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title,tv_time_tb_tip,tv_status,tv_shipping,tv_contract,tv_time_zb,tv_explain,tv_time_tb,tv_time_jh,tv_num;
        ImageView iv_more;


        View rl_bottom;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            iv_more = itemView.findViewById(R.id.iv_more);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_explain = itemView.findViewById(R.id.tv_explain);
            tv_time_zb = itemView.findViewById(R.id.tv_time_zb);
            tv_num = itemView.findViewById(R.id.tv_num);
            tv_time_jh = itemView.findViewById(R.id.tv_time_jh);
            tv_time_tb = itemView.findViewById(R.id.tv_time_tb);
            tv_status = itemView.findViewById(R.id.tv_status);
            rl_bottom = itemView.findViewById(R.id.rl_bottom);
            tv_shipping = itemView.findViewById(R.id.tv_shipping);
            tv_contract = itemView.findViewById(R.id.tv_contract);
            tv_time_tb_tip = itemView.findViewById(R.id.tv_time_tb_tip);
        }
    }

    /**
     * Row callbacks that take the position of the clicked row; each is called only when a listener
     * has been set.
     */
    public interface OnItemClickListener {
        void onMoreClickListener(int position);
        void onShippingClickListener(int position);
        void onClickListener(int position);
    }
}
