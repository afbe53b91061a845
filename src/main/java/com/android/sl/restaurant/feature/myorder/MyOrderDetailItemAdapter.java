/*
 * Shows one order's detail as a mixed RecyclerView list. Entries that are OrderDetailResponse
 * become supplier header rows showing the supplier code, and every other entry is cast to an order
 * item and shown as a goods row. getItemViewType picks the row kind from each entry's runtime
 * class, onCreateViewHolder inflates the matching layout, and onBindViewHolder hands the position
 * to the holder's fillUIWithPosition. Both holders read the adapter's shared list, so list
 * contents and view types must agree at bind time. Tapping a goods row opens GoodsDetailActivity
 * for that item.
 */
package com.android.sl.restaurant.feature.myorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.goodsdetail.GoodsDetailActivity;
import com.android.sl.restaurant.model.response.GetOrderDetailResponse;
import com.android.sl.restaurant.model.response.OrderDetailResponse;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class MyOrderDetailItemAdapter extends RecyclerView.Adapter{

    /**
     * View type codes produced by getItemViewType; onCreateViewHolder treats any value other than
     * ITEM_DATA as the supplier layout.
     */
    private final int ITEM_DATA = 0;//Base数据类型
    private final int ITEM_SUPPLIER = 1;//新供应商界面

    private Context mContext;
    private Activity mActivity;
    /**
     * The constructor replaces this empty list with the caller's list reference, so later edits by
     * the caller show up once the adapter is notified.
     */
    private List<Object> list = new ArrayList<Object>();
    private List<GetOrderDetailResponse.DataBean.OrderStoreBean> mOrderStoreBean;

    /**
     * The context is used for inflation and Glide; the activity is passed to the animated start
     * helper when a goods row is tapped.
     */
    public MyOrderDetailItemAdapter(Context context, Activity activity, final List<Object> list){
        this.mContext = context;
        this.mActivity = activity;
        this.list = list;
    }


    @Override
    public int getItemViewType(int position) {
        // Only OrderDetailResponse entries become supplier rows; any other object falls to
        // ITEM_DATA and is cast to ItemListBean when bound.
        if (list.get(position) instanceof OrderDetailResponse) {
            return ITEM_SUPPLIER;
        }
        return ITEM_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == ITEM_DATA){
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_goods_order_content, parent, false);
            return new ContentViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.recycler_supplier_content, parent, false);
        return new SupplierViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders are reused only within their own view type, so the holder class already tells
        // which kind of entry sits at this position.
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

    public class SupplierViewHolder extends RecyclerView.ViewHolder {

        private TextView myOrderDetailChannelTextView;

        public SupplierViewHolder(View itemView) {
            super(itemView);
            myOrderDetailChannelTextView = (TextView) itemView.findViewById(R.id.myOrderDetailChannelTextView);

        }

        public void fillUIWithPosition(int position) {
            // The cast holds because this holder is only bound where getItemViewType found an
            // OrderDetailResponse.
            OrderDetailResponse orderDetailResponse = (OrderDetailResponse) list.get(position);
            myOrderDetailChannelTextView.setText(orderDetailResponse.getSupplierCode());
        }

    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemImageView;
        private TextView itemTitleTextView;
        private TextView itemStandardTextView;
        private TextView itemPriceBagTextView;
        private TextView itemPriceUnitTextView;
        private TextView itemNumberTextView;
        private LinearLayout itemLayout;

        ContentViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.goodsItem);
            itemImageView = itemView.findViewById(R.id.goodsOrderImageView);
            itemTitleTextView = itemView.findViewById(R.id.goodsOrderTitleTextView);
            itemStandardTextView = itemView.findViewById(R.id.goodsOrderStandardTextView);
            itemPriceBagTextView = itemView.findViewById(R.id.goodsOrderPriceBagTextView);
            itemPriceUnitTextView = itemView.findViewById(R.id.goodsOrderPriceUnitTextView);
            itemNumberTextView = itemView.findViewById(R.id.goodsOrderNumberTextView);
        }

        private void fillUIWithPosition(int position) {
            // Declared final so the click listener below can capture it.
            final GetOrderDetailResponse.DataBean.OrderStoreBean.ItemListBean itemListBean = (GetOrderDetailResponse.DataBean.OrderStoreBean.ItemListBean) list.get(position);

            // The listener is replaced on every bind, so a recycled row opens the item it
            // currently shows and not the one it held before.
            itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    // The detail screen needs both the item id and the area price id, passed under
                    // the DataManager keys.
                    intent.putExtra(DataManager.GOODS_ITEM_ID, itemListBean.getItemId());
                    intent.putExtra(DataManager.ITEM_AREA_PRICE_ID, itemListBean.getItemAreaPriceId());
                    Utils.startActivityWithAnimation(mContext, mActivity, intent);
                }
            });

            // If the main image fails to load, Glide shows R.mipmap.product instead.
            Glide.with(mContext).load(itemListBean.getItemMainImage()).error(R.mipmap.product).into(itemImageView);
            itemTitleTextView.setText(itemListBean.getItemName());
            itemStandardTextView.setText(itemListBean.getItemPec());
            // String.valueOf makes setText take a CharSequence; an int passed straight to setText
            // would be read as a string resource id.
            itemPriceBagTextView.setText(String.valueOf(itemListBean.getItemSalePrice()));
            itemPriceUnitTextView.setText(itemListBean.getItemUnitString());
            itemNumberTextView.setText(String.valueOf(itemListBean.getBuyCount()));
        }

    }

}
