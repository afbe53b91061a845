/*
 * Declares two callbacks that each receive just an int position value.
 */
package com.android.sl.restaurant.common.listener;

/**
 * <A购物车列表点击事件回调
 */

public interface OnGroupExpandedListener {

    void onGroupExpanded(int position);

    void onChildClickAble(int position);


}
