/*
 * Shows the details of one order. onCreate sets up the list and its adapter first, then requests
 * the order whose number came in the intent extra. Only a response with code "10000" reaches the
 * adapter; an empty body, any other code or a failed call leaves the list empty.
 */
package com.android.sl.restaurant.feature.myorder;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.model.request.GetOrderDetailParameters;
import com.android.sl.restaurant.model.response.GetOrderDetailResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderDetailActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private MyOrderDetailAdapter mAdapter;
    /**
     * The latest detail received from the server; the same object is handed to the adapter.
     */
    private GetOrderDetailResponse.DataBean mOrderDetail;
    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_my_order_detail;
    }

    @Override
    protected String getChildTitle() {
        return "订单详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the request so that mAdapter exists by the time the response arrives.
        initializeUI();
        getOrderDetail();
    }

    private void initializeUI() {
        mRecyclerView = (RecyclerView) findViewById(R.id.myOrderDetailRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyOrderDetailAdapter(this,this);
        mRecyclerView.setAdapter(mAdapter);
    }


    private void getOrderDetail() {
        DataManager manager = new DataManager(getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));
        RetrofitServer server = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        GetOrderDetailParameters parameters = new GetOrderDetailParameters();
        parameters.setVipId(manager.getVipID());
        // The order list adapter puts this extra when a card is tapped, and this screen reads it
        // under the same key.
        parameters.setOrderNumber(getIntent().getStringExtra(DataManager.ORDER_NUMBER));
        // A fixed loopback address is sent as the customer IP.
        parameters.setCustomerIP("127.0.0.1");

        server.getOrderDetail(parameters).enqueue(new Callback<GetOrderDetailResponse>() {
            @Override
            public void onResponse(Call<GetOrderDetailResponse> call, Response<GetOrderDetailResponse> response) {
                if (response.body() == null) return;

                if (response.body().getNo().equals("10000")){
                    mOrderDetail = response.body().getData();
                    mAdapter.setOrderDetail(mOrderDetail);
                }
            }

            @Override
            public void onFailure(Call<GetOrderDetailResponse> call, Throwable t) {

            }
        });
    }

}
