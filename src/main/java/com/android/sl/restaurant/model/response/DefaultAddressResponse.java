/*
 * Holds the reply for one address: msg and no strings plus a single DataBean with owner and
 * address ids, store name, recipient name and phone, street text, a default flag, and province,
 * city and area each kept as an id and a name. Every field has a getter and a setter, so code can
 * build or edit a reply in place as well as read it. DataBean is a static nested class, so it can
 * be created and passed around without an outer response.
 */
package com.android.sl.restaurant.model.response;

public class DefaultAddressResponse {


    /**
     * msg : success
     * no : 2
     */

    private String msg;
    private String no;
    /**
     * data holds one address, not a list, and stays null until setData is called or the field is
     * filled.
     */
    private DataBean data;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The sample above lists only the int fields; the string fields follow the same
     * one-key-per-field naming.
     */
    public static class DataBean {
        /**
         * VipId : 0
         * AddressId : 566
         * IsDefaultAddress : 0
         * ProvinceId : 17
         * CityId : 366
         * AreaId : 4653
         */

        private int VipId;
        private int AddressId;
        private String StoreName;
        private String RecipientName;
        /**
         * RecipientTel is a plain String with no format check, so any text a caller sets is kept
         * as given.
         */
        private String RecipientTel;
        private String Address;
        /**
         * IsDefaultAddress is an int, not a boolean; the sample shows 0, and this class assigns no
         * meaning to any value and does no checking in its setter.
         */
        private int IsDefaultAddress;
        /**
         * Each region level is kept twice, as an int id and a display name; setProvinceId,
         * setCityId and setAreaId change the id without touching the matching name, so code that
         * edits a region must set both to keep them consistent.
         */
        private int ProvinceId;
        private int CityId;
        private int AreaId;
        private String ProvinceName;
        private String CityName;
        private String AreaName;

        public int getVipId() {
            return VipId;
        }

        public void setVipId(int VipId) {
            this.VipId = VipId;
        }

        public int getAddressId() {
            return AddressId;
        }

        public void setAddressId(int AddressId) {
            this.AddressId = AddressId;
        }

        public String getStoreName() {
            return StoreName;
        }

        public void setStoreName(String StoreName) {
            this.StoreName = StoreName;
        }

        public String getRecipientName() {
            return RecipientName;
        }

        public void setRecipientName(String RecipientName) {
            this.RecipientName = RecipientName;
        }

        public String getRecipientTel() {
            return RecipientTel;
        }

        public void setRecipientTel(String RecipientTel) {
            this.RecipientTel = RecipientTel;
        }

        public String getAddress() {
            return Address;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public int getIsDefaultAddress() {
            return IsDefaultAddress;
        }

        public void setIsDefaultAddress(int IsDefaultAddress) {
            this.IsDefaultAddress = IsDefaultAddress;
        }

        public int getProvinceId() {
            return ProvinceId;
        }

        public void setProvinceId(int ProvinceId) {
            this.ProvinceId = ProvinceId;
        }

        public int getCityId() {
            return CityId;
        }

        public void setCityId(int CityId) {
            this.CityId = CityId;
        }

        public int getAreaId() {
            return AreaId;
        }

        public void setAreaId(int AreaId) {
            this.AreaId = AreaId;
        }

        public String getProvinceName() {
            return ProvinceName;
        }

        public void setProvinceName(String ProvinceName) {
            this.ProvinceName = ProvinceName;
        }

        public String getCityName() {
            return CityName;
        }

        public void setCityName(String CityName) {
            this.CityName = CityName;
        }

        public String getAreaName() {
            return AreaName;
        }

        public void setAreaName(String AreaName) {
            this.AreaName = AreaName;
        }
    }
}
