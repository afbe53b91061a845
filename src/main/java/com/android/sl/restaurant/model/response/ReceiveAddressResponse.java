/*
 * Carries a msg/no envelope around a list of address entries and makes each entry Parcelable, so
 * single entries can be placed in an Android Intent or Bundle while the outer response cannot.
 * writeToParcel flattens the thirteen fields in a fixed order, and the Parcel constructor reads
 * them back in that same order. CREATOR is the hook the platform uses to call that constructor
 * when unparceling. The getters and setters only read and write fields.
 */
package com.android.sl.restaurant.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ReceiveAddressResponse {

    private String msg;
    private String no;
    /**
     * getData returns this list itself, or null if absent. Because the outer class is not
     * Parcelable, callers must pass individual entries rather than the whole response.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Parcelable {

        private int VipId;
        private int AddressId;
        private String StoreName;
        private String RecipientName;
        private String RecipientTel;
        private String Address;
        /**
         * An int rather than a boolean; it is parceled with writeInt and readInt like the ids, and
         * this class gives its values no meaning.
         */
        private int IsDefaultAddress;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.VipId);
            dest.writeInt(this.AddressId);
            // writeString accepts null and readString returns null for it, so absent strings
            // survive the round trip.
            dest.writeString(this.StoreName);
            dest.writeString(this.RecipientName);
            dest.writeString(this.RecipientTel);
            dest.writeString(this.Address);
            dest.writeInt(this.IsDefaultAddress);
            dest.writeInt(this.ProvinceId);
            dest.writeInt(this.CityId);
            dest.writeInt(this.AreaId);
            dest.writeString(this.ProvinceName);
            dest.writeString(this.CityName);
            dest.writeString(this.AreaName);
        }

        /**
         * Needed because declaring the Parcel constructor removes Java's implicit no-arg
         * constructor, and new DataBean() depends on this one.
         */
        public DataBean() {
        }

        /**
         * Must read exactly the types in the order written, an int wherever writeInt was used and
         * a string wherever writeString was used; a mismatch shifts every later read.
         */
        protected DataBean(Parcel in) {
            this.VipId = in.readInt();
            this.AddressId = in.readInt();
            this.StoreName = in.readString();
            this.RecipientName = in.readString();
            this.RecipientTel = in.readString();
            this.Address = in.readString();
            this.IsDefaultAddress = in.readInt();
            this.ProvinceId = in.readInt();
            this.CityId = in.readInt();
            this.AreaId = in.readInt();
            this.ProvinceName = in.readString();
            this.CityName = in.readString();
            this.AreaName = in.readString();
        }

        /**
         * The platform looks up this public static field named CREATOR when unparceling, so
         * renaming it or making it non-static breaks reading entries back.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
