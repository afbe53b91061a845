/*
 * Gathers item lookup values: brand id and name, item name, FirstCateId and CateId, store id,
 * ItemSearchType, FilterRule, province, city and area ids, and Index with ItemCount. All thirteen
 * fields are write-only and stay 0 or null until set.
 */
package com.android.sl.restaurant.model.request;

public class GetItemParameters {

    private int ItemBrandId;
    private String ItemBrandName;
    private String ItemName;
    private int FirstCateId;
    private int CateId;
    /**
     * Index and ItemCount are plain ints with no range check, so zero or negative values pass
     * through unchanged.
     */
    private int Index;
    private int ItemCount;
    private int ProvinceId;
    private int CityId;
    private int AreaId;
    private int ItemStoreId;
    /**
     * ItemSearchType and FilterRule are raw int codes; no constants are defined here and any value
     * is accepted.
     */
    private int ItemSearchType;
    private int FilterRule;

    public void setFilterRule(int FilterRule) {
        this.FilterRule = FilterRule;
    }

    public void setItemBrandId(int ItemBrandId) {
        this.ItemBrandId = ItemBrandId;
    }

    public void setItemSearchType(int ItemSearchType) {
        this.ItemSearchType = ItemSearchType;
    }

    public void setItemBrandName(String ItemBrandName) {
        this.ItemBrandName = ItemBrandName;
    }

    public void setItemName(String ItemName) {
        this.ItemName = ItemName;
    }

    public void setFirstCateId(int FirstCateId) {
        this.FirstCateId = FirstCateId;
    }

    public void setCateId(int CateId) {
        this.CateId = CateId;
    }

    public void setIndex(int Index) {
        this.Index = Index;
    }

    public void setItemCount(int ItemCount) {
        this.ItemCount = ItemCount;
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

    public void setItemStoreId(int ItemStoreId) {
        this.ItemStoreId = ItemStoreId;
    }
}
