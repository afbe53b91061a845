/*
 * Describes an order to be created as nested values: top-level payment, address, source, coupon,
 * price, invoice and buy type fields, a flat list of per-item coupons, and a list of stores that
 * each hold their own list of item lines. An item line is reached through the outer store list, as
 * getOrderStoreList().get(i).getItemList().get(j). Most top-level fields and the nested store and
 * item values have getters, while the coupon list, OrderCouponId and CustomerIP can only be set.
 */
package com.android.sl.restaurant.model.request;

import java.util.List;

public class CreateOrderParameters {

    private int VipId;
    private int PayType;
    private int AddressId;
    private int OrderSource;
    private int OrderCouponId;
    private String CustomerIP;
    /**
     * The four price fields are independent doubles; no setter relates one to another or checks
     * its sign, so whatever values the caller computes are stored as given.
     */
    private double OrderTotalPrice;
    private double OrderFreight;
    private double OrderCouponPrice;
    private double OrderReceivablePrice;
    private int OrderInvoiceType;
    private int BuyType;
    /**
     * Null until setItemCouponList runs, and never read back inside this class.
     */
    private List<CreateOrderParameters.ItemCouponListBean> ItemCouponList;
    /**
     * Each entry groups the item lines of one store; getOrderStoreList returns this very list, so
     * changes made through the returned reference change this object.
     */
    private List<CreateOrderParameters.OrderStoreListBean> OrderStoreList;

    public void setItemCouponList(List<ItemCouponListBean> ItemCouponList) {
        this.ItemCouponList = ItemCouponList;
    }

    public void setOrderCouponId(int OrderCouponId) {
        this.OrderCouponId = OrderCouponId;
    }

    public void setCustomerIP(String CustomerIP) {
        this.CustomerIP = CustomerIP;
    }

    public int getVipId() {
        return VipId;
    }

    /**
     * No this. is needed because the parameter is spelled vipId and does not shadow VipId;
     * renaming it to VipId would turn the line into a self-assignment that leaves the field
     * unchanged.
     */
    public void setVipId(int vipId) {
        VipId = vipId;
    }

    public int getPayType() {
        return PayType;
    }

    public void setPayType(int payType) {
        PayType = payType;
    }

    public int getAddressId() {
        return AddressId;
    }

    public void setAddressId(int addressId) {
        AddressId = addressId;
    }

    public int getOrderSource() {
        return OrderSource;
    }

    public void setOrderSource(int orderSource) {
        OrderSource = orderSource;
    }

    public double getOrderTotalPrice() {
        return OrderTotalPrice;
    }

    public void setOrderTotalPrice(double orderTotalPrice) {
        OrderTotalPrice = orderTotalPrice;
    }

    public double getOrderFreight() {
        return OrderFreight;
    }

    public void setOrderFreight(double orderFreight) {
        OrderFreight = orderFreight;
    }

    public double getOrderCouponPrice() {
        return OrderCouponPrice;
    }

    public void setOrderCouponPrice(double orderCouponPrice) {
        OrderCouponPrice = orderCouponPrice;
    }

    public double getOrderReceivablePrice() {
        return OrderReceivablePrice;
    }

    public void setOrderReceivablePrice(double orderReceivablePrice) {
        OrderReceivablePrice = orderReceivablePrice;
    }

    public int getOrderInvoiceType() {
        return OrderInvoiceType;
    }

    public void setOrderInvoiceType(int orderInvoiceType) {
        OrderInvoiceType = orderInvoiceType;
    }

    public int getBuyType() {
        return BuyType;
    }

    public void setBuyType(int buyType) {
        BuyType = buyType;
    }

    public List<OrderStoreListBean> getOrderStoreList() {
        return OrderStoreList;
    }

    public void setOrderStoreList(List<OrderStoreListBean> orderStoreList) {
        OrderStoreList = orderStoreList;
    }

    /**
     * One coupon tied to one item, with a coupon type and first category id; CouponType can be set
     * but has no getter, unlike the other three fields.
     */
    public static class ItemCouponListBean {

        private int ItemId;
        private int ItemCouponId;
        private int CouponType;
        private int FirstCateId;

        public void setItemId(int ItemId) {
            this.ItemId = ItemId;
        }

        public void setItemCouponId(int ItemCouponId) {
            this.ItemCouponId = ItemCouponId;
        }

        public void setCouponType(int CouponType) {
            this.CouponType = CouponType;
        }

        public void setFirstCateId(int FirstCateId) {
            this.FirstCateId = FirstCateId;
        }

        public int getFirstCateId() {
            return FirstCateId;
        }

        public int getItemId() {
            return ItemId;
        }

        public int getItemCouponId() {
            return ItemCouponId;
        }
    }

    /**
     * One store's share of the order: a store id and its item lines; ItemList stays null until
     * setItemList runs, so getItemList may return null.
     */
    public static class OrderStoreListBean {

        private int ItemStoreId;
        private List<OrderStoreListBean.ItemListBean> ItemList;

        public int getItemStoreId() {
            return ItemStoreId;
        }

        public void setItemStoreId(int itemStoreId) {
            ItemStoreId = itemStoreId;
        }

        public List<ItemListBean> getItemList() {
            return ItemList;
        }

        public void setItemList(List<ItemListBean> itemList) {
            ItemList = itemList;
        }

        /**
         * One item line within a store. The area price id and the province, city and area ids can
         * be set but not read back here, while the remaining six fields have both a getter and a
         * setter.
         */
        public static class ItemListBean {

            private int ItemId;
            /**
             * A double, so arithmetic a caller does with it is inexact: 0.1 times 3 gives
             * 0.30000000000000004, not 0.3.
             */
            private double ItemSalePrice;
            private int BuyCount;
            private int ItemAreaPriceId;
            private int ProvinceId;
            private int CityId;
            private int AreaId;
            private int DeliveryType;
            /**
             * Separate from the outer OrderCouponId; setting one leaves the other unchanged.
             */
            private int OrderCouponId;
            private String OrderRemark;

            public void setProvinceId(int ProvinceId) {
                this.ProvinceId = ProvinceId;
            }

            public void setCityId(int CityId) {
                this.CityId = CityId;
            }

            public void setAreaId(int AreaId) {
                this.AreaId = AreaId;
            }

            public int getItemId() {
                return ItemId;
            }

            public void setItemId(int itemId) {
                ItemId = itemId;
            }

            public double getItemSalePrice() {
                return ItemSalePrice;
            }

            public void setItemSalePrice(double itemSalePrice) {
                ItemSalePrice = itemSalePrice;
            }

            public int getBuyCount() {
                return BuyCount;
            }

            public void setBuyCount(int buyCount) {
                BuyCount = buyCount;
            }

            public int getOrderCouponId() {
                return OrderCouponId;
            }

            public void setOrderCouponId(int orderCouponId) {
                OrderCouponId = orderCouponId;
            }

            public int getDeliveryType() {
                return DeliveryType;
            }

            public void setDeliveryType(int deliveryType) {
                DeliveryType = deliveryType;
            }

            public String getOrderRemark() {
                return OrderRemark;
            }

            public void setOrderRemark(String orderRemark) {
                OrderRemark = orderRemark;
            }

            public void setItemAreaPriceId(int ItemAreaPriceId) {
                this.ItemAreaPriceId = ItemAreaPriceId;
            }
        }
    }
}
