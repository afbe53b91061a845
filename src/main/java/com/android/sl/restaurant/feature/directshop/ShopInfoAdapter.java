/*
 * Lists shop information as title and value rows from a nested list that the caller builds. Each
 * outer entry is one row holding two maps: the first gives the title under the key "title", and
 * the second gives the value under the key "value". There is a single view type, and every bind
 * reads the row's maps by position.
 */
package com.android.sl.restaurant.feature.directshop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sl.restaurant.R;

import java.util.ArrayList;
import java.util.Map;

public class ShopInfoAdapter extends RecyclerView.Adapter {

    /**
     * 店铺信息
     */
    private ArrayList<ArrayList<Map<String, String>>> mShopInfoList;
    private Context mContext;

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it appear once the adapter
     * is notified.
     */
    ShopInfoAdapter(Context context, ArrayList<ArrayList<Map<String, String>>> shopInfoList) {
        this.mContext = context;
        this.mShopInfoList = shopInfoList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_shop_info_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ContentViewHolder) holder).fillUIWithData(position);
    }

    @Override
    public int getItemCount() {
        return mShopInfoList.size();
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTextView, valueTextView;

        ContentViewHolder(View itemView) {
            super(itemView);
            this.titleTextView = itemView.findViewById(R.id.shopInfoLabelTitle);
            this.valueTextView = itemView.findViewById(R.id.shopInfoLabelValue);
        }

        /**
         * Each row needs at least two maps, or get(1) throws.
         */
        private void fillUIWithData(int position) {
            this.titleTextView.setText(mShopInfoList.get(position).get(0).get("title"));
            this.valueTextView.setText(mShopInfoList.get(position).get(1).get("value"));
        }
    }
}
