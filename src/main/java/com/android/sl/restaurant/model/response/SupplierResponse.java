/*
 * Holds a parsed supplier listing: a result with data, msg and no, whose DataBean carries an image
 * string and two supplier lists, each supplier holding its own item list. Values only pass down
 * through getters from SupplierResponse to DataBean, SupplierBean and ItemBeam; nothing is
 * computed, validated or copied, so nulls come back as stored.
 */
package com.android.sl.restaurant.model.response;

import java.util.List;

public class SupplierResponse{

    /**
     * Null until setData is called; getData does not check, so callers walking into the lists must
     * handle null.
     */
    private DataBean data;
    private String msg;
    private String no;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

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

    /**
     * Static nested, so it can be built without a SupplierResponse, unlike the inner SupplierBean
     * below.
     */
    public static class DataBean {

        private String sl_Image;
        private List<SupplierBean> recommendSupplierList;
        private List<SupplierBean> suppliserList;

        public String getSl_Image() {
            return sl_Image;
        }

        /**
         * Replaces both supplier lists at once with the given references, leaving sl_Image as it
         * was.
         */
        public void setDataBean(List<SupplierBean> recommendSupplierList, List<SupplierBean> suppliserList) {
            this.recommendSupplierList = recommendSupplierList;
            this.suppliserList = suppliserList;
        }

        public List<SupplierBean> getRecommendSupplierList() {
            return recommendSupplierList;
        }

        public void setRecommendSupplierList(List<SupplierBean> recommendSupplierList) {
            this.recommendSupplierList = recommendSupplierList;
        }

        /**
         * Reads the suppliserList field, which setSupplierList and the second argument of
         * setDataBean both write.
         */
        public List<SupplierBean> getSupplierList() {
            return suppliserList;
        }

        public void setSupplierList(List<SupplierBean> suppliserList) {
            this.suppliserList = suppliserList;
        }

    }

    /**
     * Non-static inner class: each instance needs an enclosing SupplierResponse, as in
     * response.new SupplierBean(), and keeps a reference to it.
     */
    public class SupplierBean {

        /**
         * Public and also behind getItemList and setItemList, so it can be replaced directly or
         * through the setter.
         */
        public List<ItemBeam> ItemList;
        /**
         * SellOrderCount and ItemCount are kept as strings; nothing here turns them into numbers.
         */
        private String SellOrderCount;
        private boolean IsRecommend;
        private String SupplierLogo;
        private int SupplierId;
        private String StoreName;
        private String CategName;
        private String ItemCount;
        private String SupplierCode;


        public List<ItemBeam> getItemList() {
            return ItemList;
        }

        public void setItemList(List<ItemBeam> itemList) {
            ItemList = itemList;
        }

        public int getSupplierId() {
            return SupplierId;
        }

        public void setSupplierId(int supplierId) {
            SupplierId = supplierId;
        }


        public String getItemCount() {
            return ItemCount;
        }

        public void setItemCount(String itemCount) {
            ItemCount = itemCount;
        }

        public String getSellOrderCount() {
            return SellOrderCount;
        }

        public void setSellOrderCount(String sellOrderCount) {
            SellOrderCount = sellOrderCount;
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

        public String getCategName() {
            return CategName;
        }

        public void setCategName(String categName) {
            CategName = categName;
        }

        public String getSupplierLogo() {
            return SupplierLogo;
        }

        public void setSupplierLogo(String supplierLogo) {
            SupplierLogo = supplierLogo;
        }

        public boolean isRecommend() {
            return IsRecommend;
        }

        public void setRecommend(boolean recommend) {
            IsRecommend = recommend;
        }

        /**
         * Inner to SupplierBean, so an item instance needs an enclosing SupplierBean, which in
         * turn needs a SupplierResponse.
         */
        public class ItemBeam{

            /**
             * ItemId and ItemAreaPriceId have getters but no setters, so no method here changes
             * them; as ints they read 0 until assigned.
             */
            private int ItemId;
            private int ItemAreaPriceId;
            private String ItemMainImage;
            private String ItemSalePrice;

            public int getItemId() {
                return ItemId;
            }


            public int getItemAreaPriceId() {
                return ItemAreaPriceId;
            }


            public String getItemMainImage() {
                return ItemMainImage;
            }

            public void setItemMainImage(String itemMainImage) {
                ItemMainImage = itemMainImage;
            }

            public String getItemSalePrice() {
                return ItemSalePrice;
            }

            public void setItemSalePrice(String itemSalePrice) {
                ItemSalePrice = itemSalePrice;
            }
        }
    }
}
