/*
 * Shows transport bill rows in two layouts picked by status: rows whose status is
 * Status.agreement_cancel use item_bill_cancel, and all others use item_bill. getItemViewType and
 * onBindViewHolder test the same status, so each bind branch works on the views of the layout it
 * inflated. Buttons report to OnItemClickListener: row tap, upload with a type, evaluation with
 * the dialog's content and score, and the cancel action by button text. Signing and dialing start
 * activities directly. setData only stores the list, so the caller must notify after changing it.
 */
package com.zalvivik.ange.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.activity.AgreementActivity;
import com.zalvivik.ange.activity.AgreementTwoActivity;
import com.zalvivik.ange.bean.BillBean;
import com.zalvivik.ange.utils.Status;
import com.zalvivik.ange.utils.TimeUtils;
import com.zalvivik.ange.view.MyRateDialog;

import java.util.List;

public class BillAdapter extends RecyclerView.Adapter<BillAdapter.ViewHolder> implements View.OnClickListener {
    private OnItemClickListener onItemClickListener;

    /**
     * onUploadClick receives type 0 for a loading sheet and 1 for an unloading sheet;
     * onCancelClick receives the cancel button's current label as its action.
     */
    public interface OnItemClickListener {
        void onClickListener(int postion);

        void onUploadClick(int type, int postion);

        void onEvaluteListener(int postion, String content, String score);
        void onCancelClick(int postion,String action);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Click handlers read data.get(position) again at click time, so the list must still hold that
     * position when a button is tapped.
     */
    List<BillBean.DataBean> data;


    public void setData(List<BillBean.DataBean> data) {
        this.data = data;
    }

