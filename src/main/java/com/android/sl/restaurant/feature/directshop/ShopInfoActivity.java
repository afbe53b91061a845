/*
 * Shows the details of one supplier, whose code comes in the "supplierCode" intent extra. onCreate
 * starts a request for that supplier's details. Only a reply whose code is "10000" stores the data
 * in mDetailBean and then fills the logo and text fields through initializeUI. A missing body, any
 * other code or a failed request leaves the fields unfilled. The layout and title are supplied to
 * BaseActivity through getChildLayoutId and getChildTitle.
 */
package com.android.sl.restaurant.feature.directshop;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.model.request.SupplierParameters;
import com.android.sl.restaurant.model.response.SupplierInfoResponse;
import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopInfoActivity extends BaseActivity {

    /**
     * Details from the last successful reply. This is null until then, so initializeUI must run
     * only after it is set.
     */
    private SupplierInfoResponse.DataBean mDetailBean;
    private String supplierCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getShopInfoFromServer();
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_supplier_info;
    }

    @Override
    protected String getChildTitle() {
        return "店铺信息";
    }

    /**
     * Reads every field from mDetailBean, so it is called only from the success path of
     * getShopInfoFromServer.
     */
    private void initializeUI() {
        ImageView infoImage = findViewById(R.id.shopInfoImg);
        Glide.with(this).load(mDetailBean.getSupplierLogo())
                .into(infoImage);
        TextView shopInfoTextView = findViewById(R.id.shopInfoLabelValue);
        shopInfoTextView.setText(mDetailBean.getStoreName());

        TextView contactNameTextView = findViewById(R.id.contactNameTextView);
        contactNameTextView.setText(mDetailBean.getContactName());

        TextView ContactMobileTextView = findViewById(R.id.ContactMobileTextView);
        ContactMobileTextView.setText(mDetailBean.getContactMobile());

        TextView SupplierNameTextView = findViewById(R.id.SupplierNameTextView);
        SupplierNameTextView.setText(mDetailBean.getSupplierName());

        TextView SupplierCatagoryTextView = findViewById(R.id.SupplierCatagoryTextView);
        SupplierCatagoryTextView.setText(mDetailBean.getSupplierCatagory());

        TextView supplierAreaTextView = findViewById(R.id.supplierAreaTextView);
        supplierAreaTextView.setText(mDetailBean.getSupplierArea());

        TextView createTimeTextView = findViewById(R.id.createTimeTextView);
        createTimeTextView.setText(mDetailBean.getCreateTime());

        TextView saleScopeTextView = findViewById(R.id.saleScopeTextView);
        saleScopeTextView.setText(mDetailBean.getSaleScope());

        TextView itemCountTextView = findViewById(R.id.itemCountTextView);
        // Concatenation turns the count into text before it is shown.
        itemCountTextView.setText(mDetailBean.getItemCount()+"");

        TextView CategNameTextView = findViewById(R.id.CategNameTextView);
        CategNameTextView.setText(mDetailBean.getCategName());

    }


    private void getShopInfoFromServer() {
        // The supplier code is read from the intent and sent as the only request parameter.
        supplierCode = getIntent().getStringExtra("supplierCode");
        RetrofitServer retrofitService = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        SupplierParameters supplierParameters = new SupplierParameters();
        supplierParameters.setSupplierCode(supplierCode);
        retrofitService.getSupplierDetail(supplierParameters).enqueue(new Callback<SupplierInfoResponse>() {
            @Override
            public void onResponse(Call<SupplierInfoResponse> call, Response<SupplierInfoResponse> response) {
                // No body means there is nothing to show, so the screen is left as it is.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getNo().equals("10000")) {
                    mDetailBean = response.body().getData();
                    initializeUI();
                }

            }

            @Override
            public void onFailure(Call<SupplierInfoResponse> call, Throwable t) {


            }
        });
    }


}
