/*
 * Holds supplier lookup values: item name, store name, supplier code, an Index and SupplierCount
 * pair, and province, city and area ids. The name, code and count fields can be read back, while
 * the three location ids have setters only.
 */
package com.android.sl.restaurant.model.request;

public class SupplierParameters {

    private String ItemName;
    private String StoreName;
    /**
     * Index and SupplierCount are unchecked ints; each getter returns exactly what its setter
     * stored, or 0 if it was never set.
     */
    private int Index;
    private int SupplierCount;
    private int ProvinceId;
    private int CityId;
    private int AreaId;
    private String SupplierCode;

    public void setProvinceId(int ProvinceId) {
        this.ProvinceId = ProvinceId;
    }

    public void setCityId(int CityId) {
        this.CityId = CityId;
    }

    public void setAreaId(int AreaId) {
        this.AreaId = AreaId;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    public String getSupplierCode() {
        return SupplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        SupplierCode = supplierCode;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public int getSupplierCount() {
        return SupplierCount;
    }

    public void setSupplierCount(int supplierCount) {
        SupplierCount = supplierCount;
    }
}
