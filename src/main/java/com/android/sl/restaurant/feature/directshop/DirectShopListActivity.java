/*
 * Shows a pageable, searchable list of suppliers for the region stored in DataManager, and opens
 * the goods detail screen when a product is picked. onCreate sets up the views and asks for page
 * 1. Pull-to-refresh, the search button and load-more all go through getSupplierList, which sends
 * the page number, page size, keyword and region and hands the result to DirectShopItemAdapter.
 * These paths share mCurrentPage, isOnLoadMore and StoreName: refresh and search reset the page to
 * 1 and clear isOnLoadMore, while load-more raises the page and sets the flag. The adapter calls
 * back into onItemClick when a product is tapped.
 */
package com.android.sl.restaurant.feature.directshop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.SpaceItemDecoration;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.base.BaseFragmentActivity;
import com.android.sl.restaurant.feature.goodsdetail.GoodsDetailActivity;
import com.android.sl.restaurant.model.request.SupplierParameters;
import com.android.sl.restaurant.model.response.SupplierResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DirectShopListActivity extends BaseFragmentActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener, DirectShopItemAdapter.ItemClickListener {

    DirectShopItemAdapter directShopItemAdapter;

    EditText searchEditText;
    TextView searchTextView;
    /**
     * Keyword of the last search; it is null until a search is made, so the first load and any
     * refresh before a search send a null store name.
     */
    String StoreName;
    ImageView imageView;

    SmartRefreshLayout mSmartRefreshLayout;
    RecyclerView recyclerView;

    /**
     * Data last shown. It starts as an empty DataBean and is replaced by each successful response.
     */
    SupplierResponse.DataBean supplierResponseList = new SupplierResponse.DataBean();

    /**
     * Page number sent with each request; it starts at 1.
     */
    private int mCurrentPage = 1;
    /**
     * Copies of the lists already shown, taken when load-more starts, that the next page is
     * appended to.
     */
    List<SupplierResponse.SupplierBean> mMoreList;
    List<SupplierResponse.SupplierBean> mMoreRecommendList;
    /**
     * Tells the response handler whether to append the new page or replace the list. onLoadMore
     * sets it, and refresh and search clear it.
     */
    private boolean isOnLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_shop_list);
        initializeUI();
        getSupplierList(StoreName);
    }

    /**
     * Sends one asynchronous request. The result arrives in the callbacks below, which update the
     * adapter and stop whichever refresh or load-more indicator is running.
     */
    private void getSupplierList(String storeName) {

        RetrofitServer retrofitService = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        SupplierParameters supplierParameters = new SupplierParameters();
        supplierParameters.setIndex(mCurrentPage);
        supplierParameters.setSupplierCount(DataManager.LOAD_MAX_NUMBER);
        supplierParameters.setStoreName(storeName);
        supplierParameters.setProvinceId(DataManager.c_province);
        supplierParameters.setCityId(DataManager.c_city);
        supplierParameters.setAreaId(DataManager.c_district);

        retrofitService.getSupplierList(supplierParameters).enqueue(new Callback<SupplierResponse>() {
            @Override
            public void onResponse(Call<SupplierResponse> call, Response<SupplierResponse> response) {
                // A reply with no body still stops both indicators, so neither is left running.
                if (response.body() == null) {
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                    return;
                }
                // Only a body whose code equals "10000" changes the list. Any other code leaves
                // the list as it was and finishes the refresh or load-more indicator.
                if (response.body().getNo().equals("10000")) {
                    supplierResponseList = response.body().getData();
                    // On load-more the new page goes after the earlier rows: for example, 10
                    // suppliers already shown and 4 returned make 14. The merged lists are put
                    // back into the new data before the adapter sees it.
                    if (isOnLoadMore) {
                        mMoreList.addAll(supplierResponseList.getSupplierList());
                        mMoreRecommendList.addAll(supplierResponseList.getRecommendSupplierList());
                        supplierResponseList.setSupplierList(mMoreList);
                        supplierResponseList.setRecommendSupplierList(mMoreRecommendList);
                        directShopItemAdapter.update(supplierResponseList);
                        mSmartRefreshLayout.finishLoadMore();
                    } else {
                        // On refresh or search the new page replaces everything shown.
                        directShopItemAdapter.update(supplierResponseList);
                        mSmartRefreshLayout.finishRefresh();
                    }

                } else {
                    mSmartRefreshLayout.finishRefresh();
                    mSmartRefreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(Call<SupplierResponse> call, Throwable t) {
                // A failed load-more gives its page back, so the next one asks for it again.
                if (isOnLoadMore) {
                    mCurrentPage = mCurrentPage - 1;
                    mSmartRefreshLayout.finishLoadMore();
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
                Toast.makeText(DirectShopListActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void initializeUI() {
        searchEditText = findViewById(R.id.searchEditText);
        searchTextView = findViewById(R.id.searchTextView);
        searchTextView.setOnClickListener(this);

        mSmartRefreshLayout = findViewById(R.id.supplierListSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);

        recyclerView = findViewById(R.id.directShopRecyclerViewList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new SpaceItemDecoration(2));
        directShopItemAdapter = new DirectShopItemAdapter(this, this);
        directShopItemAdapter.setItemListener(this);
        recyclerView.setAdapter(directShopItemAdapter);
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Runs only when load-more is enabled on the layout. It copies the current lists now so
        // the response can append to them, then asks for the next page with the same keyword.
        if (mSmartRefreshLayout.isEnableLoadMore()) {
            isOnLoadMore = true;
            mMoreList = new ArrayList<>(supplierResponseList.getSupplierList());
            mMoreRecommendList = new ArrayList<>(supplierResponseList.getRecommendSupplierList());
            mCurrentPage = mCurrentPage + 1;
            getSupplierList(StoreName);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {


        // Starts again from page 1 with the last keyword, so a refresh keeps the search in effect.
        if (mSmartRefreshLayout.isEnableRefresh()) {

            mCurrentPage = 1;
            isOnLoadMore = false;
            getSupplierList(StoreName);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.searchTextView:
                searchStore();

                break;

            default:
                break;
        }

    }

    private void searchStore() {

        Utils.takeUpKeyboard(this);
        StoreName = this.searchEditText.getText().toString();


        // An empty keyword only shows a toast; no request is sent and the list stays as it is.
        if (TextUtils.isEmpty(StoreName)) {

            Toast.makeText(this, "关键字不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // A new keyword starts again from page 1, replacing the list shown.
            mCurrentPage = 1;
            isOnLoadMore = false;
            getSupplierList(StoreName);
        }


    }

    //    回调处理
    @Override
    public void onItemClick(SupplierResponse.SupplierBean.ItemBeam itemBeam) {
        // Opens the goods detail screen for the tapped product, passing its area price id and item
        // id under the DataManager keys.
        Intent intent = new Intent(this, GoodsDetailActivity.class);
        intent.putExtra(DataManager.ITEM_AREA_PRICE_ID, itemBeam.getItemAreaPriceId());
        intent.putExtra(DataManager.GOODS_ITEM_ID, itemBeam.getItemId());

        Utils.startActivityWithAnimation(this, this, intent);

    }
}
