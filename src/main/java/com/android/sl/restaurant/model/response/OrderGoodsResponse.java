/*
 * Holds one order line as plain fields: order status, descriptive goods text, two unit prices, a
 * quantity, an order number and a checked flag, each with a getter and a setter. Nothing here
 * computes totals, checks ranges or links the fields to one another.
 */
package com.android.sl.restaurant.model.response;

public class OrderGoodsResponse {
    /**
     * An int whose values are not interpreted anywhere in this class.
     */
    private int orderStatus;
    private String goodsTitle; //商品名称
    private String goodsChannel; //商品渠道
    private String goodsStandard; //商品规格
    /**
     * The two unit prices are kept side by side and nothing links them, so setting one leaves the
     * other unchanged.
     */
    private double goodsPriceJin; //斤单价
    private double goodsPriceBag; //袋/箱单价
    /**
     * An int with no range check, so zero or negative counts are stored as given.
     */
    private int goodsNumber; //商品数量
    /**
     * Defaults to false. The accessors are isIsChecked and setIsChecked, so JavaBeans
     * introspection sees a property named "isChecked" rather than "checked".
     */
    private boolean isChecked;
    private String orderNumber; //订单号

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsChannel() {
        return goodsChannel;
    }

    public void setGoodsChannel(String goodsChannel) {
        this.goodsChannel = goodsChannel;
    }

    public String getGoodsStandard() {
        return goodsStandard;
    }

    public void setGoodsStandard(String goodsStandard) {
        this.goodsStandard = goodsStandard;
    }

    public double getGoodsPriceJin() {
        return goodsPriceJin;
    }

    public void setGoodsPriceJin(double goodsPriceJin) {
        this.goodsPriceJin = goodsPriceJin;
    }

    public double getGoodsPriceBag() {
        return goodsPriceBag;
    }

    public void setGoodsPriceBag(double goodsPriceBag) {
        this.goodsPriceBag = goodsPriceBag;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public boolean isIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
