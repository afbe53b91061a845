/*
 * Wraps one SharedPreferences file that stores login state (phone number, member id, login flag),
 * a first-launch marker and five shop profile fields. It also holds app-wide keys and codes, plus
 * static mutable location fields shared across the process. Each getter returns a fixed default
 * when its key has never been written. Writes go through one editor per method and use apply, so
 * the new values are visible in memory at once while the disk write happens in the background.
 * Callers build it over the file named USER_FILE_NAME in private mode.
 */
package com.android.sl.restaurant.common.utils;

import android.content.SharedPreferences;

public class DataManager {

    private SharedPreferences mSharedPreferences;
    public static final int BOTTOM_MAIN = 0;
    public static final int BOTTOM_TYPE = 1;
    public static final int BOTTOM_BUY = 2;
    public static final int BOTTOM_SHOP = 3;
    public static final int BOTTOM_MY = 4;

    public static final String USER_FILE_NAME = "userInfoFile";
    public static final String FIRST_LOGIN_APP = "firstLoginApp";
    /**
     * Not final, so any class can change this value for every later reader.
     */
    public static int LOAD_MAX_NUMBER = 10;

    /**
     * 地址编辑
     */
    public static String EDIT_ADDRESS_KEY = "editAddress";
    public static String ADDRESS_ID = "addressId";
    public static String ADDRESS_RECEIVER = "receiver";
    public static String ADDRESS_PHONE = "phone";
    public static String ADDRESS_CITY  = "city";
    public static String ADDRESS_DETAIL_ADDRESS = "detailAddress";
    public static String ADDRESS_IS_DEFAULT_ADDRESS = "isDefaultAddress";

    public static final String SEARCH_CITY = "searchCity";


    /*****拍照/图片选择****/
    /**剪裁图片*/
    public static final int RESULT_CROP_PHOTO = 1999;
    /**从拍照返回*/
    public static final int RESULT_TAKE_PHOTO = 2003;

    public static final int RESULT_SELECT_PHOTO = 2001;
    public static final String EXTRA_PHOTO_URL = "extra_photo_url";

    /**
     * 定位城市
     */
    public static String LOCATION_PROVINCE = "l_province";
    public static String LOCATION_CITY = "l_city";
    public static String LOCATION_AREA = "l_area";

    /**
     * Static and shared by the whole process; these stay null until some code assigns them.
     */
    public static String l_province;
    public static String l_city;
    public static String l_district;

    /**
     * These three values are the type argument to GetCityCodeManager.getCityCode and choose
     * whether a province, city or area code is looked up.
     */
    public static final int TYPE_PROVINCE = 100;
    public static final int TYPE_CITY = 101;
    public static final int TYPE_AREA = 102;

    /**
     * Static ints, 0 until assigned.
     */
    public static int c_province;
    public static int c_city;
    public static int c_district;

    /**
     * 是否从购物车跳转购买列表
     */
    public static String IS_COME_FROM_PURCHASE_LIST = "isComeFromPurchaseList";

    /**
     * 购买清单订单总金额
     */
    public static String TOTAL_AMOUNT_KET = "totalAmount";

    /**
     * 购买清单选择物料ID
     */
    public static String CHOSE_ITEMS = "choseItems";

    /**
     * 物料分类
     */
    public static String GOODS_CATE_ID = "cateId";

    /**
     * 物料id
     */
    public static String GOODS_ITEM_ID = "itemId";

    /**
     * 运费
     */
    public static String FREIGHT_PRICE = "freightPrice";

    /**
     * 渠道名称
     */
    public static String CHANNEL_NAME_KEY = "channelName";

    /**
     * 物料价格
     */
    public static String ITEM_SALE_PRICE = "itemSalePrice";

    /**
     * 物料区域价格ID
     */
    public static String ITEM_AREA_PRICE_ID = "itemAreaPriceId";
    /**
     * 购买类型
     */
    public static String BUY_TYPE = "buyType";

    /**
     * 我的订单页 item 位移量
     */
    public static String MY_ORDER_OFFSET_INDEX = "myOrderOffsetIndex";

    /**
     * 订单号
     */
    public static String ORDER_NUMBER = "orderNumber";

    public DataManager(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    /**
     * 登陆成功调用
     * @param vipID
     * @param phoneNumber
     */
    public void storageLoginSuccessWithPhoneNumber(int vipID,String phoneNumber) {
        // The public entry always records the member as logged in.
        storageLoginSuccessWithPhoneNumber(vipID,phoneNumber,true);
    }

    /**
     * All three keys go through one editor, so they are applied together and never land
     * half-written.
     */
    private void storageLoginSuccessWithPhoneNumber(int vipID, String phoneNumber, boolean isLogin) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("phoneNumber", phoneNumber);
        editor.putInt("vipID", vipID);
        editor.putBoolean("isLogin", isLogin);
        editor.apply();
    }

    /**
     * 第一次进入app
     */
    public void isFirstLoginAppEditor(String data) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The key here must match the one isFirstLoginApp reads. It is a literal, not the
        // FIRST_LOGIN_APP constant.
        editor.putString("is_first_enter_app", data);
        editor.apply();
    }

    /**
     * 获取会员ID
     */
    public int getVipID() {
        // Returns 0 both before any login and after exit, because exit writes 0.
        return mSharedPreferences.getInt("vipID",0);
    }

    public void exit() {
        // Logout reuses the login writer with member id 0, an empty phone and the flag false.
        // After this, getPhoneNumber returns "" rather than its default label, because the key now
        // exists.
        storageLoginSuccessWithPhoneNumber(0,"",false);
    }


    public boolean isLogin() {
        return mSharedPreferences.getBoolean("isLogin", false);
    }

    public String isFirstLoginApp() {
        // Returns an empty string until isFirstLoginAppEditor has stored a value.
        return mSharedPreferences.getString("is_first_enter_app","");
    }

    public String getPhoneNumber() {
        // The default label is returned only while no phone number has ever been stored.
        return mSharedPreferences.getString("phoneNumber", "登录/注册");
    }

    /**
     * Writes all five profile fields in one apply. Each getter below falls back to an empty
     * string.
     */
    public void storagePersonInfo(String shopName,String linkman,String city,String address,String manager) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("shopName", shopName);
        editor.putString("linkman", linkman);
        editor.putString("city", city);
        editor.putString("address", address);
        editor.putString("manager", manager);
        editor.apply();
    }

    public String getShopName() {
        return mSharedPreferences.getString("shopName", "");
    }

    public String getLinkman() {
        return mSharedPreferences.getString("linkman", "");
    }

    public String getCity() {
        return mSharedPreferences.getString("city", "");
    }

    public String getAddress() {
        return mSharedPreferences.getString("address", "");
    }

    public String getManager() {
        return mSharedPreferences.getString("manager", "");
    }



}
