/*
 * Holds a msg/no envelope around one supplier's summary and that supplier's goods list, where each
 * item is a GoodsResponse. Counts and ids are Strings here, so any numeric use requires parsing.
 * The data field is public and also exposed through getData and setData, so it can be replaced
 * without going through the setter.
 */
package com.android.sl.restaurant.model.response;

import java.util.ArrayList;

public class SupplierItemResponse {

    private String msg;
    private String no;
    /**
     * Public, so any code can assign or clear it directly; nothing here keeps it non-null.
     */
    public DataBean data;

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
     * Non-static inner class: a DataBean holds a hidden reference to its enclosing
     * SupplierItemResponse and can only be created with one, unlike the static DataBean in
     * SupplierInfoResponse.
     */
    public  class DataBean {

        private String SupplierId;
        private String SupplierCode;
        private String SupplierLogo;
        private String StoreName;
        /**
         * ItemCount and SellOrderCount are Strings, so arithmetic needs Integer.parseInt or
         * similar. For example, "12" gives 12, but null or "abc" throws.
         */
        private String ItemCount;
        private String CategName;
        private String SellOrderCount;
        /**
         * Declared as ArrayList, and getItemList returns this list itself. Flags set with
         * GoodsResponse.setChose on its items therefore change the stored objects.
         */
        private ArrayList<GoodsResponse>  ItemList;

        public ArrayList<GoodsResponse> getItemList() {
            return ItemList;
        }

        public void setItemList(ArrayList<GoodsResponse> itemList) {
            ItemList = itemList;
        }

        public String getSupplierId() {
            return SupplierId;
        }

        public void setSupplierId(String supplierId) {
            SupplierId = supplierId;
        }

        public String getSupplierCode() {
            return SupplierCode;
        }

        public void setSupplierCode(String supplierCode) {
            SupplierCode = supplierCode;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String storeName) {
            StoreName = storeName;
        }

        public String getItemCount() {
            return ItemCount;
        }

        public void setItemCount(String itemCount) {
            ItemCount = itemCount;
        }

        public String getCategName() {
            return CategName;
        }

        public void setCategName(String categName) {
            CategName = categName;
        }

        public String getSellOrderCount() {
            return SellOrderCount;
        }

        public void setSellOrderCount(String sellOrderCount) {
            SellOrderCount = sellOrderCount;
        }

        public String getSupplierLogo() {
            return SupplierLogo;
        }

        public void setSupplierLogo(String supplierLogo) {
            SupplierLogo = supplierLogo;
        }
    }
}
