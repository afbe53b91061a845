/*
 * Declares the HTTP endpoints of the app's backend as a Retrofit service interface. Retrofit
 * builds the implementation at runtime, and each method only returns a Call that sends nothing
 * until execute() or enqueue() is invoked on it. Requests are built in two ways: most methods
 * serialize one parameter object as the POST body through the converter registered on the Retrofit
 * instance, while the @FormUrlEncoded methods send separate key=value form fields. The four GET
 * methods take no arguments, so each request is just its path resolved against the Retrofit base
 * URL.
 */
package com.android.sl.restaurant.common.network;

import com.android.sl.restaurant.model.request.AddItemEvaluationRequest;
import com.android.sl.restaurant.model.request.AddShoppingCartParameters;
import com.android.sl.restaurant.model.request.AddressParameters;
import com.android.sl.restaurant.model.request.CancelOrderParameters;
import com.android.sl.restaurant.model.request.CommentParameters;
import com.android.sl.restaurant.model.request.CreateOrderParameters;
import com.android.sl.restaurant.model.request.DeleteShoppingCartParameters;
import com.android.sl.restaurant.model.request.GetItemParameters;
import com.android.sl.restaurant.model.request.GetOrderDetailParameters;
import com.android.sl.restaurant.model.request.GetOrderParameters;
import com.android.sl.restaurant.model.request.GetVersionControlParameters;
import com.android.sl.restaurant.model.request.RequestItemParameters;
import com.android.sl.restaurant.model.request.SupplierParameters;
import com.android.sl.restaurant.model.request.UpdateShoppingCartBuyCountParameters;
import com.android.sl.restaurant.model.request.UpdateShoppingCartChooseStatusParameters;
import com.android.sl.restaurant.model.request.UserParameters;
import com.android.sl.restaurant.model.request.VerificationCodeParameters;
import com.android.sl.restaurant.model.response.AuthenticationInfoResponse;
import com.android.sl.restaurant.model.response.CategoriesResponse;
import com.android.sl.restaurant.model.response.CommonOrderResponse;
import com.android.sl.restaurant.model.response.CommonResponse;
import com.android.sl.restaurant.model.response.CommonStringResponse;
import com.android.sl.restaurant.model.response.CouponResponse;
import com.android.sl.restaurant.model.response.DefaultAddressResponse;
import com.android.sl.restaurant.model.response.GetAllShoppingCartResponse;
import com.android.sl.restaurant.model.response.GetOrderDetailResponse;
import com.android.sl.restaurant.model.response.GetOrderResponse;
import com.android.sl.restaurant.model.response.GoodsListResponse;
import com.android.sl.restaurant.model.response.ItemBrandResponse;
import com.android.sl.restaurant.model.response.ItemDetailResponse;
import com.android.sl.restaurant.model.response.MainResponse;
import com.android.sl.restaurant.model.response.OrderInfoResponse;
import com.android.sl.restaurant.model.response.ReceiveAddressResponse;
import com.android.sl.restaurant.model.response.RongYunResponse;
import com.android.sl.restaurant.model.response.SupplierInfoResponse;
import com.android.sl.restaurant.model.response.SupplierItemResponse;
import com.android.sl.restaurant.model.response.SupplierQuotationResponse;
import com.android.sl.restaurant.model.response.SupplierResponse;
import com.android.sl.restaurant.model.response.UserResponse;
import com.android.sl.restaurant.model.response.VerificationCodeResponse;
import com.android.sl.restaurant.model.response.WXPay;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * Paths are relative and kept exactly as written, including their case, so vip/VIPLogin and
 * VIP/VIPCodeLogin produce differently cased URLs. A Call returned by any method can run only
 * once; a retry needs call.clone(). Several parameter classes are shared: UserParameters backs
 * seven endpoints, AddressParameters five, and CancelOrderParameters, GetItemParameters and
 * SupplierParameters three each, so changing one of those classes changes the body of every
 * endpoint that uses it.
 */
public interface RetrofitServer {

    //声明请求方式和路径
    @POST("vip/VIPLogin")
    Call<UserResponse> login(@Body UserParameters userParameters);

    //验证码登录
    @POST("VIP/VIPCodeLogin")
    Call<UserResponse> byCodeLogin(@Body UserParameters userParameters);

    /**
     * Reuses UserParameters, the same body class as login, but expects a RongYunResponse. The
     * whole object is converted by the registered converter, so which of its fields reach the
     * server depends on how the caller filled it and how that converter treats unset fields.
     */
    @POST("GetToken/GetUserToken")
    Call<RongYunResponse> getToken(@Body UserParameters userParameters);

    //声明请求方式和路径
    @POST("vip/VIPRegister")
    Call<CommonResponse> register(@Body UserParameters userParameters);

    //声明请求方式和路径
    @POST("MessageSend/Send")
    Call<VerificationCodeResponse> sendVerificationCode(@Body VerificationCodeParameters verificationCodeParameters);

    //声明请求方式和路径
    @POST("VIP/FindPwd")
    Call<CommonResponse> findUserPassword(@Body UserParameters userParameters);

