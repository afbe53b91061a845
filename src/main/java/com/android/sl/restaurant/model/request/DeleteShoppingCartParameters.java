/*
 * Names the cart entries to delete for a VIP by a list of area price ids; both values are set
 * only.
 */
package com.android.sl.restaurant.model.request;

import java.util.List;

public class DeleteShoppingCartParameters {
    private int VipId;
    private List<Integer> ItemAreaPriceIdList;

    public void setVipId(int VipId) {
        this.VipId = VipId;
    }

    public void setItemAreaPriceIdList(List<Integer> ItemAreaPriceIdList) {
        this.ItemAreaPriceIdList = ItemAreaPriceIdList;
    }
}
