/*
 * Holds an order list reply: msg and no strings plus a list of DataBean, one per order, each with
 * owner id, order number, status text, amount due, and its stores as one OrderStoreBean and a list
 * of them. Each store lists ItemListBean lines with name, count, spec, unit, image and price.
 * Every field has a setter except NewOrderStore and SupplierCode, which have getters only.
 */
package com.android.sl.restaurant.model.response;

import java.util.List;

public class GetOrderResponse {

    /**
     * msg : success
     * no : 1
     */

    private String msg;
    private String no;
    /**
     * getData returns this list itself, so caller edits change the reply; it is null until set.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Summary of one order; address, price breakdown, remark, driver and payment fields are absent
     * here and exist only in GetOrderDetailResponse.DataBean.
     */
    public static class DataBean {
        /**
         * VipId : 144
         * OrderNumber : 2019051523121427177
         * OrderStatusString : 待付款
         * OrderReceivablePrice : 48.0
         */

        private int VipId;
        private String OrderNumber;
        private String OrderStatusString;
        /**
         * OrderReceivablePrice is the only amount at order level; the sample shows 48.0, and
         * nothing here derives it from the lines.
         */
        private double OrderReceivablePrice;
        private OrderStoreBean OrderStore;
        /**
         * OrderStore and NewOrderStore are independent: setOrderStore changes only the single
         * store, and NewOrderStore has no setter, so nothing keeps the two in step.
         */
        private List<OrderStoreBean> NewOrderStore;
        public List<OrderStoreBean> getNewOrderStore() {
            return NewOrderStore;
        }
        public int getVipId() {
            return VipId;
        }

        public void setVipId(int VipId) {
            this.VipId = VipId;
        }

        public String getOrderNumber() {
            return OrderNumber;
        }

        public void setOrderNumber(String OrderNumber) {
            this.OrderNumber = OrderNumber;
        }

        public String getOrderStatusString() {
            return OrderStatusString;
        }

        public void setOrderStatusString(String OrderStatusString) {
            this.OrderStatusString = OrderStatusString;
        }

        public double getOrderReceivablePrice() {
            return OrderReceivablePrice;
        }

        public void setOrderReceivablePrice(double OrderReceivablePrice) {
            this.OrderReceivablePrice = OrderReceivablePrice;
        }

        public OrderStoreBean getOrderStore() {
            return OrderStore;
        }

        public void setOrderStore(OrderStoreBean OrderStore) {
            this.OrderStore = OrderStore;
        }

        /**
         * Same shape as the detail reply's OrderStoreBean but a separate class, so instances are
         * not interchangeable; here SupplierCode is private with a getter only.
         */
        public static class OrderStoreBean {
            /**
             * ItemStoreId : 1
             * ItemStoreName : 一店
             */

            private int ItemStoreId;
            private String ItemStoreName;
            private List<ItemListBean> ItemList;
            private String SupplierCode;

            public String getSupplierCode() {
                return SupplierCode;
            }

            public int getItemStoreId() {
                return ItemStoreId;
            }

            public void setItemStoreId(int ItemStoreId) {
                this.ItemStoreId = ItemStoreId;
            }

            public String getItemStoreName() {
                return ItemStoreName;
            }

            public void setItemStoreName(String ItemStoreName) {
                this.ItemStoreName = ItemStoreName;
            }

            public List<ItemListBean> getItemList() {
                return ItemList;
            }

            public void setItemList(List<ItemListBean> ItemList) {
                this.ItemList = ItemList;
            }

            /**
             * One line of an order in the list. It has no ItemAreaPriceId and no line total; for
             * the sample a caller would compute 4 × 12.0 = 48.0.
             */
            public static class ItemListBean {
                /**
                 * ItemId : 2
                 * ItemName : 半品11
                 * BuyCount : 4
                 * ItemPec : 10斤桶装
                 * ItemUnitString : 个
                 * ItemSalePrice : 12.0
                 */

                private int ItemId;
                private String ItemName;
                private int BuyCount;
                private String ItemPec;
                private String ItemUnitString;
                private String ItemMainImage;
                /**
                 * ItemSalePrice is a double, so sums over many lines carry binary rounding, for
                 * example 0.1 + 0.2 gives 0.30000000000000004.
                 */
                private double ItemSalePrice;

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

                public int getBuyCount() {
                    return BuyCount;
                }

                public void setBuyCount(int BuyCount) {
                    this.BuyCount = BuyCount;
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

                public String getItemMainImage() {
                    return ItemMainImage;
                }

                public void setItemMainImage(String ItemMainImage) {
                    this.ItemMainImage = ItemMainImage;
                }

                public double getItemSalePrice() {
                    return ItemSalePrice;
                }

                public void setItemSalePrice(double ItemSalePrice) {
                    this.ItemSalePrice = ItemSalePrice;
                }

            }
        }
    }
}
