/*
 * Lists the user's delivery addresses and keeps the list current. getReceiveAddress fetches the
 * addresses with the vip id from preferences and hands a "10000" result to the adapter. The
 * adapter's change listener calls it again, and the bottom bar opens AddAddressActivity for a
 * result whose success also reloads the list.
 */
package com.android.sl.restaurant.feature.location;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.model.request.AddressParameters;
import com.android.sl.restaurant.model.response.ReceiveAddressResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 收货地址列表
 */
public class ReceiveAddressActivity extends BaseActivity {
    /**
     * Request code for the add screen; onActivityResult matches it.
     */
    static final int ADD_ADDRESS_CODE = 120;
    private ReceiveAddressAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts before initializeUI creates mAdapter. This works because Retrofit
        // delivers enqueue callbacks later on the main thread, after onCreate has set the adapter.
        getReceiveAddress();
        initializeUI();
    }

    private void getReceiveAddress() {
        SharedPreferences prefs = getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE);
        DataManager dataManager = new DataManager(prefs);
        RetrofitServer retrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        AddressParameters parameters = new AddressParameters();
        parameters.setVipId(dataManager.getVipID());
        parameters.setProvinceId(-1);
        parameters.setCityId(-1);
        parameters.setAreaId(-1);
        retrofitServer.getVIPAddress(parameters).enqueue(new Callback<ReceiveAddressResponse>() {
            @Override
            public void onResponse(Call<ReceiveAddressResponse> call, Response<ReceiveAddressResponse> response) {
                // A null body, a code other than "10000" or a network failure leaves the adapter
                // with whatever list it already had, and no message is shown.
                if (response.body() == null) return;
                if (response.body().getNo().equals("10000")) {
                    mAdapter.setReceiveAddressList(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<ReceiveAddressResponse> call, Throwable t) {

            }
        });
    }

    private void initializeUI() {
        RecyclerView recyclerView = findViewById(R.id.receiveAddressRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ReceiveAddressAdapter(this, this);
        // Any address change the adapter reports reloads the whole list from the server instead of
        // updating it locally.
        mAdapter.setmListener(new ReceiveAddressAdapter.OnAddressChangedListener() {
            @Override
            public void onAddressChanged() {
                getReceiveAddress();
            }
        });
        recyclerView.setAdapter(mAdapter);

        LinearLayout bottomLayout = findViewById(R.id.receiveAddressBottomLayout);
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReceiveAddressActivity.this, AddAddressActivity.class);
                // No extra is added to the intent, so AddAddressActivity opens in add mode.
                startActivityForResult(intent, ADD_ADDRESS_CODE);
                // Replaces the default transition with the app's in and out animations.
                overridePendingTransition(R.anim.in, R.anim.out);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshes only after a successful save. Backing out of the add or edit screen leaves the list as
        // it was.
        if (requestCode == ADD_ADDRESS_CODE && resultCode == RESULT_OK) {
            getReceiveAddress();
        }
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_receive_address;
    }

    @Override
    protected String getChildTitle() {
        return "收货地址";
    }

}
