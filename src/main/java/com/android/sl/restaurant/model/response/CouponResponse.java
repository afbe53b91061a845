/*
 * Extends BaseResponse, so msg and no come from there, and adds a list of DateBean entries, one
 * per coupon. Each entry carries owner and coupon ids, name, amount, status, type, validity start
 * and end strings, and item and first-category ids, all read through getters only.
 */
package com.android.sl.restaurant.model.response;

import java.util.List;

public class CouponResponse extends BaseResponse {

   /**
    * getData returns this list itself, not a copy, so a caller that removes or adds entries
    * changes the response; it is null until the field is filled.
    */
   private List<DateBean> data;

    public List<DateBean> getData() {
        return data;
    }

    /**
     * DateBean is a non-static inner class, so each coupon keeps a hidden reference to its
     * CouponResponse and cannot be created without one.
     */
    public class DateBean {


        public long getVipId() {
            return VipId;
        }

        private long VipId;


        public int getCouponId() {
            return CouponId;
        }

        private int CouponId;

        public String getCouponName() {
            return CouponName;
        }

        private String CouponName;

        public double getCouponAmount() {
            return CouponAmount;
        }

        private double CouponAmount;

        public int getCouponStatus() {
            return CouponStatus;
        }

        private int CouponStatus;

        /**
         * Validity start and end are kept as raw strings; comparing them against a time needs
         * parsing by the caller, since this class does no date handling.
         */
        public String getCouponValidityStartTime() {
            return CouponValidityStartTime;
        }

        private String CouponValidityStartTime;

        public String getCouponValidityEndTime() {
            return CouponValidityEndTime;
        }

        private String CouponValidityEndTime;

        public int getCouponType() {
            return CouponType;
        }

        private int CouponType;

        public int getItemId() {
            return ItemId;
        }

        private int ItemId;

        public int getFirstCateId() {
            return FirstCateId;
        }

        private int FirstCateId;
    }
}
