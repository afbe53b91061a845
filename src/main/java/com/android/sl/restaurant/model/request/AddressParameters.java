/*
 * Carries one address record for a VIP: recipient name and phone, address text, store name, a
 * default flag, and province, city and area ids. Every field is set through its own setter, and
 * none is read back within the class.
 */
package com.android.sl.restaurant.model.request;

public class AddressParameters {

    private int VipId;
    private int AddressId;
    private String StoreName;
    private String RecipientName;
    private String RecipientTel;
    private String Address;
    /**
     * Held as an int rather than a boolean, so the setter accepts any int value without checking
     * it.
     */
    private int IsDefaultAddress;
    private int ProvinceId;
    private int CityId;
    private int AreaId;

    public void setVipId(int VipId) {
        this.VipId = VipId;
    }

    public void setAddressId(int AddressId) {
        this.AddressId = AddressId;
    }

    public void setStoreName(String StoreName) {
        this.StoreName = StoreName;
    }

    public void setRecipientName(String RecipientName) {
        this.RecipientName = RecipientName;
    }

    public void setRecipientTel(String RecipientTel) {
        this.RecipientTel = RecipientTel;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setIsDefaultAddress(int IsDefaultAddress) {
        this.IsDefaultAddress = IsDefaultAddress;
    }

    public void setProvinceId(int ProvinceId) {
        this.ProvinceId = ProvinceId;
    }

    public void setCityId(int CityId) {
        this.CityId = CityId;
    }

    public void setAreaId(int AreaId) {
        this.AreaId = AreaId;
    }
}
