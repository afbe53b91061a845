/*
 * Holds a VIP id plus province, city and area ids, with setters only; an id that is never set
 * stays at the int default of 0.
 */
package com.android.sl.restaurant.model.request;

public class CommentParameters {

    private int VipId;
    private int ProvinceId;
    private int CityId;
    private int AreaId;

    public void setVipId(int VipId) {
        this.VipId = VipId;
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
