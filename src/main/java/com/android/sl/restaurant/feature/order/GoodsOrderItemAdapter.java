/*
 * Turns a list of cart items into order-screen rows. onCreateViewHolder inflates one row layout
 * per holder, and onBindViewHolder passes only the position on. The holder then reads that item
 * from the adapter's list and fills the image, name, spec, sale price, unit and buy count. The
 * adapter keeps the caller's list itself, not a copy. getItemCount reads its size on every call,
 * so a caller that changes the list must notify the adapter for the rows to match.
 */
package com.android.sl.restaurant.feature.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.model.response.GetAllShoppingCartResponse;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * One row per chosen cart item of a store on the order screen; the same row as
 * MyOrderItemAdapter's goods rows.
 */
public class GoodsOrderItemAdapter extends RecyclerView.Adapter<GoodsOrderItemAdapter.ContentViewHolder> {

    /**
     * The same context is used to inflate rows and as the scope Glide loads images in, so it must
     * outlive the RecyclerView showing these rows.
     */
    private Context mContext;
    private List<GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean> list;

    /**
     * Package-private, so only this package builds it. The list must not be null, because
     * getItemCount calls size() on it with no check.
     */
    GoodsOrderItemAdapter(Context context, List<GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public ContentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // parent supplies the layout params, but attachToRoot is false because RecyclerView adds
        // the row view itself; passing true would attach it twice.
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_goods_order_content, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContentViewHolder holder, int position) {
        holder.fillUIWithPosition(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Non-static inner class so fillUIWithPosition can read the adapter's list and mContext
     * directly; each holder is tied to the adapter that created it.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView goodsOrderImageView;
        private TextView goodsOrderTitleTextView;
        private TextView goodsOrderStandardTextView;
        private TextView goodsOrderPriceBagTextView;
        private TextView goodsOrderPriceUnitTextView;
        private TextView goodsOrderNumberTextView;

        /**
         * All six views are looked up once here, so binding a recycled holder only sets values and
         * does no view search.
         */
        ContentViewHolder(View itemView) {
            super(itemView);
            goodsOrderImageView = itemView.findViewById(R.id.goodsOrderImageView);
            goodsOrderTitleTextView = itemView.findViewById(R.id.goodsOrderTitleTextView);
            goodsOrderStandardTextView = itemView.findViewById(R.id.goodsOrderStandardTextView);
            goodsOrderPriceBagTextView = itemView.findViewById(R.id.goodsOrderPriceBagTextView);
            goodsOrderPriceUnitTextView = itemView.findViewById(R.id.goodsOrderPriceUnitTextView);
            goodsOrderNumberTextView = itemView.findViewById(R.id.goodsOrderNumberTextView);
        }

        private void fillUIWithPosition(int position) {
            GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean itemListBean = list.get(position);
            // If the main image fails to load, R.mipmap.product is shown instead.
            Glide.with(mContext).load(itemListBean.getItemMainImage()).error(R.mipmap.product).into(goodsOrderImageView);
            goodsOrderTitleTextView.setText(itemListBean.getItemName());
            goodsOrderStandardTextView.setText(itemListBean.getItemPec());
            // The price goes through String.valueOf, so it shows in the value's default text form
            // with no currency sign or fixed decimals added here.
            goodsOrderPriceBagTextView.setText(String.valueOf(itemListBean.getItemSalePrice()));
            goodsOrderPriceUnitTextView.setText(itemListBean.getItemUnitString());
            // setText with an int is read as a resource id, hence String.valueOf.
            goodsOrderNumberTextView.setText(String.valueOf(itemListBean.getBuyCount()));
        }
    }
}
