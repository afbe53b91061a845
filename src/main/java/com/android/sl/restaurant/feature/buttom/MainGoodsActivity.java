/*
 * Lists the goods of one category in pages and supports pull-to-refresh and load-more. A refresh
 * requests page 1 and replaces the shown list. A load-more requests the next page and appends it
 * onto a copy of what is shown. `isOnLoadMore` and `currentPage` are shared between the listeners
 * and the network callback, so the callback knows which branch to take. `goodsListFromServer`
 * always mirrors the adapter's list, so the item-click and cart handlers can index into it by
 * adapter position.
 */
package com.android.sl.restaurant.feature.buttom;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.listener.OnGoodsItemClickListener;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.GoodsManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.feature.goodsdetail.GoodsDetailActivity;
import com.android.sl.restaurant.model.request.GetItemParameters;
import com.android.sl.restaurant.model.response.GoodsListResponse;
import com.android.sl.restaurant.model.response.GoodsResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainGoodsActivity extends BaseActivity {

    private LinearLayout mNoGoodsLayout;
    /**
     * The list the adapter currently shows. After a load-more it is replaced by the combined list
     * so positions stay aligned with the rows.
     */
    private ArrayList<GoodsResponse> goodsListFromServer;
    private TypeFragmentAdapter mAdapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Set by the refresh or load-more listener just before `getItem`, and read in both callbacks
     * to pick the branch.
     */
    private boolean isOnLoadMore = false;
    /**
     * Snapshot of the shown list taken when a load-more starts; the new page is appended to it.
     */
    private ArrayList<GoodsResponse> loadMoreList;
    /**
     * The page index is 1-based. A refresh resets it to 1, a load-more increments it, and a failed
     * load-more decrements it again.
     */
    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list must exist before the UI wires handlers that read it, and the first request
        // runs only after the adapter and refresh layout are set up.
        initializeData();
        initializeUI();
        getItem();
    }

    private void initializeData() {
        goodsListFromServer = new ArrayList<>();
    }

    private void initializeUI() {
        mNoGoodsLayout = (LinearLayout)findViewById(R.id.typeNoGoodsLayout);
        mSmartRefreshLayout = (SmartRefreshLayout)findViewById(R.id.mainSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts over at page 1 and takes the replace branch in the
                // callback.
                if (mSmartRefreshLayout.isEnableRefresh()) {
                    isOnLoadMore = false;
                    currentPage = 1;
                    getItem();
                }
            }
        });
        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (mSmartRefreshLayout.isEnableLoadMore()) {
                    isOnLoadMore = true;
                    // The copy is taken before the request, so the shown list is not changed while
                    // the next page is loading.
                    loadMoreList = new ArrayList<>(goodsListFromServer);
                    currentPage++;
                    getItem();
                }
            }
        });

        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.mainGoodsRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TypeFragmentAdapter(this);
        mAdapter.setGoodsItemClickListener(new OnGoodsItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(MainGoodsActivity.this,
                        GoodsDetailActivity.class);
                // Relies on `goodsListFromServer` holding the same items in the same order as the
                // adapter's list.
                GoodsResponse goodsItem = goodsListFromServer.get(position);
                intent.putExtra(DataManager.GOODS_ITEM_ID, goodsItem.getItemId());
                intent.putExtra(DataManager.ITEM_AREA_PRICE_ID, goodsItem.getItemAreaPriceId());
                Utils.startActivityWithAnimation(MainGoodsActivity.this,
                        MainGoodsActivity.this,
                        intent);
            }

            @Override
            public void onShopClick(int position) {
                // Builds a `GoodsManager` for the tapped item and adds that item to the shopping
                // cart.
                GoodsManager goodsManager = new GoodsManager(MainGoodsActivity.this,
                        goodsListFromServer.get(position), MainGoodsActivity.this);
                goodsManager.addShoppingCart();
            }
        });

        mRecyclerView.setAdapter(mAdapter);
    }

    private void getItem() {
        RetrofitServer server = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        GetItemParameters parameters = new GetItemParameters();
        // The category comes from the launching intent and is 0 when no such extra was passed.
        parameters.setFirstCateId(getIntent().getIntExtra(DataManager.GOODS_CATE_ID,0));
        parameters.setIndex(currentPage);
        // Page size is the constant `LOAD_MAX_NUMBER`, and the location comes from the static
        // province, city and district values in `DataManager`.
        parameters.setItemCount(DataManager.LOAD_MAX_NUMBER);
        parameters.setProvinceId(DataManager.c_province);
        parameters.setCityId(DataManager.c_city);
        parameters.setAreaId(DataManager.c_district);
        parameters.setItemStoreId(1);
        Call<GoodsListResponse> request = server.getItem(parameters);

        request.enqueue(new Callback<GoodsListResponse>() {
            @Override
            public void onResponse(Call<GoodsListResponse> call, Response<GoodsListResponse> response) {
                if (null == response.body()) {
                    // A missing body is routed to `onFailure` with a null throwable, so the same
                    // cleanup runs. `onFailure` never reads `t`.
                    onFailure(call, null);
                    return;
                }
                // Only a body whose getNo() equals "10000" updates the list; any other body leaves
                // the list as it is and is handled as a failure.
                if (response.body().getNo().equals("10000")) {
                    // The field briefly holds only the new page; the load-more branch restores it
                    // to the combined list below.
                    goodsListFromServer = response.body().getData();
                    if (isOnLoadMore) {
                        // Example: 10 items are shown and page 2 returns 10 more. The snapshot
                        // grows to 20, the adapter shows 20, and tapping position 15 resolves to
                        // the sixth item of page 2.
                        loadMoreList.addAll(goodsListFromServer);
                        mAdapter.setDataList(loadMoreList);
                        mSmartRefreshLayout.finishLoadMore();
                        goodsListFromServer = loadMoreList;
                    } else {
                        // The empty-state layout is updated only on a refresh; an empty extra page
                        // during load-more leaves it as it was.
                        mNoGoodsLayout.setVisibility(
                                goodsListFromServer.size() > 0 ?
                                        View.GONE : View.VISIBLE);
                        mAdapter.setDataList(goodsListFromServer);
                        mSmartRefreshLayout.finishRefresh();
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<GoodsListResponse> call, Throwable t) {
                // The indicator is finished, and a failed next page is asked for again next time.
                if (isOnLoadMore) {
                    // Example: a load-more raised `currentPage` from 1 to 2 and then failed, so it
                    // goes back to 1 and the next load-more asks for page 2 again. The shown list
                    // is left untouched.
                    currentPage--;
                    mSmartRefreshLayout.finishLoadMore();
                } else {
                    mSmartRefreshLayout.finishRefresh();
                }
                // Shows a short failure toast on every failure path, including a null body and a
                // non-success code.
                Toast.makeText(MainGoodsActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_goods;
    }

    @Override
    protected String getChildTitle() {
        return "商品";
    }
}
