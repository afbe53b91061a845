/*
 * Holds a VIP id, an order status value, and Index and ItemCount ints, all write-only and
 * unchecked, so any int, including a negative one, is kept.
 */
package com.android.sl.restaurant.model.request;

public class GetOrderParameters {

    private int VipId;
    private int OrderStatus;
    private int Index;
    private int ItemCount;

    public void setVipId(int VipId) {
        this.VipId = VipId;
    }

    public void setOrderStatus(int OrderStatus) {
        this.OrderStatus = OrderStatus;
    }

    public void setIndex(int Index) {
        this.Index = Index;
    }

    public void setItemCount(int ItemCount) {
        this.ItemCount = ItemCount;
    }
}
