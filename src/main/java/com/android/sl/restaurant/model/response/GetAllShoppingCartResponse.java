/*
 * Models the shopping-cart reply as a tree: msg and no strings, then a DataBean with the owner id
 * and a list of StoreListBean, each store holding a supplier code, id, name and a list of
 * ItemListBean lines, and each line carrying prices, counts, flags, stock and a list of
 * ItemLadderDateBean price steps. Every class in the tree is Serializable. DataBean and
 * StoreListBean also hold Parcelable.Creator constants that rebuild them through protected
 * constructors reading a Parcel in a fixed field order. The public no-arg constructors leave
 * fields at their defaults, except that each ItemListBean starts with an empty ladder list.
 */
package com.android.sl.restaurant.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GetAllShoppingCartResponse implements Serializable {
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

    private String msg;
    private String no;
    /**
     * data is the single root of the cart tree and stays null until setData is called or the field
     * is filled.
     */
    private DataBean data;

    public static class DataBean  implements Serializable{
        /**
         * createFromParcel hands the Parcel to the protected DataBean(Parcel) constructor, and
         * newArray returns an array of the requested size whose slots are all null, as the Creator
         * contract expects.
         */
        public static final Parcelable.Creator<DataBean> CREATOR = new Parcelable.Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        private int VipId;
        /**
         * StoreList groups cart lines by store; getStoreList returns this list itself, so removing
         * a store through it changes this bean.
         */
        private List<StoreListBean> StoreList;

        public int getVipId() {
            return VipId;
        }

        public void setVipId(int VipId) {
            this.VipId = VipId;
        }

        public List<StoreListBean> getStoreList() {
            return StoreList;
        }

        public void setStoreList(List<StoreListBean> StoreList) {
            this.StoreList = StoreList;
        }

        public DataBean() {
        }

        /**
         * Reads VipId first and then the store list; createTypedArrayList builds each store with
         * StoreListBean.CREATOR, so the Parcel must have been written in exactly this order or
         * every later value is read from the wrong position.
         */
        protected DataBean(Parcel in) {
            VipId = in.readInt();
            StoreList = in.createTypedArrayList(StoreListBean.CREATOR);
        }


        public static class StoreListBean implements Serializable {
            /**
             * Same pattern as DataBean.CREATOR: createFromParcel delegates to the protected
             * StoreListBean(Parcel) constructor and newArray gives a null-filled array.
             */
            public static final Parcelable.Creator<StoreListBean> CREATOR = new Parcelable.Creator<StoreListBean>() {
                @Override
                public StoreListBean createFromParcel(Parcel in) {
                    return new StoreListBean(in);
                }

                @Override
                public StoreListBean[] newArray(int size) {
                    return new StoreListBean[size];
                }
            };

            /**
             * SupplierCode has a getter but no setter, and the Parcel constructor does not read
             * it, so a StoreListBean rebuilt from a Parcel has it null.
             */
            private String SupplierCode;
            private int ItemStoreId;
            private String ItemStoreName;
            private List<ItemListBean> ItemList;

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

            public StoreListBean() {
            }

            /**
             * Reads the store id, then its name, then fills a new ArrayList through readList using
             * ItemListBean's class loader; the list is therefore never null after this
             * constructor, and it is empty when the Parcel holds no items.
             */
            protected StoreListBean(Parcel in) {
                ItemStoreId = in.readInt();
                ItemStoreName = in.readString();
                ItemList = new ArrayList<>();
                in.readList(ItemList, ItemListBean.class.getClassLoader());
            }


            /**
             * One cart line. CateId is declared apart from the other fields but is an ordinary int
             * with its own getter and setter.
             */
            public static class ItemListBean implements Serializable {

                /**
                 * ItemName : 半品测试[暂无规格]
                 * ItemPec : 500ML瓶装
                 * CateId : 3
                 * ItemSalePrice : 2.0
                 * ItemUnitString : 瓶
                 * ItemMinBuyCount : 1
                 * BuyCount : 1
                 * IsChose : 1
                 * IsShow : 1
                 * ItemId : 41
                 * ItemFreight : 0.0
                 * ItemAreaPriceId : 11
                 * ItemStock : 5000.0
                 * CartId : 86
                 * ItemLadder : [{"Count":",30;","Price":10,"UnitPrice":"箱"},{"Count":"30,;","Price":12,"UnitPrice":"瓶"}]
                 * LowerLimitPrice : 10.0
                 * MiddlePrice : 12.0
                 * UpperLimitPrice : 15.0
                 */
                private int CateId;

                public int getCateId() {
                    return CateId;
                }

                public void setCateId(int cateId) {
                    CateId = cateId;
                }
                /**
                 * Reads fourteen values in a fixed order from CartId to ItemStock, which is read
                 * with readInt and widened to the double field. CateId, the ladder list and the
                 * three limit prices are not read, so they keep their defaults: 0, an empty list
                 * and 0.0.
                 */
                protected ItemListBean(Parcel in) {
                    CartId = in.readInt();
                    ItemId = in.readInt();
                    ItemName = in.readString();
                    ItemPec = in.readString();
                    ItemSalePrice = in.readDouble();
                    ItemUnitString = in.readString();
                    ItemMinBuyCount = in.readInt();
                    ItemMainImage = in.readString();
                    BuyCount = in.readInt();
                    IsChose = in.readInt();
                    IsShow = in.readInt();
                    ItemFreight = in.readDouble();
                    ItemAreaPriceId = in.readInt();
                    ItemStock = in.readInt();
                }
                private int ItemId;
                private String ItemName;
                private String ItemPec;
                private double ItemSalePrice;
                private String ItemUnitString;
                private int ItemMinBuyCount;
                private String ItemMainImage;
                /**
                 * setBuyCount stores any int, including one below ItemMinBuyCount or above
                 * ItemStock; any such limit must be enforced by the caller.
                 */
                private int BuyCount;
                /**
                 * IsChose and IsShow are int flags; the sample shows 1 for both, and this class
                 * attaches no meaning to any value.
                 */
                private int IsChose;
                private int IsShow;
                private double ItemFreight;
                private int ItemAreaPriceId;
                /**
                 * ItemStock is a double, and the sample shows 5000.0, but setItemStock takes an
                 * int, so values set through it are always whole numbers.
                 */
                private double ItemStock;
                private int CartId;
                /**
                 * The initializer runs in every constructor, so getItemLadder returns an empty
                 * list rather than null for any bean built here; there is no setter, so callers
                 * change the ladder by editing the returned list.
                 */
                private ArrayList<ItemLadderDateBean> ItemLadder = new ArrayList<>();

                /**
                 * The three limit prices have no getters or setters in this class, so they are
                 * only carried along, for example when the bean is written by Java serialization.
                 */
                private double LowerLimitPrice;
                private double MiddlePrice;
                private double UpperLimitPrice;

                /**
                 * Returns the live list, not a copy; adding or clearing steps through it changes
                 * this line.
                 */
                public ArrayList<ItemLadderDateBean> getItemLadder() {
                    return ItemLadder;
                }

                public int getCartId() {
                    return CartId;
                }

                public void setCartId(int CartId) {
                    this.CartId = CartId;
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

                public String getItemPec() {
                    return ItemPec;
                }

                public void setItemPec(String ItemPec) {
                    this.ItemPec = ItemPec;
                }

                public double getItemSalePrice() {
                    return ItemSalePrice;
                }

                public void setItemSalePrice(double ItemSalePrice) {
                    this.ItemSalePrice = ItemSalePrice;
                }

                public String getItemUnitString() {
                    return ItemUnitString;
                }

                public void setItemUnitString(String ItemUnitString) {
                    this.ItemUnitString = ItemUnitString;
                }

                public int getItemMinBuyCount() {
                    return ItemMinBuyCount;
                }

                public void setItemMinBuyCount(int ItemMinBuyCount) {
                    this.ItemMinBuyCount = ItemMinBuyCount;
                }

                public String getItemMainImage() {
                    return ItemMainImage;
                }

                public void setItemMainImage(String ItemMainImage) {
                    this.ItemMainImage = ItemMainImage;
                }

                public int getBuyCount() {
                    return BuyCount;
                }

                public void setBuyCount(int BuyCount) {
                    this.BuyCount = BuyCount;
                }

                public int getIsChose() {
                    return IsChose;
                }

                public void setIsChose(int IsChose) {
                    this.IsChose = IsChose;
                }

                public int getIsShow() {
                    return IsShow;
                }

                public void setIsShow(int IsShow) {
                    this.IsShow = IsShow;
                }

                public double getItemFreight() {
                    return ItemFreight;
                }

                public void setItemFreight(double ItemFreight) {
                    this.ItemFreight = ItemFreight;
                }

                public int getItemAreaPriceId() {
                    return ItemAreaPriceId;
                }

                public void setItemAreaPriceId(int ItemAreaPriceId) {
                    this.ItemAreaPriceId = ItemAreaPriceId;
                }

                public double getItemStock() {
                    return ItemStock;
                }

                public void setItemStock(int ItemStock) {
                    this.ItemStock = ItemStock;
                }


                public ItemListBean() {
                }


                /**
                 * One price step of a ladder: a Count string, a Price double and a UnitPrice
                 * string. Its only declared constructor reads these three from a Parcel in that
                 * order, and there are no setters.
                 */
                public static class ItemLadderDateBean  implements Serializable {
                    protected ItemLadderDateBean(Parcel in) {
                        Count = in.readString();
                        Price = in.readDouble();
                        UnitPrice = in.readString();
                    }

                    /**
                     * Count is returned as the raw string shown in the sample; a caller that needs
                     * numeric bounds must parse it.
                     */
                    public String getCount() {
                        return Count;
                    }

                    public double getPrice() {
                        return Price;
                    }

                    public String getUnitPrice() {
                        return UnitPrice;
                    }

                    private String Count;
                    private double Price;
                    private String UnitPrice;

                }

            }
        }

    }
}
