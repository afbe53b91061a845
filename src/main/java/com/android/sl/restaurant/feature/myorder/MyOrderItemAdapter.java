/*
 * Shows the goods of an order as a RecyclerView list mixing supplier header rows and item rows.
 * getItemViewType classes each list entry by runtime type, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder passes the position to the holder, which casts the entry
 * from the shared list. Item rows display image, name, spec, price, unit and count, and have no
 * click handling.
 */
package com.android.sl.restaurant.feature.myorder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.model.response.GetOrderResponse;
import com.android.sl.restaurant.model.response.OrderDetailResponse;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MyOrderItemAdapter extends RecyclerView.Adapter{

    private Context mContext;
    /**
     * Only ITEM_DATA is tested in onCreateViewHolder; every other view type gets the supplier
     * layout.
     */
    private final int ITEM_DATA=0;//Base数据类型
    private final int ITEM_SUPPLIER=1;//新供应商界面
    /**
     * Overwritten by the constructor with the caller's list reference, not a copy.
     */
    private List<Object> list =new ArrayList<Object>();

    /**
     * Package-private, so only classes in the myorder package can create this adapter.
     */
    MyOrderItemAdapter( Context context,final List<Object> list){
        this.mContext=context;
        this.list=list;
    }


    @Override
    public int getItemViewType(int position) {
        // Any entry that is not an OrderDetailResponse is bound as a GetOrderResponse item row.
        if(list.get(position) instanceof OrderDetailResponse){
            return ITEM_SUPPLIER;
        }
        return ITEM_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==ITEM_DATA){
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_goods_order_content, parent, false);
            return new ContentViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_supplier_content, parent, false);
        return new SupplierViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class matches the view type it was created for, so it tells which cast
        // fillUIWithPosition may use.
        if (holder instanceof ContentViewHolder) {
            ((ContentViewHolder) holder).fillUIWithPosition(position);
        }else {
            ((SupplierViewHolder) holder).fillUIWithPosition(position);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class SupplierViewHolder extends RecyclerView.ViewHolder{

        private TextView myOrderDetailChannelTextView;

        public SupplierViewHolder(View itemView) {
            super(itemView);
            myOrderDetailChannelTextView = (TextView) itemView.findViewById(R.id.myOrderDetailChannelTextView);

        }

        public void fillUIWithPosition(int position){
            // The cast relies on getItemViewType having returned ITEM_SUPPLIER for this position.
            OrderDetailResponse orderDetailResponse = (OrderDetailResponse) list.get(position);
            myOrderDetailChannelTextView.setText(orderDetailResponse.getSupplierCode());
        }

    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView goodsOrderImageView;
        private TextView goodsOrderTitleTextView;
        private TextView goodsOrderStandardTextView;
        private TextView goodsOrderPriceBagTextView;
        private TextView goodsOrderPriceUnitTextView;
        private TextView goodsOrderNumberTextView;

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
            // Item rows here expect GetOrderResponse items, unlike the detail adapter, which
            // expects GetOrderDetailResponse items.
            GetOrderResponse.DataBean.OrderStoreBean.ItemListBean itemListBean = (GetOrderResponse.DataBean.OrderStoreBean.ItemListBean) list.get(position);
            // On a load error Glide falls back to R.mipmap.product.
            Glide.with(mContext).load(itemListBean.getItemMainImage()).error(R.mipmap.product).into(goodsOrderImageView);
            goodsOrderTitleTextView.setText(itemListBean.getItemName());
            goodsOrderStandardTextView.setText(itemListBean.getItemPec());
            // String.valueOf keeps numbers from reaching setText(int), which would treat them as
            // string resource ids.
            goodsOrderPriceBagTextView.setText(String.valueOf(itemListBean.getItemSalePrice()));
            goodsOrderPriceUnitTextView.setText(itemListBean.getItemUnitString());
            goodsOrderNumberTextView.setText(String.valueOf(itemListBean.getBuyCount()));
        }

    }
}
