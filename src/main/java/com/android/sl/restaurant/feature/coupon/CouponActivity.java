/*
 * Shows the signed-in member's coupons in a three-tab list. Each tab click sets a server status
 * code and a tab index, moves the underline under that tab, and requests the coupons for that
 * status. The request goes through Retrofit with the VIP id stored via DataManager. A successful
 * reply replaces the list held by CouponAdapter, while a failure empties it. The first request is
 * sent in onCreate with the usable status, before the adapter exists; this works because the reply
 * arrives asynchronously after onCreate returns.
 */
package com.android.sl.restaurant.feature.coupon;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.model.response.CouponResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * the type coupon activity
 */
public class CouponActivity extends BaseActivity {

    /**
     * 布局控件对象
     */
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.RecyclerViewList)
    RecyclerView recyclerView;
    @BindView(R.id.UnderLineTextView)
    TextView UnderLineTextView;
    /**
     * 列表数据对象
     */
    private List<CouponResponse.DateBean> dateBeans = new ArrayList();
    /**
     * 列表数据适配器
     */
    private CouponAdapter couponAdapter;
    /**
     * 选中项维护
     */
    private int couponStatus = 2;
    /**
     * Tab position from 0 to 2 for the underline; it starts at 0, which matches the initial status
     * 2.
     */
    private int mCurrentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // couponStatus starts at 2, which is the status of the "usable" tab, so the first list shown
        // matches the first tab.
        postData(couponStatus);
        // Must run in onCreate so couponAdapter is set before postData's callback calls Updata on
        // it.
        initializeUI();
    }

    /**
     * 初始化界面控件
     */
    private void initializeUI() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the empty dateBeans list; later replies give it new lists
        // through Updata instead of changing this one.
        couponAdapter = new CouponAdapter(this, dateBeans);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(couponAdapter);
    }

    /**
     * 针对三个选项设置点击事件
     */
    @OnClick({R.id.CouponUsable, R.id.CouponUsed, R.id.CouponUnavailable})
    public void onClick(View view) {
        // couponStatus is the status code sent to the server (usable 2, used 1, unavailable 3).
        // mCurrentIndex is the tab position from 0 to 2, used only to place the underline.
        switch (view.getId()) {
            case R.id.CouponUsable:
                couponStatus = 2;
                mCurrentIndex = 0;
                smartRefreshLayout.autoRefresh();
                break;
            case R.id.CouponUsed:
                couponStatus = 1;
                mCurrentIndex = 1;
                smartRefreshLayout.autoRefresh();
                break;
            case R.id.CouponUnavailable:
                couponStatus = 3;
                mCurrentIndex = 2;
                smartRefreshLayout.autoRefresh();
                break;
            // An unknown id keeps the previous status and index, so the same list is moved to and
            // loaded again.
            default:
                break;
        }
        // Runs for every id, including the default case; it moves the underline and also sends the
        // request for couponStatus.
        moveSpecifiedIndex(couponStatus);
    }

    /**
     * 移动下划线
     */
    private void moveSpecifiedIndex(int status) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Each tab is a third of the screen width; on a 1080-pixel screen that is 360, scaled to
        // 356.4, so index 2 gives an x offset of 712.8.
        int tabWidth = outMetrics.widthPixels / 3;
        Double tab = (tabWidth * 0.99);
        // Start and end x are the same offset, so the underline is held at mCurrentIndex times the
        // tab width for the whole animation; setFillAfter keeps it there once the animation ends.
        Animation animation = new TranslateAnimation(tab.floatValue() * mCurrentIndex, tab.floatValue() * mCurrentIndex, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(150);
        UnderLineTextView.startAnimation(animation);
        // Because the request is sent here, every underline move also reloads the list for the
        // given status.
        postData(status);
    }

    /**
     * 根据选中索引项判断是哪个列表的数据
     *
     * @param status 选中索引属性
     */
    private void postData(int status) {
        DataManager dataManager = new DataManager(getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));
        RetrofitServer retrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        retrofitServer.GetCoupon(dataManager.getVipID(), status).enqueue(new Callback<CouponResponse>() {
            @Override
            public void onResponse(Call<CouponResponse> call, Response<CouponResponse> response) {
                // Retrofit gives a null body for non-success HTTP responses; in that case the
                // current list stays and no toast is shown.
                if (response.body() == null) {
                    return;
                }
                // Only the code "10000" counts as success; any other code shows the server's
                // message and keeps the current list.
                if (response.body().getNo().equals("10000")) {
                    dateBeans = response.body().getData();
                    couponAdapter.Updata(dateBeans);
                } else {
                    Toast.makeText(CouponActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CouponResponse> call, Throwable t) {
                // The chosen tab's coupons are unknown, so no other tab's list stays shown.
                dateBeans = new ArrayList<>();
                couponAdapter.Updata(dateBeans);
                Toast.makeText(CouponActivity.this, "获取优惠券失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected String getChildTitle() {
        return "我的优惠券";
    }
}
