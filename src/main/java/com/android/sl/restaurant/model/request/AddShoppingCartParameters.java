/*
 * Collects the values for adding to a shopping cart: a VIP id, a list of item ids, a buy count,
 * store id and name, an area price id, and province, city and area ids. Every field is write-only,
 * and any field left unset keeps its Java default of 0 or null.
 */
package com.android.sl.restaurant.model.request;

import java.util.List;

public class AddShoppingCartParameters {
    private int VipId;
    /**
     * The setter stores the caller's list reference as given, with no copy made.
     */
    private List<Integer> ItemIdList;
    private int BuyCount;
    private int ItemStoreId;
    private String ItemStoreName;
    private int ItemAreaPriceId;
    private int ProvinceId;
    private int CityId;
    private int AreaId;

    public void setVipId(int VipId) {
        this.VipId = VipId;
    }

    public void setItemIdList(List<Integer> ItemIdList) {
        this.ItemIdList = ItemIdList;
    }

    public void setBuyCount(int BuyCount) {
        this.BuyCount = BuyCount;
    }

    public void setItemStoreId(int ItemStoreId) {
        this.ItemStoreId = ItemStoreId;
    }

    public void setItemStoreName(String ItemStoreName) {
        this.ItemStoreName = ItemStoreName;
    }

    public void setItemAreaPriceId(int ItemAreaPriceId) {
        this.ItemAreaPriceId = ItemAreaPriceId;
    }

    public void setProvinceId(int ProvinceId) {
        this.ProvinceId = ProvinceId;
    }

    public void setCityId(int CityId) {
        this.CityId = CityId;
    }

    public void setAreaId(int AreaId) {
        this.AreaId = AreaId;
    }
}
