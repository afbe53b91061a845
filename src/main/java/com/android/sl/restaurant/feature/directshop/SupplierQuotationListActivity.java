/*
 * Fetches a supplier quotation list from the server once, when the screen is created, and shows it
 * in a vertical list with dividers. postDate enqueues the request. Only when the response carries
 * code "10000" does its callback store the data and call initializeUI, which looks up the views
 * and attaches a SupplierQuotationAdapter over that list. The title is built from the current
 * date.
 */
package com.android.sl.restaurant.feature.directshop;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.model.response.SupplierQuotationResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SupplierQuotationListActivity extends BaseActivity {

    RecyclerView RecyclerViewList;
    SmartRefreshLayout mSmartRefreshLayout;
    SupplierQuotationAdapter adapter;
    /**
     * Filled only by a response whose code matches; the adapter reads this same list.
     */
    private ArrayList<SupplierQuotationResponse.DateBean> arrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postDate();
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected String getChildTitle() {
        // The pattern's literal characters sit between year, month and day, and the formatted date
        // prefixes a fixed shop title.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return time + "示例商店，产品报价单";
    }




    private void postDate() {
        RetrofitServer retrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        retrofitServer.GetSupplierQuotation().enqueue(new Callback<SupplierQuotationResponse>() {
            @Override
            public void onResponse(Call<SupplierQuotationResponse> call, Response<SupplierQuotationResponse> response) {
                // A response without a body returns quietly, with no list and no message.
                if (response.body() == null) {
                    return;
                }
                // Any other code still shows the server's message but never builds the list.
                if (response.body().getNo().equals("10000")) {
                    arrayList=response.body().getData();
                    // Views are looked up and the adapter attached only here, after arrayList is
                    // set, so the adapter receives the list just stored.
                    initializeUI();
                    Toast.makeText(SupplierQuotationListActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SupplierQuotationListActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure leaves the screen empty and tells the user.
            @Override
            public void onFailure(Call<SupplierQuotationResponse> call, Throwable t) {
                Toast.makeText(SupplierQuotationListActivity.this, "获取报价单失败", Toast.LENGTH_SHORT).show();
            }
        });

    }


    private void initializeUI() {
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.SmartRefreshLayout);
        RecyclerViewList = (RecyclerView) findViewById(R.id.RecyclerViewList);
        RecyclerViewList.setLayoutManager(new LinearLayoutManager(this));
        // A vertical divider goes between rows, matching the vertical LinearLayoutManager.
        RecyclerViewList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        adapter = new SupplierQuotationAdapter(this, arrayList);
        RecyclerViewList.setAdapter(adapter);
    }


}
