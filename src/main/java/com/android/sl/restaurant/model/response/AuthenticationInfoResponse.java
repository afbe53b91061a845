/*
 * Holds a reply made of msg and no strings plus one DataBean of real-name data: the account, auth
 * and vip ids, an already-registered int, the real name, the ID card number, front and back image
 * strings and a creation time string. Both classes are Serializable and offer getters only, so
 * nothing in them ever writes a field.
 */
package com.android.sl.restaurant.model.response;

import java.io.Serializable;

public class AuthenticationInfoResponse implements Serializable {
    public String getMsg() {
        return msg;
    }

    public String getNo() {
        return no;
    }

    private String msg;
    public DataBean getData() {
        return data;
    }

   private String no;
   private DataBean data;


    /**
     * Because DataBean is a non-static inner class, each instance keeps a hidden reference to its
     * enclosing response, and serializing a DataBean also serializes that response.
     */
    public class DataBean implements Serializable {

        public int getIsAlreadyRealNameRegist() {
            return IsAlreadyRealNameRegist;
        }

        private int IsAlreadyRealNameRegist;

        public int getAuthId() {
            return AuthId;
        }

        private int AuthId;

        public int getVipId() {
            return VipId;
        }

        private int VipId;

        public String getIdCardNumber() {
            return IdCardNumber;
        }

        private String IdCardNumber;

        public String getRealName() {
            return RealName;
        }

        private String RealName;

        public String getIdCardFrontImg() {
            return IdCardFrontImg;
        }

        private String IdCardFrontImg;

        public String getIdCardBackImg() {
            return IdCardBackImg;
        }

        private String IdCardBackImg;

        public String getCreateTime() {
            return CreateTime;
        }

        private String CreateTime;
    }
}
