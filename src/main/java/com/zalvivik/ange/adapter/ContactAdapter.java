/*
 * Lists contracts with name and signing time, and nests a second list of supplementary contracts
 * under any contract that has them. Taps on a contract row and on a nested row both reach the one
 * listener with a position and a PDF value, so the owner handles both kinds the same way.
 */
package com.zalvivik.ange.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.ContractBean;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> implements View.OnClickListener {


    /**
     * Set by setData, which does not notify; a list given after the adapter is attached shows only
     * on the next rebind.
     */
    List<ContractBean.DataBean> data;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onClickListener(int position, String pdf);

    }

    public void setData(List<ContractBean.DataBean> data) {
        this.data = data;

    }


    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contract, parent, false);

        return new ViewHolder(view, viewType);

    }


    @Override

    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.rl_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (onItemClickListener != null) {
                    // Reports the outer row position together with the main contract's PDF value.
                    onItemClickListener.onClickListener(position, data.get(position).getContract_pdf());
                }


            }
        });
        // Concatenating with an empty string turns whatever the getter returns into text, so a
        // null shows as the word null instead of throwing.
        holder.tv_title.setText("" + data.get(position).getContract_name());
        holder.tv_time.setText("" + data.get(position).getSign_time());

        // Null and empty both hide the nested list, so a recycled row that had children is hidden
        // again here.
        if (data.get(position).getReplenish_contracts() == null || data.get(position).getReplenish_contracts().size() == 0) {
            holder.item_recycleview.setVisibility(View.GONE);
        } else {
            holder.item_recycleview.setVisibility(View.VISIBLE);
            // A new layout manager and child adapter are made on every bind, so nothing from the
            // contract previously shown in this recycled row carries over.
            holder.item_recycleview.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
            ContactChildAdapter adapter = new ContactChildAdapter();
            adapter.setData(data.get(position).getReplenish_contracts());
            adapter.setOnItemClickListener(new ContactChildAdapter.OnItemClickListener() {
                @Override
                public void onClickListener(int positionChild, String pdf) {

                    if (onItemClickListener != null) {
                        // positionChild is the index inside this contract's supplementary list,
                        // not the outer row, so the same number can come from different contracts;
                        // the pdf value is what differs.
                        onItemClickListener.onClickListener(positionChild, pdf);
                    }


                }
            });
            holder.item_recycleview.setAdapter(adapter);
        }


    }


    @Override

    public int getItemCount() {

        // Zero rows until setData supplies a list.
        return data == null ? 0 : data.size();

    }


    @Override

    public void onClick(View view) {


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_title;
        TextView tv_time;
        RecyclerView item_recycleview;
        View rl_parent;

        public ViewHolder(View itemView, final int viewType) {

            super(itemView);

            rl_parent = itemView.findViewById(R.id.rl_parent);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_title = itemView.findViewById(R.id.tv_title);
            item_recycleview = itemView.findViewById(R.id.item_recycleview);


        }


    }


}
