/*
 * Declares no fields or methods, so an instance carries nothing beyond its class.
 */
package com.android.sl.restaurant.common.event;

public class GoodsInfoEvent {
}
