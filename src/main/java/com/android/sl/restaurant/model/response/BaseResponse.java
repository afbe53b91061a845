/*
 * Holds the msg and no strings that subclasses such as CouponResponse inherit along with their
 * getters.
 */
package com.android.sl.restaurant.model.response;

public class BaseResponse {

    private String msg;

    public String getMsg() {
        return msg;
    }

    public String getNo() {
        return no;
    }

    private String no;

}
