/*
 * Runs a keyword search that shows either goods or stores in one RecyclerView, chosen by a
 * two-entry spinner whose position becomes searchType (0 goods, 1 stores). The search button,
 * pull-to-refresh and load-more all lead into getItem or getSupplierList. These build a paged
 * request from mCurrentPage and the location held in DataManager, then send it asynchronously. The
 * callback reads isOnLoadMore to either replace the shown results or append to the pages already
 * held. Both callbacks install their own adapter on the shared RecyclerView, so the response that
 * arrives last decides what is shown, and failures go through searchFailed.
 */
package com.android.sl.restaurant.feature.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.listener.OnGoodsItemClickListener;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.GoodsManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.base.BaseFragmentActivity;
import com.android.sl.restaurant.feature.directshop.DirectShopItemAdapter;
import com.android.sl.restaurant.feature.goodsdetail.GoodsDetailActivity;
import com.android.sl.restaurant.model.request.GetItemParameters;
import com.android.sl.restaurant.model.request.SupplierParameters;
import com.android.sl.restaurant.model.response.GoodsListResponse;
import com.android.sl.restaurant.model.response.GoodsResponse;
import com.android.sl.restaurant.model.response.SupplierResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 搜索页面
 */
public class SearchGoodsActivity extends BaseFragmentActivity implements OnRefreshListener, OnLoadMoreListener, View.OnClickListener,OnGoodsItemClickListener {

