/*
 * Renders goods search results as RecyclerView rows and passes row taps and cart-icon taps back
 * through an OnGoodsItemClickListener. The activity hands over its list with setSearchList, which
 * keeps that same list rather than a copy and redraws every row. Each bind fills a
 * ContentViewHolder from the item at its position. It then decides, from the login flag in shared
 * preferences, whether prices or a placeholder text are shown.
 */
package com.android.sl.restaurant.feature.location;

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
 * 搜索商品列表adapter
 */
public class SearchGoodsAdapter extends RecyclerView.Adapter {

    /**
     * Starts empty, so getItemCount is 0 before the first search; setSearchList replaces it with
     * the caller's list.
     */
    private ArrayList<GoodsResponse> mSearchList;
    private Context mContext;
    private OnGoodsItemClickListener mListener;

    /**
     * Optional: with no listener set, taps do nothing, because both click handlers check for null.
     */
    void setGoodsItemClickListener(OnGoodsItemClickListener goodsItemClickListener) {
        mListener = goodsItemClickListener;
    }

    /**
     * 构造器
     *
     * @param context context
     */
    SearchGoodsAdapter(Context context) {
        mContext = context;
        mSearchList = new ArrayList<>();
    }

    /**
     * 设置商品list
     * @param searchList 商品list
     */
    void setSearchList(ArrayList<GoodsResponse> searchList) {
        mSearchList = searchList;
        // Every row is rebound because the whole list reference changes, including when load-more
        // hands over the combined list.
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_type_item, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ContentViewHolder) holder).onBindView(position);
    }

    @Override
    public int getItemCount() {
        return mSearchList.size();
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        //ImageView
        ImageView goodsImageView;
        ImageView goodsShoppingCar;

        //TextView
        TextView goodsTitle;
        TextView goodsChannel;
        TextView goodsStandard;
        TextView goodsPriceJin;
        TextView goodsPriceBag;
        TextView goodsPriceStandard;
        TextView gonePriceTextView;
        TextView goodsItemStandard;
        LinearLayout itemLinearLayout;

        //LinearLayout
        LinearLayout linearLayout;

        ContentViewHolder(View view) {
            super(view);
            goodsImageView = (ImageView) view.findViewById(R.id.goodsImageView);
            goodsTitle = (TextView) view.findViewById(R.id.goodsTitle);
            goodsChannel = (TextView) view.findViewById(R.id.goodsChannel);
            goodsStandard = (TextView) view.findViewById(R.id.goodsStandard);
            goodsPriceJin = (TextView) view.findViewById(R.id.goodsPriceJin);
            goodsPriceBag = (TextView) view.findViewById(R.id.goodsPriceBag);
            goodsPriceStandard = (TextView) view.findViewById(R.id.goodsPriceStandard);
            itemLinearLayout = (LinearLayout) view.findViewById(R.id.itemLinearLayout);
            gonePriceTextView = (TextView) view.findViewById(R.id.gonePriceTextView);
            goodsItemStandard = (TextView) view.findViewById(R.id.goodsItemStandard);
            goodsShoppingCar = (ImageView) view.findViewById(R.id.goodsShoppingCar);
            linearLayout = (LinearLayout) view.findViewById(R.id.goodsItem);
        }

        void onBindView(final int position) {
            // Listeners are set again on every bind and capture this bind's position, so a
            // recycled view reports the row it now shows.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
            goodsShoppingCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onShopClick(position);
                    }
                }
            });

            GoodsResponse searchGoods = mSearchList.get(position);
            // Binding marks the item chosen, changing the GoodsResponse the activity also holds.
            // Below, the minimum order reads as count plus unit, e.g. 5 and 箱 give 5箱起订.
            searchGoods.setChose(true);
            //商品图片
            Glide.with(mContext).load(searchGoods.getItemMainImage()).error(R.mipmap.product).into(goodsImageView);
            //商品标题
            goodsTitle.setText(searchGoods.getItemName());
            //商铺名称
            goodsChannel.setText(searchGoods.getItemStoreName());
            //商品规格
            goodsStandard.setText(String.format("%d%s起订", searchGoods.getItemMinBuyCount(), searchGoods.getItemUnitString()));
            //商品单价
            goodsPriceJin.setText(String.valueOf(searchGoods.getItemUnitPrice()));
            //获取本地存储工具的实例
            DataManager dataManager = new DataManager(mContext.getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));
            //获取登录情况
            boolean isLogin = dataManager.isLogin();
            // Login is read from SharedPreferences on every bind. When logged in, a zero lower
            // limit shows the single sale price, otherwise the range lower~￥upper, e.g. 12.5 and
            // 15 give 12.5~￥15. When logged out, the price row is hidden and the goods_sale_price
            // text is shown instead.
            if (isLogin) {//已经登录
                if (searchGoods.getLowerLimitPrice() == 0) {
                    //商品箱价
                    goodsPriceBag.setText(String.valueOf(searchGoods.getItemSalePrice()));
                } else {
                    //商品箱价
                    goodsPriceBag.setText(String.valueOf(searchGoods.getLowerLimitPrice())
                            + "~￥" + String.valueOf(searchGoods.getUpperLimitPrice()));
                }
                itemLinearLayout.setVisibility(View.VISIBLE);
                gonePriceTextView.setVisibility(View.GONE);
            } else {
                itemLinearLayout.setVisibility(View.GONE);
                gonePriceTextView.setVisibility(View.VISIBLE);
                gonePriceTextView.setText(R.string.goods_sale_price);
            }

            //商品单位
            goodsPriceStandard.setText(searchGoods.getItemUnitString());
            // The item spec is shown in parentheses, e.g. 500g becomes (500g).
            goodsItemStandard.setText("(" + searchGoods.getItemPec() + ")");
        }
    }
}
