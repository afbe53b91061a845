/*
 * Lists brand names from a list supplied at construction. The first three rows get a suffix and
 * the primary colour. A static index records the last clicked row, and that row is shown disabled.
 * A click reaches the registered ItemClickListener with the row's position and brand name, then
 * records the row and rebinds every row.
 */
package com.android.sl.restaurant.feature.buttom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.model.response.ItemBrandResponse;

import java.util.List;

public class TypeDrawerAdapter extends RecyclerView.Adapter {

    /**
     * Static, so every adapter instance shares it and it outlives any one adapter; -1 matches no
     * row because positions start at 0.
     */
    public static int positionCurrent = -1;

    Context context;

    List<ItemBrandResponse.DateBean> list;

    public TypeDrawerAdapter(Context context, List<ItemBrandResponse.DateBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(context).inflate(R.layout.item_brand, parent, false);
        return new TypeDrawerHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TypeDrawerHolder) holder).fillUIWithData(position);
    }

    @Override
    public int getItemCount() {
        // Counts the same list object given to the constructor, so a null list throws here.
        return list.size();
    }

    public class TypeDrawerHolder extends RecyclerView.ViewHolder {
        TextView item_city_name_tv;

        public TypeDrawerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void fillUIWithData(final int position) {
            // Positions 0, 1 and 2 get the suffix and primary colour; position 3 and later show
            // the plain name in black.
            if (position < 3) {
                item_city_name_tv.setText(list.get(position).getBrandName() + "（热销）");
                item_city_name_tv.setTextColor(context.getResources().getColor(R.color.colorPrimary));
            } else {
                item_city_name_tv.setText(list.get(position).getBrandName());
                item_city_name_tv.setTextColor(context.getResources().getColor(R.color.black));
            }
            // The last clicked row is disabled and all others enabled. Both branches set the same
            // background, so only the enabled state differs.
            if (positionCurrent == position) {
                item_city_name_tv.setEnabled(false);
                item_city_name_tv.setBackgroundResource(R.drawable.brand_bg);
            } else {
                item_city_name_tv.setEnabled(true);
                item_city_name_tv.setBackgroundResource(R.drawable.brand_bg);
            }
            // The listener captures the position from this bind; the next bind of the holder
            // replaces it.
            item_city_name_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no listener set, a click changes nothing, not even the recorded row.
                    if (itemClickListener != null) {
                        itemClickListener.itemClickListener(position, list.get(position).getBrandName());
                        positionCurrent = position;
                        // A full refresh is needed so the old selected row is re-enabled as well
                        // as the new one disabled.
                        notifyDataSetChanged();
                    }
                }
            });
        }


    }

    private ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        public void itemClickListener(int postion, String name);
    }
}