    //声明请求方式和路径
    @GET("Index/GetIndex")
    Call<MainResponse> getIndex();

    //声明请求方式和路径
    @GET("Item/GetAllCategories")
    Call<CategoriesResponse> getAllCategories();

    //声明请求方式和路径
    @POST("Item/GetItem")
    Call<GoodsListResponse> getItem(@Body GetItemParameters getItemParameters);


    //声明请求方式和路径
    @POST("Item/getTheSpecifiedCategories")
    Call<CategoriesResponse> getTheSpecifiedCategories(@Body GetItemParameters getItemParameters);

    //声明请求方式和路径
    @POST("ShoppingCart/AddShoppingCart")
    Call<CommonResponse> addShoppingCart(@Body AddShoppingCartParameters addShoppingCartParameters);

    //声明请求方式和路径
    @POST("ShoppingCart/DeleteShoppingCart")
    Call<CommonResponse> deleteShoppingCart(@Body DeleteShoppingCartParameters deleteShoppingCartParameters);

    //声明请求方式和路径
    @POST("ShoppingCart/UpdateShoppingCartBuyCount")
    Call<CommonResponse> updateShoppingCartBugCount(@Body UpdateShoppingCartBuyCountParameters updateShoppingCartBuyCountParameters);

    //声明请求方式和路径
    @POST("ShoppingCart/UpdateShoppingCartChooseStatus")
    Call<CommonResponse> updateShoppingCartChooseStatus(@Body UpdateShoppingCartChooseStatusParameters updateShoppingCartChooseStatusParameters);

    //声明请求方式和路径
    @POST("ShoppingCart/GetAllShoppingCart")
    Call<GetAllShoppingCartResponse> getAllShoppingCart(@Body AddShoppingCartParameters addShoppingCartParameters);

    //检查APP更新
    @POST("Index/GetVersonControl")
    Call<CommonResponse> getVersionControl(@Body GetVersionControlParameters getVersionControlParameters);

    //声明请求方式和路径
    @POST("Order/ConfirmOrder")
    Call<CommonResponse> ConfirmOrder(@Body CancelOrderParameters cancelOrderParameters);
    //声明请求方式和路径
    @POST("version/getLastest")
    Call<CommonOrderResponse> getLastest(@Body GetVersionControlParameters getVersionControlParameters);

    //声明请求方式和路径
    @POST("vip/GetVIPDefaultAddress")
    Call<DefaultAddressResponse> getDefaultAddress(@Body AddressParameters addressParameters);

    //声明请求方式和路径
    @POST("Order/CreateOrder")
    Call<OrderInfoResponse> createOrder(@Body CreateOrderParameters createOrderParameters);

    //声明请求方式和路径
    @POST("vip/GetVIPAddress")
    Call<ReceiveAddressResponse> getVIPAddress(@Body AddressParameters addressParameters);

    //声明请求方式和路径
    @POST("vip/EditVipAddress")
    Call<CommonResponse> addAddress(@Body AddressParameters addressParameters);

    //声明请求方式和路径
    @POST("vip/SetVipDefaultAddress")
    Call<CommonResponse> setDefaultAddress(@Body AddressParameters addressParameters);

    //声明请求方式和路径
    @POST("vip/DeleteVipAddress")
    Call<CommonResponse> deleteAddress(@Body AddressParameters addressParameters);

    //声明请求方式和路径
    @POST("VIP/UpdateVipMobile")
    Call<CommonResponse> updateVipMobile(@Body UserParameters userParameters);

    //声明请求方式和路径
    @POST("VIP/UpdateVipPwd")
    Call<CommonResponse> updateVipPwd(@Body UserParameters userParameters);

    @FormUrlEncoded
    @POST("VIP/GetVipAuthenticationInfo")
    Call<AuthenticationInfoResponse> GetVipAuthenticationInfo(@Field("VipId") int vipId);

    /**
     * Sends CateId and ProvinceId as two form fields in the declared order, so cateId 3 and
     * provinceId 1 give CateId=3&ProvinceId=1.
     */
    @FormUrlEncoded
    @POST("Item/GetItemBrand")
    Call<ItemBrandResponse> GetItemBrand(@Field("CateId") int cateId, @Field("ProvinceId") int ProvinceId);

    /**
     * This method and the next post to the same VIP/VipAuthentication path and differ only in
     * whether an AuthId field is sent; this one includes it. String fields are percent-encoded, so
     * spaces or non-ASCII letters in RealName become escape sequences, and a null String argument
     * is left out of the body instead of being sent empty.
     */
    @FormUrlEncoded
    @POST("VIP/VipAuthentication")
    Call<AuthenticationInfoResponse> doVipAuthentication(@Field("AuthId") int authId,
                                                         @Field("VipId") long vipId,
                                                         @Field("IdCardNumber") String IdCardNumber,
                                                         @Field("RealName") String RealName,
                                                         @Field("IdCardFrontImg") String IdCardFrontImg,
                                                         @Field("IdCardBackImg") String IdCardBackImg);

