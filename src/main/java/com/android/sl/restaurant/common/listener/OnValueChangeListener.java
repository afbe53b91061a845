package com.android.sl.restaurant.common.listener;

import java.util.List;

/**
 * <A购物车列表数值、按钮、失效商品删除、选择监听器
 */

public interface OnValueChangeListener {
    /**
     * onChange carries the total amount as a double. The list callbacks pass Integer lists.
     */
    void onUpdateGoods(List<Integer> itemIdList, int buyCount, int itemAreaPriceId);

    void onChose(int groupPosition, int childPosition, boolean checked);

    void onChange(int count, double totalAmount, boolean isAllChecked);

    //删除无效商品
    void onDeleteInvalidGoods(List<Integer> list);
}
