/*
 * Edits transport records, one row per vehicle: each row shows a vehicle number, up and down
 * pictures (or an upload placeholder), a delivery date and an editable net weight. Picture, date,
 * row and more taps go to the OnItemClickListener, and the tapped view is passed along so the host
 * can update it directly. Typed net weights are written straight back into the item objects
 * through NetWeightWatcher, which is attached only while the field has focus and is replaced on
 * every bind. The add row appears under the last item unless the flag set by setContractStatus is
 * true.
 */
package com.zalvivik.ange.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.TradingTransportDetailBean;

import java.util.List;

public class TradingTransportAdapter extends RecyclerView.Adapter<TradingTransportAdapter.ViewHolder> implements View.OnClickListener{

    List<TradingTransportDetailBean.DataDTO.ThirdLogisticsDTO> data;

    /**
     * When true, the add row is hidden on every item; it is changed only through
     * setContractStatus.
     */
    boolean isEnd;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List<TradingTransportDetailBean.DataDTO.ThirdLogisticsDTO> data) {
        this.data = data;
        // Rebinds every row at once, since both the list reference and its size may change.
        notifyDataSetChanged();
    }

    public TradingTransportAdapter() {
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).
                inflate(R.layout.item_trading_transport_self, viewGroup, false);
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
        // Rows are numbered from 1, so position 0 reads as vehicle 1.
        viewHolder.tv_pos.setText("第"+(position+1)+"车");
        // A null or empty URL loads the upload placeholder instead, which also replaces any
        // picture left in the reused ImageView.
        if (!TextUtils.isEmpty(data.get(position).getUp_pic())){
            Glide
                    .with(viewHolder.itemView.getContext())
                    .load(data.get(position).getUp_pic())
                    .into(viewHolder.iv_up);
        }else {
            Glide
                    .with(viewHolder.itemView.getContext())
                    .load(R.drawable.pic_icon_upload)
                    .into(viewHolder.iv_up);
        }
        if (!TextUtils.isEmpty(data.get(position).getDown_pic())){
            Glide
                    .with(viewHolder.itemView.getContext())
                    .load(data.get(position).getDown_pic())
                    .into(viewHolder.iv_down);
        }else {
            Glide
                    .with(viewHolder.itemView.getContext())
                    .load(R.drawable.pic_icon_upload)
                    .into(viewHolder.iv_down);
        }

        if (!TextUtils.isEmpty(data.get(position).getDeliver_date())){
            viewHolder.tv_time.setText(data.get(position).getDeliver_date());
        }else {
            // Cleared explicitly so that a reused holder doesn't keep the previous item's date.
            viewHolder.tv_time.setText("");
        }

        // The watcher of the row this holder showed before is dropped, so the text set below and
        // later typing don't go into that row.
        viewHolder.et_weight.removeTextChangedListener(viewHolder.textWatcher);
        // The tag holds the position only for the lookup just below, which reads back the same
        // index just stored.
        viewHolder.et_weight.setTag(position);

        if (!TextUtils.isEmpty(data.get(position).getNet_weight())) {
            viewHolder
                    .et_weight
                    .setText(data.get((Integer) viewHolder.et_weight.getTag()).getNet_weight());
        }else {
            viewHolder.et_weight.setText("");
        }

        viewHolder.iv_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    // The ImageView is passed along with the position so the host can show the
                    // chosen picture in place.
                    onItemClickListener.onUpClickListener(position,viewHolder.iv_up);
                }
            }
        });
        viewHolder.iv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.onDownClickListener(position,viewHolder.iv_down);
                }
            }
        });


        viewHolder
                .tv_time
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener!=null){
                            onItemClickListener.onTimeClickListener(position,viewHolder.tv_time);
                        }
                    }
                });

        // Only the last row may show the add row. For example, with three items and isEnd false it
        // is shown at position 2 and hidden at 0 and 1.
        if (!isEnd&&position==data.size()-1){
            viewHolder.rl_add.setVisibility(View.VISIBLE);
        }else {
            viewHolder.rl_add.setVisibility(View.GONE);
        }

        viewHolder
                .tv_more
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener!=null){
                            onItemClickListener.onMoreClickListener();
                        }
                    }
                });
        // A new watcher bound to this position replaces the one removed above. It is kept in the
        // holder so the next bind can remove it.
        NetWeightWatcher textWatcher =
                new NetWeightWatcher(
                        position);
        viewHolder.textWatcher = textWatcher;
        // If the field already has focus during the rebind, no focus change will fire, so the
        // watcher is attached here directly.
        if (viewHolder.et_weight.hasFocus()) {
            viewHolder.et_weight.addTextChangedListener(textWatcher);
        }
        // Only watch edits while the field has focus, so rebinding doesn't write into the wrong item
        viewHolder
                .et_weight
                .setOnFocusChangeListener(
                        new View
                                .OnFocusChangeListener() {
                            @Override
                            public void onFocusChange(View v, boolean hasFocus) {
                                // The focus listener is replaced on each bind, so it always refers
                                // to the watcher created in this bind.
                                EditText editText =(EditText) v;
                                if (hasFocus) {
                                    editText.addTextChangedListener(textWatcher);
                                } else {
                                    editText.removeTextChangedListener(textWatcher);
                                }
                            }
                        });
    }

    /**
     * Sets the flag and rebinds all rows, so the add row appears or disappears at once.
     */
    public void setContractStatus(boolean isEnd){
        this.isEnd = isEnd;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public void onClick(View v) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        TextView tv_pos,tv_time,tv_more;
        EditText et_weight;
        NetWeightWatcher textWatcher;
        ImageView iv_up,iv_down;


        View rl_add;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            et_weight = itemView.findViewById(R.id.et_weight);
            iv_up = itemView.findViewById(R.id.iv_up);
            iv_down = itemView.findViewById(R.id.iv_down);
            tv_pos = itemView.findViewById(R.id.tv_pos);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_more = itemView.findViewById(R.id.tv_more);

            rl_add = itemView.findViewById(R.id.rl_add);
        }
    }

    // Writes the edited net weight back into the item at the given position
    class NetWeightWatcher
            implements
            TextWatcher {
        /**
         * Fixed when the watcher is created; because each bind creates a new watcher, the index
         * follows the row's latest bind.
         */
        private int position;

        public NetWeightWatcher(
                int position) {
            this.position = position;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores the raw text without any number check, so a cleared field stores an empty
            // string. The list must still hold this index when the edit arrives.
            data.get(position).setNet_weight(s.toString());
        }
    }


    /**
     * onMoreClickListener takes no position; the others take the row position and, for pictures
     * and date, the view that was tapped.
     */
    public interface OnItemClickListener {
        void onMoreClickListener();
        void onUpClickListener(int position,ImageView iv_up);
        void onDownClickListener(int position,ImageView iv_down);
        void onTimeClickListener(int position,TextView tv_time);
        void onClickListener(int position);
    }
}
