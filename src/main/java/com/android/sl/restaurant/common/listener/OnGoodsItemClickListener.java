/*
 * Two click callbacks, each handed only an int position by the caller.
 */
package com.android.sl.restaurant.common.listener;

/**
 * <A商品列表加入购物车事件回调
 */

public interface OnGoodsItemClickListener {
    void onShopClick(int position);

    void onItemClick(int position);
}
