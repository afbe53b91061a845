/*
 * Pairs a VIP id and an order number with an order status value; the three fields are only set and
 * never read inside the class.
 */
package com.android.sl.restaurant.model.request;

public class CancelOrderParameters {

    private int VipId;
    private String OrderNumber;
    private int OrderStatus;

    public void setVipId(int VipId) {
        this.VipId = VipId;
    }

    public void setOrderNumber(String OrderNumber) {
        this.OrderNumber = OrderNumber;
    }

    public void setOrderStatus(int OrderStatus) {
        this.OrderStatus = OrderStatus;
    }
}
