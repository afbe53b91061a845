/*
 * Holds a VIP id, an IsChose int and a list of area price ids; the int flag is stored without any
 * check on its value.
 */
package com.android.sl.restaurant.model.request;

import java.util.List;

public class UpdateShoppingCartChooseStatusParameters {
    private int VipId;
    private int IsChose;
    private List<Integer> ItemAreaPriceIdList;

    public void setVipId(int VipId) {
        this.VipId = VipId;
    }

    public void setIsChose(int IsChose) {
        this.IsChose = IsChose;
    }

    public void setItemAreaPriceIdList(List<Integer> ItemAreaPriceIdList) {
        this.ItemAreaPriceIdList = ItemAreaPriceIdList;
    }
}