    /**
     * Sends no AuthId field, so the server receives only the VipId, ID-card and name fields; vipId
     * is a long here, as in the method above.
     */
    @FormUrlEncoded
    @POST("VIP/VipAuthentication")
    Call<AuthenticationInfoResponse> doVipAuthenticationFirst(@Field("VipId") long vipId,
                                                         @Field("IdCardNumber") String IdCardNumber,
                                                         @Field("RealName") String RealName,
                                                         @Field("IdCardFrontImg") String IdCardFrontImg,
                                                         @Field("IdCardBackImg") String IdCardBackImg);
    //声明请求方式和路径
    @POST("Supplier/GetSupplierList")
    Call<SupplierResponse> getSupplierList(@Body SupplierParameters supplierParameters);

    //声明请求方式和路径
    @POST("Supplier/GetSupplierItem")
    Call<SupplierItemResponse> getSupplierItem(@Body SupplierParameters supplierParameters);

    //声明请求方式和路径
    @POST("order/GetOrder")
    Call<GetOrderResponse> getOrder(@Body GetOrderParameters getOrderParameters);

    //声明请求方式和路径
    @POST("order/GetOrderDetail")
    Call<GetOrderDetailResponse> getOrderDetail(@Body GetOrderDetailParameters getOrderDetailParameters);

    //声明请求方式和路径
    @POST("Item/AddItemEvaluation")
    Call<CommonStringResponse> addItemEvaluation(@Body AddItemEvaluationRequest addItemEvaluationRequest);

    //声明请求方式和路径
    @POST("Supplier/GetSupplierDetail")
    Call<SupplierInfoResponse> getSupplierDetail(@Body SupplierParameters supplierParameters);


    //声明请求方式和路径
    @POST("order/CancelOrder")
    Call<CommonResponse> cancelOrder(@Body CancelOrderParameters cancelOrderParameters);


    //声明请求方式和路径
    @POST("order/DeleteOrder")
    Call<CommonResponse> deleteOrder(@Body CancelOrderParameters cancelOrderParameters);

    //声明请求方式和路径
    @POST("Item/GetPromotionItem")
    Call<GoodsListResponse> GetPromotionItem(@Body GetItemParameters getItemParameters);

    //声明请求方式和路径
    @POST("Item/GetItemDetail")
    Call<ItemDetailResponse> getItemDetail(@Body RequestItemParameters requestItemParameters);

    //常采清单
    @POST("OftenBuy/GetOftenBuyItem")
    Call<GoodsListResponse> getOftenBuyItemList(@Body CommentParameters commentParameters);

    /**
     * Posts three int form fields together. All three are always sent because primitives cannot be
     * null, so a caller with no city still sends a number such as 0 for CityId.
     */
    @FormUrlEncoded
    @POST("VIP/SetVipArea")
    Call<CommonStringResponse> SetVipArea(@Field("VipId") int vipId,
                                                         @Field("ProvinceId") int ProvinceId,
                                                         @Field("CityId") int CityId);

    /**
     * CouponStatus is sent as whatever int the caller passes; this interface neither restricts nor
     * translates its values.
     */
    @FormUrlEncoded
    @POST("Coupon/GetCoupon")
    Call<CouponResponse> GetCoupon(@Field("VipId") int vipId,
                                                         @Field("CouponStatus") int CouponStatus);

    /**
     * The Java name CheckCoupon differs from the path Coupon/CouponIsCanUse; only the path in the
     * annotation decides which endpoint is called.
     */
    @FormUrlEncoded
    @POST("Coupon/CouponIsCanUse")
    Call<CommonStringResponse> CheckCoupon(@Field("VipId") int vipId);



    /**
     * The Java parameter named condition is sent under the form key ItemIds. orderTotalPrice is
     * turned into text by Double.toString, so 58.5 becomes OrderTotalPrice=58.5, 100 becomes
     * 100.0, and amounts of ten million or more switch to exponent form such as 1.0E7.
     */
    @FormUrlEncoded
    @POST("Coupon/GetUsableCoupon")
    Call<CouponResponse> GetUsableCoupon(@Field("VipId") int vipId, @Field("ItemIds") String condition, @Field("OrderTotalPrice") double orderTotalPrice);

    /**
     * Pairs a String OrderNumber with an int PayType. A null order number drops the OrderNumber
     * field and leaves only PayType in the body.
     */
    @FormUrlEncoded
    @POST("Order/UpdateOrderPayType")
    Call<CommonResponse> UpdateOrderPayType(@Field("OrderNumber")String OrderNumber, @Field("PayType")int PayType);

    /**
     * A single form field, so the body holds only OrderNumber, percent-encoded where needed.
     */
    @FormUrlEncoded
    @POST("Order/CheckOrderCoupon")
    Call<CommonStringResponse> CheckOrderCoupon(@Field("OrderNumber")String OrderNumber);

    /**
     * This GET and GetWxPayString below take no arguments, so each call sends the same request and
     * the response body is parsed into the declared type by the registered converter.
     */
    @GET("Supplier/GetSupplierQuotation")
    Call<SupplierQuotationResponse> GetSupplierQuotation();
    //wx支付
    @GET("AppPay/GetWxPayString")
    Call<WXPay> GetWxPayString();
}
