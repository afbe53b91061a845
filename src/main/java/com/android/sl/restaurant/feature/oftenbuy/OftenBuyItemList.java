/*
 * Shows a product list for one of three hot-sale sections, chosen by an int read from the
 * launching intent. onCreate reads that flag, sets a section title, builds the list UI and then
 * requests the categories. Only when the categories response succeeds does getItem request the
 * goods, using a category picked from that response by the flag. The returned goods list is stored
 * in goodsListFromServer and passed to the adapter. The adapter's click callbacks read that same
 * field by position, so the field and the adapter's data must stay in step.
 */
package com.android.sl.restaurant.feature.oftenbuy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.sl.restaurant.Navigator;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.listener.OnGoodsItemClickListener;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.GoodsManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.feature.buttom.TypeFragmentAdapter;
import com.android.sl.restaurant.feature.goodsdetail.GoodsDetailActivity;
import com.android.sl.restaurant.model.request.GetItemParameters;
import com.android.sl.restaurant.model.response.CategoriesResponse;
import com.android.sl.restaurant.model.response.GoodsListResponse;
import com.android.sl.restaurant.model.response.GoodsResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OftenBuyItemList extends BaseActivity {

    private ImageView ZQuImageView;
    private LinearLayout mNoGoodsLayout;
    public TypeFragmentAdapter mAdapter;

    //是否加载更多
    private boolean isOnLoadMore = false;
    //当前页
    private int currentPage = 1;
    //从服务器获取的商品数据集合(加载更多)
    private ArrayList<GoodsResponse> loadMoreList;

    //从服务器获取的商品数据集合
    private ArrayList<GoodsResponse> goodsListFromServer;
    //分类集合
    private List<CategoriesResponse.DataBean> mCategoriesList;

    //页面类型：1---猪肉  2---鸡鸭  3---水产，0 时不加载
    private int flag;

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_goods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag decides three things: the title here, the image handling in initializeUI, and
        // which category index getItem sends.
        flag = Navigator.getInt(getIntent());
        // Flag 0 returns right after super.onCreate, so no UI setup or network request happens.
        // Any value other than 0 to 3 still loads, but sets no title and no category id.
        if (flag == 0) {
            return;
        } else if (flag == 1) {
            super.setTitle("猪肉产品爆款");
        } else if (flag == 2) {
            super.setTitle("鸡鸭热销产品");
        } else if (flag == 3) {
            super.setTitle("水产主销精选");
        }

        // Order matters here. The data lists must exist before a click can read
        // goodsListFromServer, and mAdapter must exist before getItem's callback calls
        // setDataList.
        initializeData();
        initializeUI();
        getTheSpecifiedCategories();
    }

    private void initializeData() {
        goodsListFromServer = new ArrayList<>();
        mCategoriesList = new ArrayList<>();
    }

    /**
     * 初始化页面UI
     */
    private void initializeUI() {
        mNoGoodsLayout = (LinearLayout) findViewById(R.id.typeNoGoodsLayout);
        ZQuImageView = (ImageView) findViewById(R.id.ZQuImageView);
        // For flag 2 the section image is set and then hidden at once.
        if (flag == 2) {
            ZQuImageView.setImageResource(R.mipmap.zhuanquinner);
            ZQuImageView.setVisibility(View.GONE);
        }
        RecyclerView mainGoodsRecyclerView = (RecyclerView) findViewById(R.id.mainGoodsRecyclerView);
        // 显示垂直布局
        mainGoodsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mAdapter = new TypeFragmentAdapter(this);
        mAdapter.setGoodsItemClickListener(new OnGoodsItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(OftenBuyItemList.this, GoodsDetailActivity.class);
                // Position indexes goodsListFromServer directly, because that same list is what
                // was handed to the adapter.
                GoodsResponse goodsResponse = goodsListFromServer.get(position);
                intent.putExtra(DataManager.GOODS_ITEM_ID, goodsResponse.getItemId());
                intent.putExtra(DataManager.ITEM_AREA_PRICE_ID, goodsResponse.getItemAreaPriceId());
                Utils.startActivityWithAnimation(OftenBuyItemList.this, OftenBuyItemList.this, intent);
            }

            @Override
            public void onShopClick(int position) {
                // Each cart tap builds a new GoodsManager for the tapped item.
                GoodsManager mGoodsManager = new GoodsManager(OftenBuyItemList.this,
                        goodsListFromServer.get(position), OftenBuyItemList.this);
                mGoodsManager.addShoppingCart();
            }
        });
        mainGoodsRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 从服务端获取热销专区对应的分类
     */
    private void getTheSpecifiedCategories() {
        RetrofitServer mRetrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        GetItemParameters mGetTheSpecifiedCategoriesParameters = new GetItemParameters();
        // The category id comes from the intent extra, and defaults to 0 when the extra is absent.
        mGetTheSpecifiedCategoriesParameters.setCateId(getIntent().getIntExtra(DataManager.GOODS_CATE_ID, 0));
        Call<CategoriesResponse> call = mRetrofitServer.getTheSpecifiedCategories(mGetTheSpecifiedCategoriesParameters);
        call.enqueue(new Callback<CategoriesResponse>() {
            @Override
            public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
                // A null body, as Retrofit gives for non-2xx responses, ends the flow without
                // loading any goods.
                if (response.body() == null)
                    return;
                //服务端返回正确
                if (response.body().getNo().equals("10000")) {
                    mCategoriesList = response.body().getData();
                    // The goods request is chained here, because getItem needs mCategoriesList to
                    // be filled in.
                    getItem();
                }
            }

            // Network failures are ignored, so the screen keeps an empty list.
            @Override
            public void onFailure(Call<CategoriesResponse> call, Throwable t) {

            }
        });
    }

    /**
     * 获取商品
     */
    private void getItem() {
        DataManager mDataManager = new DataManager(getSharedPreferences(DataManager.USER_FILE_NAME, MODE_PRIVATE));
        RetrofitServer mRetrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        GetItemParameters mGetItemParameters = new GetItemParameters();
        mGetItemParameters.setFirstCateId(getIntent().getIntExtra(DataManager.GOODS_CATE_ID, 0));
        // The page index comes from currentPage, which starts at 1. The page size is
        // DataManager.LOAD_MAX_NUMBER.
        mGetItemParameters.setIndex(currentPage);
        mGetItemParameters.setItemCount(DataManager.LOAD_MAX_NUMBER);
        // The location comes from static DataManager fields, so it depends on whatever values they
        // hold at call time.
        mGetItemParameters.setProvinceId(DataManager.c_province);
        mGetItemParameters.setCityId(DataManager.c_city);
        mGetItemParameters.setAreaId(DataManager.c_district);
        mGetItemParameters.setItemStoreId(1);
        mGetItemParameters.setFilterRule(4);
        // The flag maps to a category index: 1 uses 0, 2 uses 1 and 3 uses 3. The returned list
        // must hold at least index + 1 entries, for example four for flag 3, or get throws.
        if (flag == 1) {
            mGetItemParameters.setCateId(mCategoriesList.get(0).getCateId());
        }
        if (flag == 2) {
            mGetItemParameters.setCateId(mCategoriesList.get(1).getCateId());
        }
        if (flag == 3) {
            mGetItemParameters.setCateId(mCategoriesList.get(3).getCateId());
        }

        Call<GoodsListResponse> call = mRetrofitServer.getItem(mGetItemParameters);
        call.enqueue(new Callback<GoodsListResponse>() {
            @Override
            public void onResponse(Call<GoodsListResponse> call, Response<GoodsListResponse> response) {
                if (response.body() == null)
                    return;
                //服务端返回正确
                if (response.body().getNo().equals("10000")) {
                    // The field is replaced outright rather than appended to. Clicks after this
                    // point index into the new list.
                    goodsListFromServer = response.body().getData();
                    mAdapter.setDataList(goodsListFromServer);
                }
            }

            @Override
            public void onFailure(Call<GoodsListResponse> call, Throwable t) {

            }
        });
    }

    @Override
    protected String getChildTitle() {
        // Returns an empty string. The section titles are set separately in onCreate.
        return "";
    }
}
