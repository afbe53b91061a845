/*
 * Shows the member's often-bought goods in a pull-to-refresh list. The layout is inflated and
 * wired once and then kept in cacheBuyView. Each onResume, pull-down refresh and pull-up load-more
 * calls getItem, which posts the member's VIP id and DataManager's static province and city to the
 * server. A successful reply replaces goodsListFromServer and passes that same list to
 * TypeFragmentAdapter. The row click callbacks then look items up in the field by adapter
 * position.
 */
package com.android.sl.restaurant.feature.buttom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.listener.OnGoodsItemClickListener;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.GoodsManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.goodsdetail.GoodsDetailActivity;
import com.android.sl.restaurant.model.request.CommentParameters;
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

public class OftenBuyFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    public TypeFragmentAdapter mAdapter;
    private boolean isGetData = false;
    private LinearLayout mNoGoodsLayout;
    private SmartRefreshLayout smartRefreshLayout;
    private ArrayList<GoodsResponse> goodsListFromServer;
    private boolean isOnLoadMore = false;
    /**
     * Kept across onCreateView calls, so a later request for the fragment's view returns the same
     * view, adapter and list instead of inflating and wiring them again.
     */
    private View cacheBuyView;

    /**
     * Builds the fragment with an empty argument bundle; nothing in this class reads arguments.
     */
    public static OftenBuyFragment newInstance() {
        Bundle args = new Bundle();
        OftenBuyFragment fragment = new OftenBuyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates and wires the layout; initializeData runs first so the list
        // field exists before any row can be clicked.
        if (cacheBuyView == null) {
            cacheBuyView = inflater.inflate(R.layout.fragment_buy, null);
            initializeData();
            initializeUI(cacheBuyView);
        }
        return cacheBuyView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from GoodsDetailActivity, started by a row
        // click, shows a fresh list.
        getItem();
    }

    @Override
    public void onPause() {
        super.onPause();
        isGetData = false;
    }

    private void initializeData() {
        goodsListFromServer = new ArrayList<>();
    }

    private void initializeUI(View cacheBuyView) {
        smartRefreshLayout = (SmartRefreshLayout) cacheBuyView.findViewById(R.id.mainSmartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);
        mNoGoodsLayout = (LinearLayout) cacheBuyView.findViewById(R.id.typeNoGoodsLayout);
        RecyclerView goodsRecyclerView = (RecyclerView) cacheBuyView.findViewById(R.id.mainGoodsRecyclerView);
        goodsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new TypeFragmentAdapter(getActivity());
        mAdapter.setGoodsItemClickListener(new OnGoodsItemClickListener() {
            @Override
            public void onItemClick(int item) {
                Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
                // The adapter position indexes goodsListFromServer directly, which relies on the
                // adapter showing the list last assigned to that field, in the same order.
                GoodsResponse goodsResponse = goodsListFromServer.get(item);
                intent.putExtra(DataManager.GOODS_ITEM_ID, goodsResponse.getItemId());
                intent.putExtra(DataManager.ITEM_AREA_PRICE_ID, goodsResponse.getItemAreaPriceId());
                Utils.startActivityWithAnimation(getContext(), getActivity(), intent);
            }

            @Override
            public void onShopClick(int item) {
                // Adds the tapped goods to the cart through GoodsManager; this fragment's own list
                // is left as it is.
                new GoodsManager(getContext(), goodsListFromServer.get(item), getActivity()).addShoppingCart();
            }
        });
        goodsRecyclerView.setAdapter(mAdapter);
    }

    private void getItem() {
        // The preferences are read again on every request, so a VIP id stored since the last fetch
        // is picked up on the next resume or refresh.
        DataManager dataManager = new DataManager(getContext().getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));
        RetrofitServer retrofitServer =
                RetrofitHost.getRetrofit().create(RetrofitServer.class);
        CommentParameters parameters = new CommentParameters();
        parameters.setVipId(dataManager.getVipID());
        parameters.setProvinceId(DataManager.c_province);
        parameters.setCityId(DataManager.c_city);
        // Province and city come from DataManager's static fields, while the area is always sent
        // as -1.
        parameters.setAreaId(-1);
        Log.v("LCB", "OOOOOOftenBuy:::::::");
        Call<GoodsListResponse> call = retrofitServer.getOftenBuyItemList(parameters);
        call.enqueue(new Callback<GoodsListResponse>() {
            @Override
            public void onResponse(Call<GoodsListResponse> call, Response<GoodsListResponse> response) {
                // Every reply closes the indicator; only a body whose code is "10000" replaces the
                // list.
                // isOnLoadMore was set by the gesture that started the request. Requests from
                // onResume keep the last value.
                if (isOnLoadMore) {
                    smartRefreshLayout.finishLoadMore();
                } else {
                    smartRefreshLayout.finishRefresh();
                }
                // A reply without a body, such as one with an HTTP error status, leaves the
                // current list on screen.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getNo().equals("10000")) {
                    goodsListFromServer = response.body().getData();
                    Log.v("LCB", "oftenBuy:::::::");
                    mAdapter.setDataList(goodsListFromServer);
                }
            }

            @Override
            public void onFailure(Call<GoodsListResponse> call, Throwable t) {
                if (isOnLoadMore) {
                    smartRefreshLayout.finishLoadMore();
                } else {
                    smartRefreshLayout.finishRefresh();
                }
                // Any network or conversion failure shows a short toast and keeps the current
                // list.
                Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Load-more refetches the same whole list as a refresh does; only the indicator that the
        // reply closes differs.
        isOnLoadMore = true;
        getItem();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        isOnLoadMore = false;
        getItem();
    }
}
