/*
 * Holds one goods listing as plain data: item identity and naming, several prices, a minimum buy
 * count, store and region ids, and a selection flag. Every field has a getter that returns it
 * exactly as stored, and most fields have a setter. Nothing is derived or validated, so unset
 * numbers read as 0 or 0.0, unset strings and the image read as null, and the flag reads as false.
 * SupplierItemResponse carries a list of these objects as a supplier's items.
 */
package com.android.sl.restaurant.model.response;

public class GoodsResponse {
    private int RowNo;
    private int ItemId;
    private String ItemName;
    private String ItemPec;
    private String ItemUnitString;
    /**
     * Typed as Object rather than String, so a reader must check the runtime type before casting
     * it; ItemDetailResponse keeps the same field as a String.
     */
    private Object ItemMainImage;
    private String ItemBrandName;
    /**
     * Prices are binary doubles, so sums built from them can carry rounding error (0.1 + 0.2 gives
     * 0.30000000000000004); round them before display or equality checks.
     */
    private double ItemSalePrice;
    private double ItemUnitPrice;
    private int ItemMinBuyCount;
    private String ItemStoreName;
    private int ItemStoreId;
    private int ItemAreaPriceId;
    private int ProvinceId;
    private int CityId;
    private int AreaId;
    /**
     * No constructor sets this flag, so it stays false until setChose is called, and it is
     * independent of every other field.
     */
    private boolean isChose;
    /**
     * SupplierCode and the three price fields below it have getters but no setters, so from Java
     * they can only be filled by code that writes fields directly; otherwise they read as null or
     * 0.0.
     */
    private String SupplierCode;
    private double UpperLimitPrice;
    private double LowerLimitPrice;
    private double ItemSaleOriginalPrice;

    public double getItemSaleOriginalPrice() {
        return ItemSaleOriginalPrice;
    }

    public double getUpperLimitPrice() {
        return UpperLimitPrice;
    }

    public double getLowerLimitPrice() {
        return LowerLimitPrice;
    }

    public String getSupplierCode() {
        return SupplierCode;
    }

    /**
     * The getter is named isChose and the setter setChose, so JavaBeans introspection pairs them
     * as a property called "chose".
     */
    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }

    public int getRowNo() {
        return RowNo;
    }

    public void setRowNo(int rowNo) {
        RowNo = rowNo;
    }

    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getItemPec() {
        return ItemPec;
    }

    public void setItemPec(String itemPec) {
        ItemPec = itemPec;
    }

    public String getItemUnitString() {
        return ItemUnitString;
    }

    public void setItemUnitString(String itemUnitString) {
        ItemUnitString = itemUnitString;
    }

    public Object getItemMainImage() {
        return ItemMainImage;
    }

    public void setItemMainImage(Object itemMainImage) {
        ItemMainImage = itemMainImage;
    }

    public String getItemBrandName() {
        return ItemBrandName;
    }

    public void setItemBrandName(String itemBrandName) {
        ItemBrandName = itemBrandName;
    }

    public double getItemSalePrice() {
        return ItemSalePrice;
    }

    public void setItemSalePrice(double itemSalePrice) {
        ItemSalePrice = itemSalePrice;
    }

    public double getItemUnitPrice() {
        return ItemUnitPrice;
    }

    public void setItemUnitPrice(double itemUnitPrice) {
        ItemUnitPrice = itemUnitPrice;
    }

    public int getItemMinBuyCount() {
        return ItemMinBuyCount;
    }

    public void setItemMinBuyCount(int itemMinBuyCount) {
        ItemMinBuyCount = itemMinBuyCount;
    }

    public String getItemStoreName() {
        return ItemStoreName;
    }

    public void setItemStoreName(String itemStoreName) {
        ItemStoreName = itemStoreName;
    }

    public int getItemStoreId() {
        return ItemStoreId;
    }

    public void setItemStoreId(int itemStoreId) {
        ItemStoreId = itemStoreId;
    }

    public int getItemAreaPriceId() {
        return ItemAreaPriceId;
    }

    public void setItemAreaPriceId(int itemAreaPriceId) {
        ItemAreaPriceId = itemAreaPriceId;
    }

    public int getProvinceId() {
        return ProvinceId;
    }

    public void setProvinceId(int provinceId) {
        ProvinceId = provinceId;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public int getAreaId() {
        return AreaId;
    }

    public void setAreaId(int areaId) {
        AreaId = areaId;
    }
}
