/*
 * Holds a plain order reply of msg and state strings and an int data value, with getters only and
 * no setters.
 */
package com.android.sl.restaurant.model.response;

/**
 * 一般支付jsonObject返回的bean
 */

public class CommonOrderResponse {

    /**
     * msg : success
     * state : success
     * data : 15132
     */

    private String msg;

    public String getMsg() {
        return msg
                ;
    }

    public String getState() {
        return state;
    }

    public int getData() {
        return data;
    }

    private String state;
    private int data;


}
