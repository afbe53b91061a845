/*
 * Holds a VIP id, an item id list, a buy count and an area price id, all set only.
 */
package com.android.sl.restaurant.model.request;

import java.util.List;

public class UpdateShoppingCartBuyCountParameters {
    private int VipId;
    /**
     * A raw List, so the compiler lets a list of any element type through, not only Integer.
     */
    private List ItemIdList;
    private int BuyCount;
    private int ItemAreaPriceId;

    public void setVipId(int VipId) {
        this.VipId = VipId;
    }

    public void setItemIdList(List ItemIdList) {
        this.ItemIdList = ItemIdList;
    }

    public void setBuyCount(int BuyCount) {
        this.BuyCount = BuyCount;
    }

    public void setItemAreaPriceId(int ItemAreaPriceId) {
        this.ItemAreaPriceId = ItemAreaPriceId;
    }
}
