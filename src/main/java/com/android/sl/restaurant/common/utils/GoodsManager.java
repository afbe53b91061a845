/*
 * Adds the held goods item to the server-side shopping cart for the logged-in member, or opens the
 * login screen when nobody is logged in. addShoppingCart reads the login flag and member id
 * through DataManager and fills AddShoppingCartParameters from the GoodsResponse. It then sends
 * the request asynchronously with Retrofit. A success code posts a GoodsInfoEvent on the default
 * EventBus for any subscribers and shows a toast.
 */
package com.android.sl.restaurant.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.sl.restaurant.common.event.GoodsInfoEvent;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.feature.user.LoginActivity;
import com.android.sl.restaurant.model.request.AddShoppingCartParameters;
import com.android.sl.restaurant.model.response.CommonResponse;
import com.android.sl.restaurant.model.response.GoodsResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsManager {
    private GoodsResponse mModel;
    private Context mContext;
    private Activity mActivity;
    public GoodsManager(Context context, GoodsResponse model, Activity activity) {
        this.mContext = context;
        mModel = model;
        mActivity = activity;
    }

    public void addShoppingCart() {
        // A new DataManager is built on each call, so the current login state is read every time.
        // The file name must match the one login code writes.
        DataManager dataManager = new DataManager(mContext.getSharedPreferences(DataManager.USER_FILE_NAME,Context.MODE_PRIVATE));
        if (dataManager.isLogin()) {
            // The request takes a list of item ids, but only this single item is sent.
            List<Integer> list = new ArrayList<>();
            list.add(mModel.getItemId());
            RetrofitServer mRetrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
            AddShoppingCartParameters addShoppingCartParameters = new AddShoppingCartParameters();
            addShoppingCartParameters.setVipId(dataManager.getVipID());
            addShoppingCartParameters.setItemIdList(list);
            // The quantity sent is the item's minimum purchase count.
            addShoppingCartParameters.setBuyCount(mModel.getItemMinBuyCount());
            addShoppingCartParameters.setItemStoreId(mModel.getItemStoreId());
            addShoppingCartParameters.setItemStoreName(mModel.getItemStoreName());
            addShoppingCartParameters.setItemAreaPriceId(mModel.getItemAreaPriceId());
            // A region id of 0 is sent as -1. For example, a province id of 0 becomes -1, while 11
            // is sent unchanged.
            addShoppingCartParameters.setProvinceId(mModel.getProvinceId() == 0 ? -1:mModel.getProvinceId());
            addShoppingCartParameters.setCityId(mModel.getCityId() == 0 ? -1:mModel.getCityId());
            addShoppingCartParameters.setAreaId(mModel.getAreaId() == 0 ? -1:mModel.getAreaId());
            mRetrofitServer.addShoppingCart(addShoppingCartParameters).enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    // Retrofit gives a null body for unsuccessful HTTP statuses, and this case
                    // returns silently with no toast.
                    if (response.body() == null) {
                        return;
                    }
                    // Only the code "10000" counts as success. Any other code shows the server's
                    // message instead.
                    if (response.body().getNo().equals("10000")) {
                        GoodsInfoEvent goodsInfoEvent = new GoodsInfoEvent();
                        EventBus.getDefault().post(goodsInfoEvent);
                        Toast.makeText(mContext,"加入进货单成功",Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                    }
                }

                // Network failures are dropped without any message to the user.
                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {
                }
            });
        } else {
            // Not logged in: the login activity is started through Utils with both the context and
            // the activity.
            Intent intent = new Intent(mContext, LoginActivity.class);
            Utils.startActivityWithAnimation(mContext,mActivity,intent);
        }
    }
}
