/*
 * Holds a parsed user result whose data carries a name, password, numeric id and registration
 * flag; there are only getters, so nothing here changes the fields.
 */
package com.android.sl.restaurant.model.response;

public class UserResponse {

    private DateBean data;
    private String msg;
    private String no;

    public DateBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getNo() {
        return no;
    }


    public class DateBean {

        private String VIPUserName;
        private String VIPPassWord;
        private int VIPId;
        /**
         * An int rather than a boolean, returned unchanged by its getter.
         */
        private int IsAlreadyRealNameRegist;

        public int getIsAlreadyRealNameRegist() {
            return IsAlreadyRealNameRegist;
        }

        public int getVIPId() {
            return VIPId;
        }


        public String getVIPUserName() {
            return VIPUserName;
        }

        public String getVIPPassWord() {
            return VIPPassWord;
        }
    }
}
