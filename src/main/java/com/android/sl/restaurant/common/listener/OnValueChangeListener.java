package com.android.sl.restaurant.common.listener;

import java.util.List;

/**
 * <A购物车列表数值、按钮、失效商品删除、选择监听器
 */

public interface OnValueChangeListener {
    /**
     * onChange carries count as a double, not an int. The list callbacks pass Integer lists.
     */
    void onUpdateGoods(List<Integer> list, int type, int value);

    void onChose(int groupPosition, int childPosition, boolean checked);

    void onChange(int flag, double count, boolean isChecked);

    //删除无效商品
    void onDeleteInvalidGoods(List<Integer> list);
}
