/*
 * Holds a msg/no envelope around one supplier profile made of text fields plus an int item count.
 * Every getter and setter moves values unchanged; nothing parses, formats or validates them. An
 * unfilled profile therefore reads as nulls and a zero count.
 */
package com.android.sl.restaurant.model.response;

public class SupplierInfoResponse {

    private String msg;
    private String no;
    /**
     * Null until set, so getData().getX() on an empty envelope throws NullPointerException; check
     * it first.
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

    public static class DataBean {

        private String ContactName;
        private String ContactMobile;
        private String SupplierName;
        private String SupplierCatagory;
        /**
         * Kept as a String and never parsed into a date, so any sorting or formatting must parse
         * it first.
         */
        private String CreateTime;
        private String SupplierLogo;
        private String SupplierArea;
        private String SaleScope;
        private String StoreName;
        /**
         * An int here, while SupplierItemResponse keeps its ItemCount as a String, so the same
         * count needs conversion when moved between the two classes.
         */
        private int ItemCount;
        /**
         * CategName and StoreName also appear in SupplierItemResponse.DataBean. The two classes
         * share no code, so a field added to one is not seen in the other.
         */
        private String CategName;

        public String getContactName() {
            return ContactName;
        }

        public void setContactName(String ContactName) {
            this.ContactName = ContactName;
        }

        public String getContactMobile() {
            return ContactMobile;
        }

        public void setContactMobile(String ContactMobile) {
            this.ContactMobile = ContactMobile;
        }

        public String getSupplierName() {
            return SupplierName;
        }

        public void setSupplierName(String SupplierName) {
            this.SupplierName = SupplierName;
        }

        public String getSupplierCatagory() {
            return SupplierCatagory;
        }

        public void setSupplierCatagory(String SupplierCatagory) {
            this.SupplierCatagory = SupplierCatagory;
        }

        public String getCreateTime() {
            return CreateTime;
        }

        public void setCreateTime(String CreateTime) {
            this.CreateTime = CreateTime;
        }

        public String getSupplierLogo() {
            return SupplierLogo;
        }

        public void setSupplierLogo(String SupplierLogo) {
            this.SupplierLogo = SupplierLogo;
        }

        public String getSupplierArea() {
            return SupplierArea;
        }

        public void setSupplierArea(String SupplierArea) {
            this.SupplierArea = SupplierArea;
        }

        public String getSaleScope() {
            return SaleScope;
        }

        public void setSaleScope(String SaleScope) {
            this.SaleScope = SaleScope;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String StoreName) {
            this.StoreName = StoreName;
        }

        public int getItemCount() {
            return ItemCount;
        }

        public void setItemCount(int ItemCount) {
            this.ItemCount = ItemCount;
        }

        public String getCategName() {
            return CategName;
        }

        public void setCategName(String CategName) {
            this.CategName = CategName;
        }
    }
}