    /**
     * View type values; CANCEL selects the cancel layout, and any other value gets item_bill.
     */
    private int NORMAL = 0;
    private int CANCEL = 1;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == CANCEL) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill_cancel, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClickListener(position);
                }
            }
        });

        /**
         * 已取消
         */
        if (data.get(position).getStatus().equals(Status.agreement_cancel)) {
            // The cancel time string is shown exactly as it arrives.
            holder.tv_cancel_time.setText(data.get(position).getCancel_at());
            holder.tv_locate.setText(data.get(position).getStart_division());
            holder.tv_locate_xie.setText(data.get(position).getEnd_division());
            holder.tv_cancel_order_num.setText("运单编号：" + data.get(position).getTransport_order_id());
            // The button label doubles as the action sent to onCancelClick, so listeners match on
            // these exact texts.
            if (data.get(position).getCancel_status().equals(Status.cancel_status_confirm)) {
                holder.tv_cancel_desc.setText("订单已取消");
                holder.tv_cancel_ok.setText("查看");
            } else if (data.get(position).getCancel_status().equals(Status.cancel_status_waiting_driver)) {
                // This is the only branch that makes the confirm button visible; the other
                // branches change only its text.
                holder.tv_cancel_desc.setText("取消申请中,待您确认");
                holder.tv_cancel_ok.setText("确认取消");
                holder.tv_cancel_ok.setVisibility(View.VISIBLE);
            } else if (data.get(position).getCancel_status().equals(Status.cancel_status_waiting_sender)) {
                holder.tv_cancel_desc.setText("取消申请中,等待对方确认");
                holder.tv_cancel_ok.setText("查看");
            } else {
                // For any other cancel status, the description keeps whatever text the view
                // already had.
                holder.tv_cancel_ok.setText("查看");
            }

            //确认
            holder.tv_cancel_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onCancelClick(position,holder.tv_cancel_ok.getText().toString());
                    }
                }
            });

        } else {/**
         *其他状态
         */
            holder.tv_upload.setVisibility(View.GONE);
            // The sign button shows only when a waiting bill still has an empty driver_confirm.
            holder.tv_sign.setVisibility(View.GONE);
            // Upload and sign are hidden and the badge reset to orange before the status checks, so a
            // recycled holder does not keep the previous row's state.
            holder.tv_bill_status.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.shape_aggreement_orange));
            holder.tv_locate.setText(data.get(position).getStart_division());
            holder.tv_locate_xie.setText(data.get(position).getEnd_division());
            // Date and formatted time are joined with one space for both the loading and unloading
            // times.
            holder.tv_zhuang_time.setText(data.get(position).getStart_date() + " " + TimeUtils.formatTime(data.get(position).getStart_time()));
            holder.tv_xie_time.setText(data.get(position).getEnd_date() + " " + TimeUtils.formatTime(data.get(position).getEnd_time()));
            holder.tv_order_num.setText("运单编号：" + data.get(position).getTransport_order_id());
            if (data.get(position).getStatus().equals(Status.agreement_wating)) {//等待签署
                // An empty driver_confirm shows the sign button with the badge "待您确认"; a filled
                // one shows "待确认" without the button.
                if (TextUtils.isEmpty(data.get(position).getDriver_confirm())) {//签署
                    holder.tv_sign.setVisibility(View.VISIBLE);
                    holder.tv_bill_status.setText("待您确认");
                } else {
                    holder.tv_bill_status.setText("待确认");
                }
            } else if (data.get(position).getStatus().equals(Status.agreement_confirm)) {//已签署
                // A confirmed bill offers the loading-sheet upload, and the click handler maps
                // that to type 0.
                holder.tv_bill_status.setText("运输中");
                //上传装货单
                holder.tv_upload.setVisibility(View.VISIBLE);
                holder.tv_upload.setText("上传装货单");
            } else if (data.get(position).getStatus().equals(Status.agreement_running)) {//运输
                // A running bill offers the unloading-sheet upload, and the click handler maps
                // that to type 1.
                holder.tv_bill_status.setText("运输中");
                //上传卸货单
                holder.tv_upload.setVisibility(View.VISIBLE);
                holder.tv_upload.setText("上传卸货单");
            } else {
                holder.tv_upload.setVisibility(View.GONE);
            }

            if (data.get(position).getStatus().equals(Status.agreement_complete)) {//完成
                // An evaluate value of 0 shows the evaluate button and the badge "待评价"; any other
                // value gives the green "已完成" badge and hides the button.
                if (data.get(position).getEvaluate() == 0) {
                    holder.tv_evaluate.setVisibility(View.VISIBLE);
                    holder.tv_bill_status.setText("待评价");
                } else {
                    holder.tv_bill_status.setText("已完成");
                    holder.tv_bill_status.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.shape_aggreement_green));
                    holder.tv_evaluate.setVisibility(View.GONE);
                }
                // The click listener is set whether or not the button is visible, but it can only
                // be tapped while shown.
                holder.tv_evaluate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens MyRateDialog and passes the holder's context and a callback.
                        new MyRateDialog().getDialog(holder.itemView.getContext(), new MyRateDialog.CallBack() {
                            @Override
                            public void commite(String content, String score) {
                                // Content and score come straight from the rating dialog's commit
                                // callback.
                                onItemClickListener.onEvaluteListener(position, content, score);
                            }
                        });
                    }
                });
            } else {
                holder.tv_evaluate.setVisibility(View.GONE);
            }
            //上传装货单|卸货单
            holder.tv_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type;
                    // The upload button is visible only for confirmed or running bills, so type 1
                    // here means a running bill; for example, a confirmed bill sends type 0 with
                    // its position.
                    if (data.get(position).getStatus().equals(Status.agreement_confirm)) {//已签署
                        type = 0;
                    } else {//已上传
                        type = 1;
                    }
                    if (onItemClickListener != null) {
                        onItemClickListener.onUploadClick(type, position);
                    }
                }
            });
            //签署电子单
            holder.tv_sign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If neither sender nor driver has confirmed, AgreementActivity opens;
                    // otherwise AgreementTwoActivity opens. Under "id" the first gets the transport
                    // order id, the second the order id.
                    if (TextUtils.isEmpty(data.get(position).getSend_user_confirm()) && TextUtils.isEmpty(data.get(position).getDriver_confirm())) {
                        holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), AgreementActivity.class).putExtra("id",data.get(position).getTransport_order_id()));
                    } else {
                        holder.itemView.getContext().startActivity(new Intent(holder.itemView.getContext(), AgreementTwoActivity.class).putExtra("id",data.get(position).getOrder_id()));
                    }
                }
            });
            //拨打电话
            holder.iv_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ACTION_DIAL opens the dialer with the sender's number filled in and does not
                    // place the call; NEW_TASK lets the start work from a context that is not an
                    // Activity.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.get(position).getSend_user_phone()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    holder.itemView.getContext().startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Must stay in step with the status check in onBindViewHolder; otherwise a row would bind
        // against the other layout's holder fields.
        if (data.get(position).getStatus().equals(Status.agreement_cancel)) {
            return CANCEL;
        }
        return NORMAL;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_bill_status;
        TextView tv_upload;
        ImageView iv_phone;
        TextView tv_locate;
        TextView tv_locate_xie;
        TextView tv_zhuang_time;
        TextView tv_xie_time;
        TextView tv_order_num;
        TextView tv_sign;
        TextView tv_evaluate;
        TextView tv_cancel_desc;
        TextView tv_cancel_time;
        TextView tv_cancel_ok;
        TextView tv_cancel_order_num;
        TextView tv_cancel_info;


        /**
         * Looks up ids from both layouts; findViewById returns null for any id the inflated layout
         * lacks, so each bind branch must touch only views in its own layout.
         */
        public ViewHolder(View itemView, int itemtype) {
            super(itemView);
            tv_bill_status = itemView.findViewById(R.id.tv_bill_status);
            tv_evaluate = itemView.findViewById(R.id.tv_evaluate);
            tv_upload = itemView.findViewById(R.id.tv_upload);
            tv_cancel_desc = itemView.findViewById(R.id.tv_cancel_desc);
            iv_phone = itemView.findViewById(R.id.iv_phone);
            tv_locate = itemView.findViewById(R.id.tv_locate);
            tv_locate_xie = itemView.findViewById(R.id.tv_locate_xie);
            tv_sign = itemView.findViewById(R.id.tv_sign);
            tv_order_num = itemView.findViewById(R.id.tv_order_num);
            tv_xie_time = itemView.findViewById(R.id.tv_xie_time);
            tv_zhuang_time = itemView.findViewById(R.id.tv_zhuang_time);
            tv_cancel_ok = itemView.findViewById(R.id.tv_cancel_ok);
            tv_cancel_order_num = itemView.findViewById(R.id.tv_cancel_order_num);
            tv_cancel_info = itemView.findViewById(R.id.tv_cancel_info);
            tv_cancel_time = itemView.findViewById(R.id.tv_cancel_time);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
