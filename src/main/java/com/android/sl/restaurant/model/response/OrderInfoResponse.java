/*
 * A read-only msg/no envelope around a DataBean that holds ZFBString, a String, and WXString, a
 * WXPay.result. There are no setters, so values arrive only through direct field writes.
 */
package com.android.sl.restaurant.model.response;

public class OrderInfoResponse {

    private String msg;
    private String no;
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public String getNo() {
        return no;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Non-static inner class, so a DataBean exists only with an enclosing OrderInfoResponse.
     */
    public class DataBean {

        private String ZFBString;
        private WXPay.result WXString;

        public String getZFBString() {
            return ZFBString;
        }

        public WXPay.result getWXString() {
            return WXString;
        }
    }
}
