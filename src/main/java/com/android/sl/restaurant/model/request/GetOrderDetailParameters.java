/*
 * Identifies one order by VIP id and order number and carries a customer IP string; each value is
 * set through a setter and never read here.
 */
package com.android.sl.restaurant.model.request;

public class GetOrderDetailParameters {

    private String CustomerIP;
    private int VipId;
    private String OrderNumber;

    public void setCustomerIP(String CustomerIP) {
        this.CustomerIP = CustomerIP;
    }

    public void setVipId(int VipId) {
        this.VipId = VipId;
    }

    public void setOrderNumber(String OrderNumber) {
        this.OrderNumber = OrderNumber;
    }
}
