/*
 * Binds a list of GoodsResponse items to rows inflated from recyclerview_directshop_item, showing
 * image, name, minimum order, unit price, spec and a sale price that depends on login state. The
 * activity supplies the list through update and the callbacks through setGoodsItemClickListener.
 * Taps on a row or on its cart icon are reported back only as adapter positions, which the
 * activity then resolves against its own list.
 */
package com.android.sl.restaurant.feature.directshop;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.listener.OnGoodsItemClickListener;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.model.response.GoodsResponse;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Has a single view type and a single ContentViewHolder, so every row uses the same layout.
 */
public class DirectShopAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private ArrayList<GoodsResponse> mGoodsList;
    private OnGoodsItemClickListener mListener;

    /**
     * Starting with an empty list makes getItemCount return 0 before the first update.
     */
    DirectShopAdapter(Context context) {
        mContext = context;
        mGoodsList = new ArrayList<>();
    }

    void setGoodsItemClickListener(OnGoodsItemClickListener goodsItemClickListener) {
        mListener = goodsItemClickListener;
    }

    /**
     * Keeps the passed list object itself rather than a copy and redraws every row, so later
     * changes the caller makes to that list appear on the next bind.
     */
    void update(ArrayList<GoodsResponse> goodsResponsesList) {
        mGoodsList = goodsResponsesList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.recyclerview_directshop_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ContentViewHolder) holder).fillUIWithData(position);
    }

    @Override
    public int getItemCount() {
        return mGoodsList.size();
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        LinearLayout linearLayout;
        ImageView goodsImageView;
        TextView goodsTitle;
        TextView goodsStandard;
        TextView goodsPriceJin;
        TextView goodsItemStandard;
        TextView goodsPriceBag;
        TextView goodsPriceStandard;
        ImageView goodsShoppingCar;

        ContentViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.goodsItem);
            goodsImageView = itemView.findViewById(R.id.goodsImageView);
            goodsTitle = itemView.findViewById(R.id.goodsTitle);
            goodsStandard = itemView.findViewById(R.id.goodsStandard);
            goodsPriceJin = itemView.findViewById(R.id.goodsPriceJin);
            goodsItemStandard = itemView.findViewById(R.id.goodsItemStandard);
            goodsPriceBag = itemView.findViewById(R.id.goodsPriceBag);
            goodsPriceStandard = itemView.findViewById(R.id.goodsPriceStandard);
            goodsShoppingCar = itemView.findViewById(R.id.goodsShoppingCar);
        }

        /**
         * Runs on every bind, so both listeners are replaced each time and capture this bind's
         * position; a recycled row gets new listeners for its new position.
         */
        private void fillUIWithData(final int position) {

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks that happen before a listener is set are ignored.
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });

            goodsShoppingCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onShopClick(position);
                    }
                }
            });

            GoodsResponse goodsResponse = mGoodsList.get(position);
            // Marks every item as chosen when its row is bound, which changes the same object the
            // activity's list holds.
            goodsResponse.setChose(true);
            Glide.with(mContext)
                    .load(goodsResponse.getItemMainImage())
                    .error(R.mipmap.product)
                    .into(goodsImageView);
            goodsTitle.setText(goodsResponse.getItemName());
            // E.g. a minimum of 5 with unit string "斤" reads "5斤起订".
            goodsStandard.setText(String.format("%d%s起订", goodsResponse.getItemMinBuyCount(), goodsResponse.getItemUnitString()));

            goodsPriceJin.setText(String.valueOf(goodsResponse.getItemUnitPrice()));
            // The spec is wrapped in parentheses, so spec text X shows as "(X)".
            goodsItemStandard.setText(String.format("(%s)", goodsResponse.getItemPec()));

            // Login state is read from the user preferences file on each bind, so rows bound after
            // a login change show the new state.
            DataManager dataManager = new DataManager(mContext.getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));
            // Logged-in users see the numeric sale price; everyone else sees the goods_sale_price
            // string resource in its place.
            if (dataManager.isLogin()) {
                goodsPriceBag.setText(String.valueOf(goodsResponse.getItemSalePrice()));
            } else {
                goodsPriceBag.setText(R.string.goods_sale_price);
            }
            goodsPriceStandard.setText(goodsResponse.getItemUnitString());

        }

    }

}
