package com.android.sl.restaurant.common.event;

/**
 * Description: <重新生成订单<p>
 */
public class GenerateOrderEvent {
}
