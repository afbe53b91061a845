/*
 * Shows the signed-in member's orders in six tabs, one list per tab, loaded page by page from the
 * server. Every load goes through getGoodsListFormServer, which takes the tab index as the order
 * status filter and reads the shared fields currentPage and isOnLoadMore to choose the page and to
 * decide whether to replace the list or extend it. Tab clicks, pull to refresh, the adapter's
 * order-changed callback and MyOrderEvent all reset those two fields to page 1 before loading;
 * only load more moves to the next page. register runs in onCreate before the first load, and
 * onDestroy unregisters from the event bus.
 */
package com.android.sl.restaurant.feature.myorder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.event.MyOrderEvent;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.model.request.GetOrderParameters;
import com.android.sl.restaurant.model.response.GetOrderResponse;
import com.maning.mndialoglibrary.MProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener{

    private Button mAllButton;
    private Button mNotPayButton;
    private Button mNotSendButton;
    private Button mNotReceiveButton;
    private Button mFinishButton;
    private Button mCancelButton;
    private TextView mUnderLineTextView;
    /**
     * Orders shown for the selected tab. After a load more it holds all pages loaded so far, so
     * the next load more copies from it.
     */
    private List<GetOrderResponse.DataBean> mGetOrderList;
    /**
     * Selected tab, 0 to 5. It is also the underline's current position, which the next animation
     * starts from.
     */
    private int mCurrentIndex;
    private RecyclerView mRecyclerView;
    private MyOrderAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    private MProgressDialog mProgressDialog;
    /**
     * Set just before each request; the response callback reads it to append (true) or replace
     * (false), so it has to describe the request in flight.
     */
    private boolean isOnLoadMore = false;
    /**
     * 1-based page number sent as the request index. Load more increments it and a failed load
     * more rolls it back.
     */
    private int currentPage = 1;
    /**
     * Copy of the list taken when load more starts. The next page is appended to it, and it then
     * becomes mGetOrderList.
     */
    private ArrayList<GetOrderResponse.DataBean> loadMoreList;

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected String getChildTitle() {
        return "订单列表";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        register();
        initProgressDialog();
        initializeUI();
        prepareData();
    }

    private void initProgressDialog() {
        // Shown before the first load; both request callbacks dismiss it.
        mProgressDialog = new MProgressDialog.Builder(this).build();
        mProgressDialog.show();
    }

    private void prepareData() {
        // Reset to 0 so the first underline animation starts at the first tab's position.
        mCurrentIndex = 0;
        // The tab to open comes from the intent extra and defaults to 0, the all-orders tab.
        int offsetIndex = getIntent().getIntExtra(DataManager.MY_ORDER_OFFSET_INDEX,0);
        moveSpecifiedIndex(offsetIndex);
    }

    private void register() {
        EventBus.getDefault().register(this);
    }

    private void initializeUI() {
        mAllButton = (Button) findViewById(R.id.myOrderAllButton);
        mNotPayButton = (Button) findViewById(R.id.myOrderNotPayButton);
        mNotSendButton = (Button) findViewById(R.id.myOrderNotSendButton);
        mNotReceiveButton = (Button) findViewById(R.id.myOrderNotReceiveButton);
        mFinishButton = (Button) findViewById(R.id.myOrderFinishButton);
        mCancelButton = (Button) findViewById(R.id.myOrderCancelButton);
        mUnderLineTextView = (TextView) findViewById(R.id.myOrderUnderLineTextView);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.myOrderSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                isOnLoadMore = false;
                currentPage = 1;
                getGoodsListFormServer(mCurrentIndex);
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isOnLoadMore = true;
                currentPage += 1;
                // Snapshot taken before the request so the next page extends what is already on
                // screen; it starts empty when nothing has loaded yet.
                loadMoreList = mGetOrderList == null ? new ArrayList<GetOrderResponse.DataBean>() : new ArrayList<>(mGetOrderList);
                getGoodsListFormServer(mCurrentIndex);
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.myOrderRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyOrderAdapter(this,this);
        // After the server accepts a change to an order, the current tab is reloaded from page 1.
        mAdapter.setmListener(new MyOrderAdapter.onOrderChangedListener() {
            @Override
            public void onOrderChanged() {
                isOnLoadMore = false;
                currentPage = 1;
                getGoodsListFormServer(mCurrentIndex);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAllButton.setOnClickListener(this);
        mNotPayButton.setOnClickListener(this);
        mNotSendButton.setOnClickListener(this);
        mNotReceiveButton.setOnClickListener(this);
        mFinishButton.setOnClickListener(this);
        mCancelButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Stays 0, the all-orders tab, for any view id not listed below.
        int index = 0;
        switch (view.getId()){
            case R.id.myOrderAllButton:
                index = 0;
                break;
            case R.id.myOrderNotPayButton:
                index = 1;
                break;
            case R.id.myOrderNotSendButton:
                index = 2;
                break;
            case R.id.myOrderNotReceiveButton:
                index = 3;
                break;
            case R.id.myOrderFinishButton:
                index = 4;
                break;
            case R.id.myOrderCancelButton:
                index = 5;
                break;
        }
        mProgressDialog.show();
        moveSpecifiedIndex(index);
    }

    private void moveSpecifiedIndex(int index) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Tab step width: integer division first, then 97%. On a 1080 px wide screen, 1080/5 = 216
        // and 216 × 0.97 = 209.52, so moving from tab 0 to tab 3 slides from 0 to 628.56 px.
        double validWidth = 0.97 * (metrics.widthPixels / 5);
        float finalWidth = (float) validWidth;

        // slide the underline under the selected tab
        TranslateAnimation animation =
                new TranslateAnimation(finalWidth * mCurrentIndex, finalWidth * index,
                        0, 0 );
        // Updated only after the animation is built, because the start offset needs the old index.
        mCurrentIndex = index;
        // Keeps the underline at its end position once the animation finishes; without it the view
        // would snap back.
        animation.setFillAfter(true);
        animation.setDuration(150);
        mUnderLineTextView.startAnimation(animation);

        // A new tab starts again at page 1 with its own list.
        isOnLoadMore = false;
        currentPage = 1;
        getGoodsListFormServer(index);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void getGoodsListFormServer(int status) {
        DataManager manager = new DataManager(getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));
        RetrofitServer service = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        GetOrderParameters parameters = new GetOrderParameters();
        parameters.setVipId(manager.getVipID());
        // Page size comes from DataManager.LOAD_MAX_NUMBER; the page number is whatever the caller
        // last set in currentPage.
        parameters.setIndex(currentPage);
        parameters.setItemCount(DataManager.LOAD_MAX_NUMBER);
        // Index 0 sends no status, so orders of every status come back; 1 to 5 are sent as the
        // status code.
        if (status != 0){
            parameters.setOrderStatus(status);
        }

        service.getOrder(parameters).enqueue(new Callback<GetOrderResponse>() {
            @Override
            public void onResponse(Call<GetOrderResponse> call, Response<GetOrderResponse> response) {
                mProgressDialog.dismiss();
                if (response.body() == null) return;

                // "10000" is the success code. Any other code clears the list and ends the pull.
                if (response.body().getNo().equals("10000")){
                    mGetOrderList = response.body().getData();
                    if (isOnLoadMore){
                        // The new page is appended to the snapshot, and mGetOrderList then points
                        // at the combined list so the following load more builds on every page so
                        // far.
                        loadMoreList.addAll(mGetOrderList);
                        mAdapter.setMyOrderList(loadMoreList);
                        mSmartRefreshLayout.finishLoadMore();
                        mGetOrderList = loadMoreList;
                    }else {
                        mAdapter.setMyOrderList(mGetOrderList);
                        mSmartRefreshLayout.finishRefresh();
                    }
                }else {
                    mGetOrderList = new ArrayList<>();
                    mAdapter.setMyOrderList(mGetOrderList);
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(Call<GetOrderResponse> call, Throwable t) {
                mProgressDialog.dismiss();
                if (isOnLoadMore) {
                    // Undoes the increment so the next load more asks for the same page again. For
                    // example, if page 2 fails, currentPage goes back to 1 and the retry requests
                    // page 2.
                    currentPage -= 1;
                    mSmartRefreshLayout.finishLoadMore();
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
                Toast.makeText(MyOrderActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Any MyOrderEvent reloads page 1 of the all-orders request regardless of the selected tab. The
     * event is delivered on a background thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onMyOrderEvent(MyOrderEvent event){
        isOnLoadMore = false;
        currentPage = 1;
        getGoodsListFormServer(0);
    }

}