    //保存找到的商品
    private ArrayList<GoodsResponse> mSearchList = new ArrayList<>();
    //加载更多商品list
    private ArrayList<GoodsResponse> mMoreGoodsList = new ArrayList<>();
    //搜索内容
    private EditText mSearchEditText;
    //刷新控件
    private SmartRefreshLayout mSmartRefreshLayout;
    //recyclerView --- 产品
    private SearchGoodsAdapter mAdapter;
    //请求页数
    private int mCurrentPage = 1;
    //是否加载更多
    private boolean isOnLoadMore = false;
    //提示无搜索结果
    private LinearLayout typeNoGoodsLayout;
    //搜索类型
    private int searchType = 0;
    //搜索传过来的文字
    private String searchDate;
    //调店铺列表的实体
    SupplierResponse.DataBean supplierResponseList = new SupplierResponse.DataBean();
    //店铺列表recyclerView
    RecyclerView recyclerView;
    //店铺列表adapter
    DirectShopItemAdapter directShopItemAdapter;
    //店铺更多的list
    ArrayList<SupplierResponse.SupplierBean> mMoreStoreList = new ArrayList<>();
    //更多猜你喜欢的list
    List<SupplierResponse.SupplierBean> mMoreRecommendList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initializeUI();
    }

    /**
     * initialized UI
     */
    private void initializeUI() {
        mSearchEditText = (EditText) findViewById(R.id.searchEditText);
        typeNoGoodsLayout = (LinearLayout) findViewById(R.id.typeNoGoodsLayout);
        // The no-results hint starts visible and is hidden once a search starts or a first goods
        // page comes back non-empty.
        typeNoGoodsLayout.setVisibility(View.VISIBLE);
        //搜索按钮
        TextView mSearchConfirmButton = (TextView) findViewById(R.id.searchConfirmButton);
        mSearchConfirmButton.setOnClickListener(this);
        //搜索类型的spinner
        Spinner spinner = (Spinner) findViewById(R.id.toolBarSpinner);
        // data is filled by getDat and also read by the selection listener below, so the label set
        // for a position comes from the same map the spinner adapter shows.
        final List<Map<String, Object>> data = new ArrayList<>();
        SimpleAdapter adapter = new SimpleAdapter(this, getDat(data), R.layout.item_spinner_toolbar,
                new String[]{"text"}, new int[]{R.id.spinnerTextView});
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The label is looked up through the activity's whole view tree rather than from
                // the passed view. Its text is copied from the chosen entry, and the position is
                // kept as searchType: 0 for 产品, 1 for 店铺.
                TextView textView = (TextView) findViewById(R.id.spinnerTextView);
                textView.setText(data.get(position).get("text").toString());
                searchType = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //刷新的控件
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.searchSmartRefreshLayout);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);
        //搜索结果列表
        recyclerView = (RecyclerView) findViewById(R.id.searchRecyclerView);
        // The RecyclerView starts with the goods adapter; directShopItemAdapter is created here
        // but only attached when a store response arrives.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SearchGoodsAdapter(this);
        mAdapter.setGoodsItemClickListener(this);
        recyclerView.setAdapter(mAdapter);
        //店铺list adapter
        directShopItemAdapter = new DirectShopItemAdapter(this,this);
    }

    //搜索类型数据
    private List<Map<String, Object>> getDat(List<Map<String, Object>> data) {
        // Entry order fixes the meaning of searchType: index 0 is products and index 1 is stores.
        // Both entries carry the same image id.
        Map<String, Object> map1 = new HashMap<>();
        int image = R.mipmap.home;
        map1.put("image", image);//图像资源的ID
        map1.put("text", "产品");
        data.add(map1);

        Map<String, Object> map2 = new HashMap<>();
        map2.put("image", image);//图像资源的ID
        map2.put("text", "店铺");
        data.add(map2);
        return data;
    }

    //获取店铺
    private void getSupplierList(String storeName) {
        Retrofit retrofit = RetrofitHost.getRetrofit();
        RetrofitServer service = retrofit.create(RetrofitServer.class);
        SupplierParameters parameters = new SupplierParameters();
        // mCurrentPage is set by the caller before this runs: 1 for a new search or refresh, one
        // higher for each load-more.
        parameters.setIndex(mCurrentPage);
        parameters.setSupplierCount(DataManager.LOAD_MAX_NUMBER);
        parameters.setStoreName(storeName);//搜索文本
        parameters.setProvinceId(DataManager.c_province);//省ID
        parameters.setCityId(DataManager.c_city);//城市ID
        parameters.setAreaId(DataManager.c_district);//区域ID

        Call<SupplierResponse> supplierListCall = service.getSupplierList(parameters);
        supplierListCall.enqueue(new Callback<SupplierResponse>() {
            @Override
            public void onResponse(Call<SupplierResponse> call, Response<SupplierResponse> response) {
                // A response with no parsed body returns without touching the lists or the refresh
                // indicator.
                if (response.body() == null) {
                    return;
                }

                //请求是否成功
                String no = response.body().getNo();

                // Only the code "10000" updates the store data; any other code leaves the adapter
                // as it was.
                if (no.equals("10000")) {
                    //赋值
                    supplierResponseList = response.body().getData();
                    //加载更多
                    if (isOnLoadMore) {
                        //店铺列表
                        mMoreStoreList.addAll(supplierResponseList.getSupplierList());
                        //猜你喜欢列表
                        mMoreRecommendList.addAll(supplierResponseList.getRecommendSupplierList());
                        // The accumulated copies replace the page lists inside the response bean,
                        // so supplierResponseList holds every page loaded so far, and onLoadMore
                        // copies from it next time; for example 10 stores held plus a page of 10
                        // shows 20.
                        supplierResponseList.setSupplierList(mMoreStoreList);
                        supplierResponseList.setRecommendSupplierList(mMoreRecommendList);
                        //更新列表
                        directShopItemAdapter.update(supplierResponseList);
                        //加载完成
                        mSmartRefreshLayout.finishLoadMore();
                    } else {
                        directShopItemAdapter.update(supplierResponseList);
                        //刷新完成
                        mSmartRefreshLayout.finishRefresh();
                    }
                    // Installing the store adapter here replaces the goods adapter if goods were
                    // shown before.
                    recyclerView.setAdapter(directShopItemAdapter);


                }
            }

            @Override
            public void onFailure(Call<SupplierResponse> call, Throwable t) {
                searchFailed();
            }
        });
    }

    //搜索商品
    private void getItem(String itemName) {
        Retrofit retrofit = RetrofitHost.getRetrofit();
        RetrofitServer service = retrofit.create(RetrofitServer.class);
        GetItemParameters parameters = new GetItemParameters();

        parameters.setItemName(itemName);//搜索文本
        parameters.setIndex(mCurrentPage);
        parameters.setItemCount(DataManager.LOAD_MAX_NUMBER);
        parameters.setProvinceId(DataManager.c_province);//省ID
        parameters.setCityId(DataManager.c_city);//城市ID
        parameters.setAreaId(DataManager.c_district);//区域ID
        parameters.setItemStoreId(1);//商铺

        Call<GoodsListResponse> getItem = service.getItem(parameters);
        getItem.enqueue(new Callback<GoodsListResponse>() {
            @Override
            public void onResponse(Call<GoodsListResponse> call, Response<GoodsListResponse> response) {
                if (response.body() == null) {
                    return;
                }

                //请求是否成功
                String no = response.body().getNo();

                // As with stores, only the code "10000" updates the goods list.
                if (no.equals("10000")) {
                    //赋值
                    mSearchList = response.body().getData();
                    //加载更多
                    if (isOnLoadMore) {

                        // mMoreGoodsList was seeded in onLoadMore with a copy of the rows already
                        // shown, so this appends the new page; for example 10 shown plus 4 new
                        // gives 14.
                        mMoreGoodsList.addAll(mSearchList);
                        //完成更多加载
                        mSmartRefreshLayout.finishLoadMore();

                        // An empty page clears isOnLoadMore. The toast check below sees the
                        // combined list, so it stays quiet while earlier pages exist.
                        if (mSearchList.size() <= 0) {

                            isOnLoadMore = false;
                        }
                        // mSearchList now points to the combined list, the same list given to the
                        // adapter, so positions passed to onItemClick and onShopClick index the
                        // rows on screen.
                        mSearchList = mMoreGoodsList;
                    } else {
                        // On a first page, the no-results hint follows whether anything came back.
                        if (mSearchList.size() > 0) {
                            typeNoGoodsLayout.setVisibility(View.GONE);
                        } else {
                            typeNoGoodsLayout.setVisibility(View.VISIBLE);
                        }
                        //完成加载
                        mSmartRefreshLayout.finishRefresh();
                    }
                    //赋值
                    mAdapter.setSearchList(mSearchList);
                    recyclerView.setAdapter(mAdapter);
                    // An empty result, first page or combined, also shows a short toast.
                    if (mSearchList.size() == 0) {

                        Toast.makeText(SearchGoodsActivity.this, "无商品", Toast.LENGTH_SHORT).show();

                    }
                }
            }

            @Override
            public void onFailure(Call<GoodsListResponse> call, Throwable t) {
                searchFailed();
            }
        });
    }

    /**
     * A failed goods or store search finishes its indicator, and a failed next page is asked for
     * again next time.
     */
    private void searchFailed() {
        if (isOnLoadMore) {
            mCurrentPage--;
            mSmartRefreshLayout.finishLoadMore();
        } else {
            mSmartRefreshLayout.finishRefresh();
        }
        Toast.makeText(SearchGoodsActivity.this, "搜索失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Runs only while the layout allows refresh. A refresh restarts at page 1 in replace mode;
        // the goods keyword is read straight from the text box, the store keyword from searchDate,
        // saved at the last button press.
        if (mSmartRefreshLayout.isEnableRefresh()) {
            //如果是搜索产品
            if (searchType == 0) {

                isOnLoadMore = false;
                mCurrentPage = 1;

                //调用搜索产品
                getItem(mSearchEditText.getText().toString());
            } else if (searchType == 1) {
                isOnLoadMore = false;
                mCurrentPage = 1;
                getSupplierList(searchDate);
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // isOnLoadMore is set before the request so the callback appends, and the page is
        // advanced; if the request fails, searchFailed steps the page back.
        if (mSmartRefreshLayout.isEnableLoadMore()) {
            //如果是搜索产品
            if (searchType == 0) {
                isOnLoadMore = true;
                // Snapshot of the goods already shown, which the callback extends with the next
                // page.
                mMoreGoodsList = new ArrayList<>(mSearchList);
                mCurrentPage++;
                getItem(searchDate);

            } else if (searchType == 1) {
                isOnLoadMore = true;
                // supplierResponseList already holds the accumulated lists from the last response,
                // so copying them keeps earlier pages; before any store response they start empty.
                mMoreStoreList = supplierResponseList.getSupplierList() == null ? new ArrayList<SupplierResponse.SupplierBean>() : new ArrayList<>(supplierResponseList.getSupplierList());
                mMoreRecommendList = supplierResponseList.getRecommendSupplierList() == null ? new ArrayList<SupplierResponse.SupplierBean>() : new ArrayList<>(supplierResponseList.getRecommendSupplierList());
                mCurrentPage++;
                getSupplierList(searchDate);
            }

        }
    }

    @Override
    public void onClick(View v) {


        // TextUtils.isEmpty only rejects an empty string, so a keyword of spaces still searches.
        if (TextUtils.isEmpty(mSearchEditText.getText().toString())) {
            Toast.makeText(this, "关键字不能为空~", Toast.LENGTH_SHORT).show();

            return;
        } else {
            // A button press always starts a fresh search: hint hidden, replace mode, page 1,
            // keyboard closed, and the keyword kept in searchDate for later refresh and load-more.
            typeNoGoodsLayout.setVisibility(View.GONE);
            isOnLoadMore = false;
            mCurrentPage = 1;
            Utils.takeUpKeyboard(this);
            //当前搜索的文字
            searchDate = mSearchEditText.getText().toString();
            //搜索产品
            if (searchType == 0) {
                getItem(searchDate);
                //搜索店铺
            } else if (searchType == 1) {
                getSupplierList(searchDate);
            }
        }
    }

    /**
     * 点击监听
     *
     * @param position position
     */
    @Override
    public void onItemClick(int position) {

        Intent intent = new Intent(this, GoodsDetailActivity.class);
        // position comes from the goods adapter, whose list is mSearchList itself, so the two stay
        // aligned.
        GoodsResponse item = mSearchList.get(position);
        intent.putExtra(DataManager.GOODS_ITEM_ID, item.getItemId());
        intent.putExtra(DataManager.ITEM_AREA_PRICE_ID, item.getItemAreaPriceId());
        Utils.startActivityWithAnimation(this, this, intent);
    }

    /**
     * 购物车监听
     *
     * @param position position
     */
    @Override
    public void onShopClick(int position) {
        // GoodsManager receives the tapped item and this activity, and addShoppingCart does the
        // cart work.
        GoodsManager goodsManager = new GoodsManager(this, mSearchList.get(position), this);
        goodsManager.addShoppingCart();//添加购物车
    }
}
