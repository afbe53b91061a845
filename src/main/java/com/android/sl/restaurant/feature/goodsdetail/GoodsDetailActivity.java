/*
 * Shows one item's details and lets the user review it, add it to the cart or buy it at once.
 * onCreate reads the item id, loads the detail and then the usable coupons over the network, and
 * hands both to GoodsDetailAdapter. The adapter renders the page and reports the buy count and
 * total price back through a listener. The buy button turns the loaded item and the latest count
 * into a single-store order list and starts GoodsOrderActivity with it, the total and the freight.
 * Login state from DataManager decides whether prices are visible and whether reviewing and buying
 * are allowed.
 */
package com.android.sl.restaurant.feature.goodsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.BaseApp;
import com.android.sl.restaurant.Navigator;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.feature.order.GoodsOrderActivity;
import com.android.sl.restaurant.feature.user.LoginActivity;
import com.android.sl.restaurant.model.request.RequestItemParameters;
import com.android.sl.restaurant.model.response.CouponResponse;
import com.android.sl.restaurant.model.response.GetAllShoppingCartResponse;
import com.android.sl.restaurant.model.response.ItemDetailResponse;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.maning.mndialoglibrary.MProgressDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsDetailActivity extends BaseActivity {
    private MProgressDialog mProgressDialog;
    private LinearLayout mBottomLayout;
    private DataManager manager;
    private TextView goodsDetailPriceSymbol;
    private TextView totalPriceTextView;
    private GoodsDetailAdapter mAdapter;
    private List<CouponResponse.DateBean> mCouponAllList;
    /**
     * The item id from the intent as text, "0" when the extra is absent; it is sent with the
     * coupon query.
     */
    private String ItemIds;
    private double mSalePrice;
    private double mFreight;
    private ItemDetailResponse.DataBean mDetailBean;

    /**
     * Starts at 0, is set to the item's minimum buy count once details load, then follows the
     * adapter's listener.
     */
    private int mBuyCount;
    /**
     * Changed only by the adapter's listener; stays 0.0 until the listener reports.
     */
    private double mTotalPrice;
    private ArrayList<GetAllShoppingCartResponse.DataBean.StoreListBean> mGoodsOrderList;


    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected String getChildTitle() {
        return "商品详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // manager must exist before initializeUI, which checks login with it.
        manager = new DataManager(getSharedPreferences(DataManager.USER_FILE_NAME, MODE_PRIVATE));
        ItemIds = String.valueOf(getIntent().getIntExtra(DataManager.GOODS_ITEM_ID, 0));
        // The activity is registered with BaseApp under the key GoodsDetailActivity.
        BaseApp.addDestoryActivity(GoodsDetailActivity.this, "GoodsDetailActivity");
        // The dialog is built before requestGoodsDetail shows it.
        initProgressDialog();
        // The request is asynchronous, and Retrofit delivers its callback on the main thread after
        // onCreate returns, so mBottomLayout and mAdapter, set in initializeUI just below, exist
        // by then.
        requestGoodsDetail();
        initializeUI();
        initCityPickerViewData();
    }

    private void initProgressDialog() {
        mProgressDialog = new MProgressDialog.Builder(this).build();
    }

    private void requestGoodsDetail() {
        mProgressDialog.show();
        // Both ids default to 0 when the intent lacks them.
        int itemId = getIntent().getIntExtra(DataManager.GOODS_ITEM_ID, 0);
        int itemAreaPriceId = getIntent().getIntExtra(DataManager.ITEM_AREA_PRICE_ID, 0);
        RetrofitServer retrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        RequestItemParameters requestItemParameters = new RequestItemParameters();
        requestItemParameters.setItemId(itemId);
        requestItemParameters.setItemAreaPriceId(itemAreaPriceId);
        retrofitServer.getItemDetail(requestItemParameters).enqueue(new Callback<ItemDetailResponse>() {
            @Override
            public void onResponse(Call<ItemDetailResponse> call, Response<ItemDetailResponse> response) {
                // The dialog is dismissed before any check, so it closes whatever the body holds.
                mProgressDialog.dismiss();
                if (response.body() == null) {
                    return;
                }
                // Only code "10000" reveals the bottom bar and fills the page; any other code
                // changes nothing.
                if (response.body().getNo().equals("10000")) {
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mSalePrice = response.body().getData().getItemSalePrice();
                    mDetailBean = response.body().getData();
                    mAdapter.setItemDetail(mDetailBean);
                    // The buy count starts at the minimum order, so buying without touching the
                    // count uses that value.
                    mBuyCount = mDetailBean.getItemMinBuyCount();
                    mFreight = mDetailBean.getItemFreight();
                    // Coupons are queried only after mSalePrice and mFreight are set, since their
                    // sum is the amount sent.
                    getCoupon(ItemIds);
                }
            }

            @Override
            public void onFailure(Call<ItemDetailResponse> call, Throwable t) {
                mProgressDialog.dismiss();
            }
        });
    }


    private void getCoupon(String ItemIds) {
        // Reset to an empty list, then replaced only by a response whose code matches.
        mCouponAllList = new ArrayList<>();
        DataManager dataManager = new DataManager(getSharedPreferences(DataManager.USER_FILE_NAME, MODE_PRIVATE));
        RetrofitServer retrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        // The amount is sale price plus freight; for example, 12.5 and 3 give 15.5.
        retrofitServer.GetUsableCoupon(dataManager.getVipID(), ItemIds, (mSalePrice + mFreight)).enqueue(new Callback<CouponResponse>() {
            @Override
            public void onResponse(Call<CouponResponse> call, Response<CouponResponse> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().getNo().equals("10000")) {
                    mCouponAllList = response.body().getData();
                    mAdapter.setmCouponAllList(mCouponAllList);
                }
            }

            // A failed coupon request is ignored and the adapter is not updated.
            @Override
            public void onFailure(Call<CouponResponse> call, Throwable t) {

            }
        });
    }


    private void initCityPickerViewData() {
        CityPickerView.getInstance().init(this);
    }


    /*
     *  To Order
     */
    private void generateOrderList(ItemDetailResponse.DataBean bean) {
        // A fresh list on each call, so repeated buy presses do not stack earlier orders.
        mGoodsOrderList = new ArrayList<>();
        GetAllShoppingCartResponse.DataBean.StoreListBean StoreList = new GetAllShoppingCartResponse.DataBean.StoreListBean();
        StoreList.setItemStoreId(bean.getItemStoreId());
        StoreList.setItemStoreName(bean.getItemStoreName());


        List<GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean> list = new ArrayList<>();
        GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean itemListBean = new GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean();
        itemListBean.setItemId(bean.getItemId());
        itemListBean.setItemName(bean.getItemName());
        itemListBean.setItemPec(bean.getItemPec());
        itemListBean.setItemSalePrice(bean.getItemSalePrice());
        itemListBean.setItemUnitString(bean.getItemUnitString());
        itemListBean.setItemMainImage(bean.getItemMainImage());
        // The current count from the adapter listener, or the minimum if the listener has not
        // reported.
        itemListBean.setBuyCount(mBuyCount);
        itemListBean.setIsChose(1);
        itemListBean.setIsShow(1);
        itemListBean.setCateId(bean.getCateId());
        itemListBean.setItemAreaPriceId(bean.getItemAreaPriceId());
        list.add(itemListBean);
        StoreList.setItemList(list);
        mGoodsOrderList.add(StoreList);
    }

    private void initializeUI() {
        // Tapping the view from addView opens login when the user is signed out, and otherwise the
        // review screen with the loaded detail.
        addView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!manager.isLogin()) {
                    Utils.startActivityWithAnimation(GoodsDetailActivity.this,GoodsDetailActivity.this, new Intent(GoodsDetailActivity.this, LoginActivity.class));

                    return;
                }
                Navigator.starGoodEvaluateActivity(GoodsDetailActivity.this, mDetailBean);
            }
        });
        mBottomLayout = (LinearLayout) findViewById(R.id.goodsDetailLayout);
        totalPriceTextView = (TextView) findViewById(R.id.goodsDetailPriceTotal);
        goodsDetailPriceSymbol = (TextView) findViewById(R.id.goodsDetailPriceSymbol);
        // Signed-out users see no price; INVISIBLE hides both views but keeps their space in the
        // layout.
        if (!manager.isLogin()) {
            totalPriceTextView.setVisibility(View.INVISIBLE);
            goodsDetailPriceSymbol.setVisibility(View.INVISIBLE);

        }
        RecyclerView detailRecyclerView = (RecyclerView) findViewById(R.id.goodsDetailRecyclerView);
        detailRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // mCouponAllList is still unset here; coupons arrive later through setmCouponAllList.
        mAdapter = new GoodsDetailAdapter(this, getSupportFragmentManager(), getWindowManager(), totalPriceTextView, this, mCouponAllList);
        // The listener is the only path by which mBuyCount and mTotalPrice are updated from the
        // adapter.
        mAdapter.setmListener(new GoodsDetailAdapter.OnNumberAndTotalPriceChangeListener() {
            @Override
            public void onChanged(int buyNumber, double totalPrice) {
                mBuyCount = buyNumber;
                mTotalPrice = totalPrice;
            }
        });
        detailRecyclerView.setAdapter(mAdapter);
        Button addIntoShopBtn = (Button) findViewById(R.id.goodsDetailAddIntoShop);
        addIntoShopBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding to the cart is handled wholly by the adapter.
                mAdapter.addGoodsIntoShop();
            }
        });
        Button buyBtn = (Button) findViewById(R.id.goodsDetailBuyImmediately);
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press before the detail loads finds mBuyCount still 0 and stops here.
                if (mBuyCount <= 0) {
                    Toast.makeText(GoodsDetailActivity.this, "商品数量不能为0", Toast.LENGTH_LONG).show();
                    return;
                }
                // Login is checked after the count, so a signed-out user with a zero count sees
                // the count message first.
                if (!manager.isLogin()) {
                    Toast.makeText(GoodsDetailActivity.this, "请先登录", Toast.LENGTH_LONG).show();
                    return;
                }
                generateOrderList(mDetailBean);
                Intent intent = new Intent(GoodsDetailActivity.this, GoodsOrderActivity.class);
                // The order screen gets the one-store list, the total reported by the adapter, the
                // freight, and buy type 1.
                intent.putExtra(DataManager.CHOSE_ITEMS, mGoodsOrderList);
                intent.putExtra(DataManager.TOTAL_AMOUNT_KET, mTotalPrice);
                intent.putExtra(DataManager.FREIGHT_PRICE, mFreight);
                intent.putExtra(DataManager.BUY_TYPE, 1);
                Utils.startActivityWithAnimation(GoodsDetailActivity.this,GoodsDetailActivity.this,intent);
            }

        });
    }
}
