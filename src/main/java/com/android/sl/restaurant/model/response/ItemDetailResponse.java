/*
 * Describes one item's full detail as a msg/no envelope around a DataBean. Besides the fields
 * GoodsResponse also carries, the DataBean adds stock, storage, dates, freight, images, a
 * description and a list of price ladder entries. Every type here implements Serializable, so
 * writing an instance with Java serialization writes the whole graph beneath data. Getters return
 * fields as stored, with no copying or checks, and several fields have getters only.
 */
package com.android.sl.restaurant.model.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The outer object must stay Serializable because ladder entries are inner instances that hold a
 * reference back to it.
 */
public class ItemDetailResponse implements Serializable {

    private String msg;
    private String no;
    /**
     * Null until set or filled, so callers chaining getData().getX() need a null check first.
     */
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created and serialized without an ItemDetailResponse. The List
     * interface is not itself Serializable: the concrete lists stored in this class must be
     * serializable ones such as ArrayList, or writing fails with NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private int RowNo;
        private int ItemId;
        private String ItemName;
        private String ItemNumber;
        private String ItemPec;
        private String ItemUnitString;
        private String CateString;
        private String ItemCptString;
        private String ItemBrandName;
        private String ItemStatusString;
        private double ItemStock;
        private int ItemStorageConditions;
        private String ItemStorageConditionsString;
        private String StorageLife;
        private String ItemDate;
        private String ItemBorn;
        private double ItemSalePrice;
        private int ItemMinBuyCount;
        private String SupplierCode;
        private double ItemUnitPrice;
        private String ItemStoreName;
        private int ItemStoreId;
        private int ItemFreight;
        private String ItemMainImage;
        private String ItemMobileDescription;
        private String ItemQuarantineTicket;
        private int ItemAreaPriceId;
        private int ProvinceId;
        private int CityId;
        private int AreaId;
        private List<String> ItemImageList;
        private int CateId;
        /**
         * Declared as ArrayList rather than List, so whatever fills it must supply an ArrayList.
         * Each entry is an ItemLadderDateBean holding a count and two prices.
         */
        private ArrayList<ItemLadderDateBean> ItemLadder;

        /**
         * CateId, ItemQuarantineTicket, ItemLadder and SupplierCode have no setters, so they keep
         * null or 0 unless filled by direct field access.
         */
        public int getCateId() {
            return CateId;
        }

        public String getItemQuarantineTicket() {
            return ItemQuarantineTicket;
        }

        /**
         * Returns the stored list itself, so a caller that sorts or edits it also changes this
         * DataBean; returns null when absent.
         */
        public ArrayList<ItemLadderDateBean> getItemLadder() {
            return ItemLadder;
        }

        public String getSupplierCode() {
            return SupplierCode;
        }

        public int getRowNo() {
            return RowNo;
        }

        public void setRowNo(int RowNo) {
            this.RowNo = RowNo;
        }

        public int getItemId() {
            return ItemId;
        }

        public void setItemId(int ItemId) {
            this.ItemId = ItemId;
        }

        public String getItemName() {
            return ItemName;
        }

        public void setItemName(String ItemName) {
            this.ItemName = ItemName;
        }

        public String getItemNumber() {
            return ItemNumber;
        }

        public void setItemNumber(String ItemNumber) {
            this.ItemNumber = ItemNumber;
        }

        public String getItemPec() {
            return ItemPec;
        }

        public void setItemPec(String ItemPec) {
            this.ItemPec = ItemPec;
        }

        public String getItemUnitString() {
            return ItemUnitString;
        }

        public void setItemUnitString(String ItemUnitString) {
            this.ItemUnitString = ItemUnitString;
        }

        public String getCateString() {
            return CateString;
        }

        public void setCateString(String CateString) {
            this.CateString = CateString;
        }

        public String getItemCptString() {
            return ItemCptString;
        }

        public void setItemCptString(String ItemCptString) {
            this.ItemCptString = ItemCptString;
        }

        public String getItemBrandName() {
            return ItemBrandName;
        }

        public void setItemBrandName(String ItemBrandName) {
            this.ItemBrandName = ItemBrandName;
        }

        public String getItemStatusString() {
            return ItemStatusString;
        }

        public void setItemStatusString(String ItemStatusString) {
            this.ItemStatusString = ItemStatusString;
        }

        public double getItemStock() {
            return ItemStock;
        }

