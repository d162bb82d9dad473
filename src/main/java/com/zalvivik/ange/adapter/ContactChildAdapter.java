/*
 * Renders one contract's supplementary contracts as rows of name and signing time, and reports a
 * tapped row's index and PDF value to a listener. ContactAdapter builds a fresh instance per
 * parent row and forwards these taps upward.
 */
package com.zalvivik.ange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.ContractBean;

import java.util.List;

public class ContactChildAdapter extends RecyclerView.Adapter<ContactChildAdapter.ViewHolder> implements View.OnClickListener {


    /**
     * Held by reference from setData, which does not notify, so the list has to be set before the
     * adapter is attached, as ContactAdapter does.
     */
    List<ContractBean.DataBean.ReplenishContractsBean> data;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onClickListener(int position, String pdf);

    }

    public void setData(List<ContractBean.DataBean.ReplenishContractsBean> data) {
        this.data = data;

    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contract_child, parent, false);

        return new ViewHolder(view, viewType);

    }


    @Override

    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onItemClickListener != null) {
                    // The position is local to this list and starts at 0 again for each parent
                    // contract.
                    onItemClickListener.onClickListener(position, data.get(position).getReplenish_contract_pdf());
                }


            }
        });
        // Empty-string concatenation turns the getter results into text, a null into the word
        // null.
        holder.tv_title.setText("" + data.get(position).getReplenish_contract_name());
        holder.tv_time.setText("" + data.get(position).getSign_time());

    }


    @Override

    public int getItemCount() {

        // Null data gives no rows.
        return data == null ? 0 : data.size();

    }


    @Override

    public void onClick(View view) {


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_time;

        public ViewHolder(View itemView, final int viewType) {

            super(itemView);

            tv_time = itemView.findViewById(R.id.tv_time);
            tv_title = itemView.findViewById(R.id.tv_title);


        }


    }


}
