/*
 * Holds one order's details: msg and no strings around a DataBean with the order number, status,
 * payment, invoice and delivery texts, four price figures, remark, create time, an AddressBean for
 * the recipient, driver and car strings, two payment values, and the order's stores as both one
 * OrderStoreBean and a list of them. Each store lists ItemListBean lines with quantity, unit price
 * and area price id. Getters return the stored references themselves, so lists a caller receives
 * are the bean's own.
 */
package com.android.sl.restaurant.model.response;

import java.util.List;

public class GetOrderDetailResponse {

  private String msg;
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

    private String no;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * data is null until setData is called or the field is filled.
     */
    private DataBean data;


    /**
     * Fields with setters can be built by callers. The driver, car, send-car status, payment and
     * store fields have getters only, so code that relies on setters cannot fill them.
     */
    public static class DataBean {

        private String DriverName;

        /**
         * SendCarStatus is a String, not a number, so callers compare it as text.
         */
        private String SendCarStatus;

        public WXPay.result getWXString() {
            return WXString;
        }

        public String getZFBString() {
            return ZFBString;
        }

        /**
         * WXString is typed WXPay.result, not String, while ZFBString is a plain String, so the
         * two payment values are handled through different types.
         */
        private WXPay.result WXString;

        private String ZFBString;
        public String getSendCarStatus() {
            return SendCarStatus;
        }


        public String getDriverTel() {
            return DriverTel;
        }


        private String DriverTel;


        private String CarLicenseNumber;

        public String getCarLicenseNumber() {
            return CarLicenseNumber;
        }

        public String getDriverName() {
            return DriverName;
        }

        /**
         * VipId : 144
         * OrderNumber : 2019051622345643064
         * OrderStatusString : 已确认
         * PayTypeString : 货到付款
         * OrderInvoiceTypeString : 普通发票
         * OrderTotalPrice : 289.0                  //商品总数
         * OrderFreight : 300.0                     //运费
         * OrderCouponPrice : 0.0                   //优惠券
         * OrderReceivablePrice : 589.0             //本单实付款
         * OrderCreateTime : 2019-05-16 22:34:05
         * OrderRemark : 你好
         * DeliveryTypeString : 第三方配送
         * OrderCouponString : 暂无优惠券折扣
         */
        private List<OrderStoreBean> NewOrderStore;

        private int VipId;
        private String OrderNumber;
        private String OrderStatusString;
        /**
         * Address is this file's AddressBean, a class separate from
         * DefaultAddressResponse.DataBean even though many field names match, so values cannot be
         * assigned between them.
         */
        private AddressBean Address;
        private String PayTypeString;
        private String OrderInvoiceTypeString;
        /**
         * In the sample above, OrderReceivablePrice 589.0 equals OrderTotalPrice 289.0 plus
         * OrderFreight 300.0 minus OrderCouponPrice 0.0; this class stores the four values
         * separately and never computes or checks that relation.
         */
        private double OrderTotalPrice;
        private double OrderFreight;
        private double OrderCouponPrice;
        private double OrderReceivablePrice;
        private String OrderCreateTime;
        private String OrderRemark;
        /**
         * DeliveryTypeString, PayTypeString and OrderInvoiceTypeString are display texts, not
         * codes, so any logic that branches on them compares strings.
         */
        private String DeliveryTypeString;
        private String OrderCouponString;

        /**
         * OrderStore holds one store while NewOrderStore holds a list of the same type; they are
         * independent fields with no setters, and nothing here keeps them consistent, so callers
         * must choose which one to read.
         */
        public OrderStoreBean getOrderStore() {
            return OrderStore;
        }

        private OrderStoreBean OrderStore;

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

        public AddressBean getAddress() {
            return Address;
        }

        public void setAddress(AddressBean Address) {
            this.Address = Address;
        }

        public String getPayTypeString() {
            return PayTypeString;
        }

        public void setPayTypeString(String PayTypeString) {
            this.PayTypeString = PayTypeString;
        }

        public String getOrderInvoiceTypeString() {
            return OrderInvoiceTypeString;
        }

        public void setOrderInvoiceTypeString(String OrderInvoiceTypeString) {
            this.OrderInvoiceTypeString = OrderInvoiceTypeString;
        }

        public double getOrderTotalPrice() {
            return OrderTotalPrice;
        }

        public void setOrderTotalPrice(double OrderTotalPrice) {
            this.OrderTotalPrice = OrderTotalPrice;
        }

        public double getOrderFreight() {
            return OrderFreight;
        }

        public void setOrderFreight(double OrderFreight) {
            this.OrderFreight = OrderFreight;
        }

        public double getOrderCouponPrice() {
            return OrderCouponPrice;
        }

        public void setOrderCouponPrice(double OrderCouponPrice) {
            this.OrderCouponPrice = OrderCouponPrice;
        }

