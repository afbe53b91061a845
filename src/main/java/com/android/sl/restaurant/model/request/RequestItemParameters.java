/*
 * Pairs an item id with an area price id; both can be read and written through getters and
 * setters, and both default to 0 until set.
 */
package com.android.sl.restaurant.model.request;

public class RequestItemParameters {
    private int ItemId;
    private int ItemAreaPriceId;

    public int getItemId() {
        return ItemId;
    }

    public void setItemId(int itemId) {
        ItemId = itemId;
    }

    public int getItemAreaPriceId() {
        return ItemAreaPriceId;
    }

    public void setItemAreaPriceId(int itemAreaPriceId) {
        ItemAreaPriceId = itemAreaPriceId;
    }
}
