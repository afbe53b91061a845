/*
 * Holds an id card number, a real name, and front and back card image strings for one VIP, all set
 * only.
 */
package com.android.sl.restaurant.model.request;

public class VipAuthenticationParameters {
    /**
     * A long here, while the other classes in this package use int for VipId.
     */
    private long VipId;
    private String IdCardNumber;
    private String RealName;
    private String IdCardFrontImg;
    private String IdCardBackImg;

    public void setVipId(long VipId) {
        this.VipId = VipId;
    }

    public void setIdCardNumber(String IdCardNumber) {
        this.IdCardNumber = IdCardNumber;
    }

    public void setRealName(String RealName) {
        this.RealName = RealName;
    }

    public void setIdCardFrontImg(String IdCardFrontImg) {
        this.IdCardFrontImg = IdCardFrontImg;
    }

    public void setIdCardBackImg(String IdCardBackImg) {
        this.IdCardBackImg = IdCardBackImg;
    }
}