        public double getOrderReceivablePrice() {
            return OrderReceivablePrice;
        }

        public void setOrderReceivablePrice(double OrderReceivablePrice) {
            this.OrderReceivablePrice = OrderReceivablePrice;
        }

        public String getOrderCreateTime() {
            return OrderCreateTime;
        }

        public void setOrderCreateTime(String OrderCreateTime) {
            this.OrderCreateTime = OrderCreateTime;
        }

        public String getOrderRemark() {
            return OrderRemark;
        }

        public void setOrderRemark(String OrderRemark) {
            this.OrderRemark = OrderRemark;
        }

        public String getDeliveryTypeString() {
            return DeliveryTypeString;
        }

        public void setDeliveryTypeString(String DeliveryTypeString) {
            this.DeliveryTypeString = DeliveryTypeString;
        }

        public String getOrderCouponString() {
            return OrderCouponString;
        }

        public void setOrderCouponString(String OrderCouponString) {
            this.OrderCouponString = OrderCouponString;
        }



        /**
         * One store block of an order. SupplierCode is public and also has a getter, so it can be
         * written directly, while the store id, name and item list are private with getters and
         * setters.
         */
        public static class OrderStoreBean {
            /**
             * ItemStoreId : 3
             * ItemStoreName : 三店
             */
            public String getSupplierCode() {
                return SupplierCode;
            }

            public String SupplierCode;

            public int getItemStoreId() {
                return ItemStoreId;
            }

            public void setItemStoreId(int ItemStoreId) {
                this.ItemStoreId = ItemStoreId;
            }

            private int ItemStoreId;

            public String getItemStoreName() {
                return ItemStoreName;
            }

            public void setItemStoreName(String ItemStoreName) {
                this.ItemStoreName = ItemStoreName;
            }

            /**
             * Returns the live item list; edits through it change this store.
             */
            public List<ItemListBean> getItemList() {
                return ItemList;
            }

            public void setItemList(List<ItemListBean> ItemList) {
                this.ItemList = ItemList;
            }

            private String ItemStoreName;
            private List<ItemListBean> ItemList;

            /**
             * One ordered line. The class keeps unit price and count apart and computes no line
             * total; for the sample, a caller would get 4 × 578.0 = 2312.0.
             */
            public static class ItemListBean {
                /**
                 * ItemId : 24
                 * ItemName : 500S（T-L）
                 * BuyCount : 4
                 * ItemPec : 10KG桶装
                 * ItemUnitString : 个
                 * ItemSalePrice : 578.0
                 * ItemAreaPriceId : 10
                 */

                private int ItemId;
                private String ItemName;
                private int BuyCount;
                private String ItemPec;
                private String ItemUnitString;
                private String ItemMainImage;
                private double ItemSalePrice;
                /**
                 * ItemAreaPriceId is carried here but is absent from GetOrderResponse's
                 * ItemListBean, so code moving lines between the two must drop or supply it.
                 */
                private int ItemAreaPriceId;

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

                public int getItemAreaPriceId() {
                    return ItemAreaPriceId;
                }

                public void setItemAreaPriceId(int ItemAreaPriceId) {
                    this.ItemAreaPriceId = ItemAreaPriceId;
                }
            }
        }

        /**
         * The recipient block of an order; VipId and AddressId are declared below the strings but
         * have ordinary getters and setters.
         */
        public static class AddressBean {
            /**
             * VipId : 144
             * AddressId : 548
             * IsDefaultAddress : 0
             */

            private String Address;
            private String RecipientName;
            private String RecipientTel;
            private String StoreName;
            /**
             * IsDefaultAddress is an int flag; the sample shows 0 and this class gives no meaning
             * to any value.
             */
            private int IsDefaultAddress;

            public int getAddressId() {
                return AddressId;
            }

            public void setAddressId(int addressId) {
                AddressId = addressId;
            }

            public int getVipId() {
                return VipId;
            }

            public void setVipId(int vipId) {
                VipId = vipId;
            }

            private int VipId;

            private int AddressId;

            public String getAddress() {
                return Address;
            }

            public void setAddress(String Address) {
                this.Address = Address;
            }

            public String getRecipientName() {
                return RecipientName;
            }

            public void setRecipientName(String RecipientName) {
                this.RecipientName = RecipientName;
            }

            public String getRecipientTel() {
                return RecipientTel;
            }

            public void setRecipientTel(String RecipientTel) {
                this.RecipientTel = RecipientTel;
            }

            public String getStoreName() {
                return StoreName;
            }

            public void setStoreName(String StoreName) {
                this.StoreName = StoreName;
            }

            public int getIsDefaultAddress() {
                return IsDefaultAddress;
            }

            public void setIsDefaultAddress(int IsDefaultAddress) {
                this.IsDefaultAddress = IsDefaultAddress;
            }
        }
    }
}
