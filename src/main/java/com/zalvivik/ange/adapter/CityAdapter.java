/*
 * Shows administrative areas as selectable chips for a three-level province, city and district
 * picker. It keeps the chosen codes and names in public fields that the listener's owner reads
 * back. A tap updates those fields by level, toggles the tapped bean's flag through setChoosed and
 * only then calls the listener, so the listener sees the new state. Two flags per bean, isChoosed
 * and isChoosed2, let one list hold separate selections for the two sides picked by typeStartEnd.
 */
package com.zalvivik.ange.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvivik.ange.R;
import com.zalvivik.ange.bean.AddressBean;
import com.zalvivik.ange.utils.Tools;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.ViewHolder> implements View.OnClickListener {


    private List<AddressBean> data;
    /**
     * Read only for its size in the district branch, where it caps the selection; setData2 does
     * not redraw anything.
     */
    private List<AddressBean> data2;
    private OnItemClickListener onItemClickListener;
    public int type; //0 省 1市 2县区
    public String proviceCode;
    public String cityCode;
    public String districtCode;
    public String provinceName;
    public String realCityName;
    /**
     * Also chooses which bean flag setChoosed and onBindViewHolder read and write: 0 uses
     * isChoosed, any other value uses isChoosed2.
     */
    public int typeStartEnd;//0起 1终
    public boolean isChoosedAdapter;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {

        void onClickListener(int position);

    }

    /**
     * Keeps the given list by reference and redraws every row; selection flags live in the beans,
     * so they survive a redraw of the same objects.
     */
    public void setData(List<AddressBean> data) {
        this.data = data;
        notifyDataSetChanged();

    }

    public void setData2(List<AddressBean> data) {
        this.data2 = data;
    }

    /**
     * Clears only the isChoosed flag, never isChoosed2, whatever typeStartEnd is; an out-of-range
     * position throws from List.get.
     */
    public void setClearItem(int position){
        data.get(position).setChoosed(false);
        notifyDataSetChanged();
    }

    public void setClearData() {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setChoosed(false);
        }
        notifyDataSetChanged();
    }


    public List<AddressBean> getData() {

        return data;

    }


    @Override

    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false);

        return new ViewHolder(view, viewType);

    }


    @Override

    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // All level handling sits inside this check, so with no listener set a tap neither
                // stores codes nor changes any selection.
                if (onItemClickListener != null) {
                    if (type == 0) {
                        proviceCode = data.get(position).getCityCode();
                        provinceName = data.get(position).getCityName();
                    } else if (type == 1) {
                        cityCode = data.get(position).getCityCode();
                        realCityName = data.get(position).getCityName();
                        // At city level only the first row toggles its flag; other cities just
                        // record their code and name.
                        if (position == 0){//选中的是全市
                            if (typeStartEnd == 0) {
                                setChoosed(!data.get(position).isChoosed(), position, holder);
                            } else {
                                setChoosed(!data.get(position).isChoosed2(), position, holder);
                            }
                        }

                    } else if (type == 2) {
                        // Three or more entries in data2 block a further district: the tap returns
                        // before any field or flag changes and the listener is not called.
                        if (data2.size() > 2) {
                            Tools.showInfo(holder.itemView.getContext(), "最多选择3个");
                            return;
                        }
                        if (position == 0){
                            // Stamping the city name onto the first district row makes
                            // onBindViewHolder show that city name when the bean is later rendered
                            // with isChoosedAdapter set.
                            data.get(position).setParentCityName(realCityName);
                        }
                        districtCode = data.get(position).getCityCode();
                        if (typeStartEnd == 0) {
                            setChoosed(!data.get(position).isChoosed(), position, holder);
                        } else {
                            setChoosed(!data.get(position).isChoosed2(), position, holder);
                        }
                    }
                    onItemClickListener.onClickListener(position);
                }


            }
        });

        if (isChoosedAdapter) {
            // Codes ending in 0000 take the province name; for example a row coded 110000 shows
            // getProvinceName(), while a row with a parent city name shows that name instead of
            // its own.
            if (data.get(position).getCityCode().endsWith("0000")) {
                holder.tv_city.setText(data.get(position).getProvinceName());
            } else if (!TextUtils.isEmpty(data.get(position).getParentCityName())) {
                holder.tv_city.setText(data.get(position).getParentCityName());
            } else {
                holder.tv_city.setText(data.get(position).getCityName());
            }

        } else {
            holder.tv_city.setText(data.get(position).getCityName());
        }


        if (isChoosedAdapter) {
            holder.iv_delete.setVisibility(View.VISIBLE);
            holder.tv_city.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c108ee9));
        }


        // Rebinding reapplies the stored flag, which also resets the background and text colour a
        // recycled view may still carry.
        if (typeStartEnd == 0) {
            setChoosed(data.get(position).isChoosed(), position, holder);
        } else {
            setChoosed(data.get(position).isChoosed2(), position, holder);
        }


    }

    /**
     * Writes the flag into the bean for the current side, then styles the row; the click handler
     * passes the negated flag, so one call both toggles the model and updates the view without a
     * full redraw.
     */
    private void setChoosed(boolean isChoosed, int position, ViewHolder holder) {


        if (typeStartEnd == 0) {
            data.get(position).setChoosed(isChoosed);
        } else {
            data.get(position).setChoosed2(isChoosed);
        }

        if (!isChoosed) {
            holder.ll_city.setBackground(holder.itemView.getContext().getDrawable(R.drawable.bg_address_label_n));
            holder.tv_city.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c303030));
        } else {
            holder.ll_city.setBackground(holder.itemView.getContext().getDrawable(R.drawable.bg_address_label_y));
            holder.tv_city.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.c108ee9));

        }

    }


    @Override

    public int getItemCount() {

        // No list set yet gives an empty picker.
        return data == null ? 0 : data.size();

    }


    @Override

    public void onClick(View view) {


    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tv_city;
        ImageView iv_delete;
        LinearLayout ll_city;

        public ViewHolder(View view, final int id) {

            super(view);

            tv_city = view.findViewById(R.id.tv_city);
            ll_city = view.findViewById(R.id.ll_city);
            iv_delete = view.findViewById(R.id.iv_delete);


        }


    }

}