        /**
         * The field is a double but this setter takes an int, which is widened on assignment. For
         * example, setItemStock(12) stores 12.0, and only paths that write the field directly can
         * give it a fraction.
         */
        public void setItemStock(int ItemStock) {
            this.ItemStock = ItemStock;
        }

        public int getItemStorageConditions() {
            return ItemStorageConditions;
        }

        public void setItemStorageConditions(int ItemStorageConditions) {
            this.ItemStorageConditions = ItemStorageConditions;
        }

        public String getItemStorageConditionsString() {
            return ItemStorageConditionsString;
        }

        public void setItemStorageConditionsString(String ItemStorageConditionsString) {
            this.ItemStorageConditionsString = ItemStorageConditionsString;
        }

        public String getStorageLife() {
            return StorageLife;
        }

        public void setStorageLife(String StorageLife) {
            this.StorageLife = StorageLife;
        }

        public String getItemDate() {
            return ItemDate;
        }

        public void setItemDate(String ItemDate) {
            this.ItemDate = ItemDate;
        }

        public String getItemBorn() {
            return ItemBorn;
        }

        public void setItemBorn(String ItemBorn) {
            this.ItemBorn = ItemBorn;
        }

        public double getItemSalePrice() {
            return ItemSalePrice;
        }

        public void setItemSalePrice(double ItemSalePrice) {
            this.ItemSalePrice = ItemSalePrice;
        }

        public int getItemMinBuyCount() {
            return ItemMinBuyCount;
        }

        public void setItemMinBuyCount(int ItemMinBuyCount) {
            this.ItemMinBuyCount = ItemMinBuyCount;
        }

        public double getItemUnitPrice() {
            return ItemUnitPrice;
        }

        public void setItemUnitPrice(double ItemUnitPrice) {
            this.ItemUnitPrice = ItemUnitPrice;
        }

        /**
         * Returns the stored list, not a copy, and null when no images were given.
         */
        public List<String> getItemImageList() {
            return ItemImageList;
        }

        public void setItemImageList(List<String> ItemImageList) {
            this.ItemImageList = ItemImageList;
        }

        public String getItemStoreName() {
            return ItemStoreName;
        }

        public void setItemStoreName(String ItemStoreName) {
            this.ItemStoreName = ItemStoreName;
        }

        public int getItemStoreId() {
            return ItemStoreId;
        }

        public void setItemStoreId(int ItemStoreId) {
            this.ItemStoreId = ItemStoreId;
        }

        public int getItemFreight() {
            return ItemFreight;
        }

        /**
         * Freight is an int, so it carries no fractional part, unlike the double prices.
         */
        public void setItemFreight(int ItemFreight) {
            this.ItemFreight = ItemFreight;
        }

        public String getItemMainImage() {
            return ItemMainImage;
        }

        public void setItemMainImage(String ItemMainImage) {
            this.ItemMainImage = ItemMainImage;
        }

        public String getItemMobileDescription() {
            return ItemMobileDescription;
        }

        public void setItemMobileDescription(String ItemMobileDescription) {
            this.ItemMobileDescription = ItemMobileDescription;
        }

        public int getItemAreaPriceId() {
            return ItemAreaPriceId;
        }

        public void setItemAreaPriceId(int ItemAreaPriceId) {
            this.ItemAreaPriceId = ItemAreaPriceId;
        }

        public int getProvinceId() {
            return ProvinceId;
        }

        public void setProvinceId(int ProvinceId) {
            this.ProvinceId = ProvinceId;
        }

        public int getCityId() {
            return CityId;
        }

        public void setCityId(int CityId) {
            this.CityId = CityId;
        }

        public int getAreaId() {
            return AreaId;
        }

        public void setAreaId(int AreaId) {
            this.AreaId = AreaId;
        }
    }


    /**
     * An inner class rather than a static one: each entry keeps a hidden reference to an enclosing
     * ItemDetailResponse. As a result, serializing an entry also writes that outer object, and an
     * entry cannot be built without one. There are no setters.
     */
    public class ItemLadderDateBean implements Serializable {
        private double UnitPrice;
        /**
         * Count is a String while both prices are doubles, so numeric use needs parsing, for
         * example with Integer.parseInt, which throws NumberFormatException on text such as "10+".
         */
        private String Count;
        private double Price;

        public String getCount() {
            return Count;
        }

        public double getPrice() {
            return Price;
        }

        public double getUnitPrice() {
            return UnitPrice;
        }
    }
}
