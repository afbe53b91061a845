/*
 * Builds a scrolling supplier list from one SupplierResponse.DataBean handed in through update: a
 * header banner, then the recommended suppliers, then the plain suppliers. update stores the data,
 * works out the row count and redraws the list. getItemViewType maps each position to one of three
 * row kinds, onCreateViewHolder inflates the matching layout, and onBindViewHolder lets the holder
 * fill itself from the shared data by position. Tapping a supplier row opens DirectShopActivity
 * with that supplier's code, while tapping a product picture in a recommended row passes that
 * product to the ItemClickListener set by the owner. Until update is called the count is 0, so no
 * row is bound.
 */
package com.android.sl.restaurant.feature.directshop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.utils.GlideImageLoader;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.model.response.SupplierResponse;
import com.bumptech.glide.Glide;
import com.youth.banner.Banner;

import java.util.ArrayList;

public class DirectShopItemAdapter extends RecyclerView.Adapter {
    /**
     * Stores the callback for product picture taps; if it is never set, those taps do nothing.
     */
    public void setItemListener(ItemClickListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    private static int BANNER_TYPE = 101;
    private static int RECOMMEND_TYPE = 102;
    private static int SUPPLIER_TYPE = 103;
    Context mContext;
    Activity mActivity;
    /**
     * Row count returned by getItemCount; it stays 0 until update is called.
     */
    int mCount;
    /**
     * Number of recommended suppliers, used by ContentDirectShopViewHolder to turn an adapter
     * position into a plain supplier index.
     */
    int mRecommendCount;
    /**
     * Holds the product from the most recent picture tap just before it is passed to itemListener.
     */
    SupplierResponse.SupplierBean.ItemBeam itemBeam;
    SupplierResponse.DataBean supplierResponseList;
    ItemClickListener itemListener;


    /**
     * The context inflates layouts and builds product views, while the activity goes to Glide for
     * supplier logos and, together with the context, to Utils.startActivityWithAnimation.
     */
    public DirectShopItemAdapter(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
        this.mCount = 0;
        this.mRecommendCount = 0;

    }


    /**
     * Replaces the shown data and redraws every row. The count is one banner row plus both lists:
     * for example, 2 recommended and 3 plain suppliers give 6 rows. Neither list may be null,
     * since size is called on both.
     */
    public void update(SupplierResponse.DataBean itemResponseList) {
        this.supplierResponseList = itemResponseList;
        this.mRecommendCount = supplierResponseList.getRecommendSupplierList().size();
        this.mCount = this.supplierResponseList.getSupplierList().size() + 1 + supplierResponseList.getRecommendSupplierList().size();
        notifyDataSetChanged();

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // BANNER_TYPE gets the header layout and SUPPLIER_TYPE a plain supplier row. Anything else,
        // including RECOMMEND_TYPE, gets a recommended supplier row.
        if (viewType == BANNER_TYPE) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_main_header_item, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == SUPPLIER_TYPE) {

            View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_direct_shop_item,
                    parent, false);
            return new ContentDirectShopViewHolder(view);
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_direct_shop_item_recommend,
                parent, false);
        return new RecommendContentDirectShopViewHolder(view);
    }


    /**
     * Only the two supplier holders are filled here; the banner is set up once, in its holder's
     * constructor.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ContentDirectShopViewHolder) {
            ((ContentDirectShopViewHolder) holder).fillUIWithPosition(position);
        }

        if (holder instanceof RecommendContentDirectShopViewHolder) {
            ((RecommendContentDirectShopViewHolder) holder).fillUIWithPosition(position);

        }
    }

    /**
     * Position 0 is the banner, positions 1 up to the recommended count are recommended rows, and
     * everything after is a plain supplier. With 2 recommended suppliers, position 2 is
     * RECOMMEND_TYPE and position 3 is SUPPLIER_TYPE.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return BANNER_TYPE;
        } else if (position > supplierResponseList.getRecommendSupplierList().size()) {
            return SUPPLIER_TYPE;
        } else if (position <= 0 && position > supplierResponseList.getRecommendSupplierList().size()) {
            return 0;
        }

        return RECOMMEND_TYPE;


    }

    @Override
    public int getItemCount() {
        return mCount;
    }


    /**
     * Since onBindViewHolder does nothing for this holder, the banner keeps the single image read
     * from getSl_Image when the holder was created.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View view) {
            super(view);
            //轮播图
            Banner mBanner = view.findViewById(R.id.mainBanner);
            mBanner.setImageLoader(new GlideImageLoader());
            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(supplierResponseList.getSl_Image());
            mBanner.setImages(imageList);
            mBanner.setDelayTime(10000);
            mBanner.start();
        }
    }

    //设置回调接口
    public interface ItemClickListener {
        /**
         * Receives the product whose picture was tapped in a recommended row.
         */
        void onItemClick(SupplierResponse.SupplierBean.ItemBeam itemBeam);
    }

    /**
     * Row for a plain supplier, showing the logo, store name, product count and monthly order
     * count, with a tappable area that opens the supplier's shop.
     */
    private class ContentDirectShopViewHolder extends RecyclerView.ViewHolder {

        ImageView directShopImageView;
        TextView directShopNameTextView;
        TextView directShopProductCountTextView;
        TextView directShopOrderCountTextView;

        LinearLayout directShopSkipLayoutFromListLinearLayout;

        public ContentDirectShopViewHolder(View itemView) {
            super(itemView);

            directShopImageView = itemView.findViewById(R.id.directShopImageView);
            directShopNameTextView = itemView.findViewById(R.id.directShopNameTextView);
            directShopProductCountTextView = itemView.findViewById(R.id.directShopProductCountTextView);
            directShopOrderCountTextView = itemView.findViewById(R.id.directShopOrderCountTextView);
            directShopSkipLayoutFromListLinearLayout = itemView.findViewById(R.id.directShopSkipLayoutFromList);
        }

        /**
         * Plain suppliers follow the banner and the recommended rows, so the list index is
         * position minus mRecommendCount minus 1. With 2 recommended suppliers, position 3 reads
         * index 0.
         */
        private void fillUIWithPosition(final int position) {

            Glide.with(mActivity)
                    .load(supplierResponseList.getSupplierList().get(position - mRecommendCount - 1).getSupplierLogo())
                    .into(directShopImageView);

            directShopNameTextView.setText(supplierResponseList.getSupplierList().get(position - mRecommendCount - 1).getStoreName());
            directShopProductCountTextView.setText(String.format("%s%s", supplierResponseList.getSupplierList().get(position - mRecommendCount - 1).getItemCount(), "件产品"));
            directShopOrderCountTextView.setText(String.format("%s%s%s", "月销", supplierResponseList.getSupplierList().get(position - mRecommendCount - 1).getSellOrderCount(), "单"));

            // The listener is set again on each bind, so a reused row opens the supplier it now
            // shows rather than the one it showed before.
            directShopSkipLayoutFromListLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DirectShopActivity.class);
                    intent.putExtra("supplierCode", supplierResponseList.getSupplierList().get(position - mRecommendCount - 1).getSupplierCode());
                    Utils.startActivityWithAnimation(mContext, mActivity, intent);
                }
            });

        }

    }

    /**
     * Row for a recommended supplier: the same supplier details as a plain row, plus a strip of
     * that supplier's products, each with a picture and a price.
     */
    private class RecommendContentDirectShopViewHolder extends RecyclerView.ViewHolder {
        LinearLayout containerLinearLayout;

        ImageView directShopImageView;
        TextView directShopNameTextView;
        TextView directShopProductCountTextView;
        TextView directShopOrderCountTextView;

        LinearLayout directShopSkipLayoutFromListLinearLayout;

        public RecommendContentDirectShopViewHolder(View itemView) {
            super(itemView);

            containerLinearLayout = itemView.findViewById(R.id.containerLinearLayout);

            directShopImageView = itemView.findViewById(R.id.directShopImageView);
            directShopNameTextView = itemView.findViewById(R.id.directShopNameTextView);
            directShopProductCountTextView = itemView.findViewById(R.id.directShopProductCountTextView);
            directShopOrderCountTextView = itemView.findViewById(R.id.directShopOrderCountTextView);
            directShopSkipLayoutFromListLinearLayout = itemView.findViewById(R.id.directShopSkipLayoutFromList);

        }

        /**
         * Recommended suppliers sit right after the banner, so position 1 reads index 0 of the
         * recommended list.
         */
        private void fillUIWithPosition(final int position) {

            Glide.with(mActivity)
                    .load(supplierResponseList.getRecommendSupplierList().get(position - 1).getSupplierLogo())
                    .into(directShopImageView);


            directShopNameTextView.setText(supplierResponseList.getRecommendSupplierList().get(position - 1).getStoreName());
            directShopProductCountTextView.setText(String.format("%s%s", supplierResponseList.getRecommendSupplierList().get(position - 1).getItemCount(), "件产品"));
            directShopOrderCountTextView.setText(String.format("%s%s%s", "月销", supplierResponseList.getRecommendSupplierList().get(position - 1).getSellOrderCount(), "单"));

            directShopSkipLayoutFromListLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, DirectShopActivity.class);
                    intent.putExtra("supplierCode", supplierResponseList.getRecommendSupplierList().get(position - 1).getSupplierCode());
                    Utils.startActivityWithAnimation(mContext, mActivity, intent);
                }
            });

            // Clearing the strip first stops a recycled row from keeping the product columns of
            // the supplier it showed before.
            containerLinearLayout.removeAllViews();
            for (int j = 0; j < supplierResponseList.getRecommendSupplierList().get(position - 1).getItemList().size(); j++) {
                final LinearLayout photoLinearLayout = new LinearLayout(mContext);
                // Width 0 with weight 1 splits the strip evenly, so three products each take a
                // third of it.
                photoLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                photoLinearLayout.setGravity(Gravity.CENTER);
                photoLinearLayout.setOrientation(LinearLayout.VERTICAL);

                ImageView goodsImageView = new ImageView(mContext);
                final TextView priceTextView = new TextView(mContext);

                // Fixed size of 160 by 160 pixels, with FIT_XY stretching the picture to fill it.
                goodsImageView.setLayoutParams(new ViewGroup.LayoutParams(160, 160));
                goodsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                priceTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                priceTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                priceTextView.setTextColor(Color.RED);


                photoLinearLayout.addView(goodsImageView);
                photoLinearLayout.addView(priceTextView);
                containerLinearLayout.addView(photoLinearLayout);

                // If the product picture fails to load, the R.mipmap.product image is shown
                // instead.
                Glide.with(mContext)
                        .load(supplierResponseList.getRecommendSupplierList().get(position - 1).getItemList().get(j).getItemMainImage())
                        .error(R.mipmap.product)
                        .into(goodsImageView);

                priceTextView.setText(String.format("%s%s", "￥", supplierResponseList.getRecommendSupplierList().get(position - 1).getItemList().get(j).getItemSalePrice()));

                // The column index is stored as the view id, so the click handler reads back which
                // product was tapped through v.getId().
                goodsImageView.setId(j);
                goodsImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps are ignored when no listener has been set. Otherwise the product at
                        // this row's position and the tapped column is stored in itemBeam and
                        // passed on.
                        if (itemListener != null) {
                            itemBeam = supplierResponseList.getRecommendSupplierList().get(position - 1).getItemList().get(v.getId());
                            itemListener.onItemClick(itemBeam);
                        }
                    }
                });
            }

        }

    }
}
