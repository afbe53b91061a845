/*
 * Extends BaseResponse with a tradeType string and a data object of public strings: prepay id, app
 * id, timestamp, partner id, nonce and signature.
 */
package com.android.sl.restaurant.model.response;

public class WXPay extends BaseResponse {
    public String tradeType;
    public result data;

    public result getData() {
        return data;
    }

    public class result {
        public String prepayid;
        public String appid;
        public String timestamp;
        public String partnerid;
        public String noncestr;
        public String sign;
    }
}
