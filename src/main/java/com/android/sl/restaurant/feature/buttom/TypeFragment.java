/*
 * Shows a pageable goods list for a chosen category and location, with a left expandable tree of
 * first-level categories, a horizontal row of second-level labels and a right-hand brand drawer.
 * Goods come from one paged endpoint in two modes: getItem sends a first-level id (the static
 * cateId), getTypeItem sends a second-level id (mCateId). isClickType records which mode the
 * refresh, load-more and drawer handlers repeat. Both modes feed handleItemData, which replaces
 * the list or appends to mMoreList according to isOnLoadMore, so isOnLoadMore and mCurrentPage
 * must be set before each request. Location results, city picks and the location and type events
 * restart goods loading at page 1.
 */
package com.android.sl.restaurant.feature.buttom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.event.CloseTypeFragmentEvent;
import com.android.sl.restaurant.common.event.LocationShopEvent;
import com.android.sl.restaurant.common.event.LocationTypeEvent;
import com.android.sl.restaurant.common.event.TypeEvent;
import com.android.sl.restaurant.common.listener.OnGoodsItemClickListener;
import com.android.sl.restaurant.common.listener.OnGroupExpandedListener;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.GetCityCodeManager;
import com.android.sl.restaurant.common.utils.GoodsManager;
import com.android.sl.restaurant.common.utils.LocationUtils;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.goodsdetail.GoodsDetailActivity;
import com.android.sl.restaurant.feature.location.SearchCityActivity;
import com.android.sl.restaurant.feature.location.SearchGoodsActivity;
import com.android.sl.restaurant.feature.widget.MyGridLayoutManager;
import com.android.sl.restaurant.model.request.GetItemParameters;
import com.android.sl.restaurant.model.response.CategoriesResponse;
import com.android.sl.restaurant.model.response.GoodsListResponse;
import com.android.sl.restaurant.model.response.GoodsResponse;
import com.android.sl.restaurant.model.response.ItemBrandResponse;
import com.android.sl.restaurant.model.response.MainResponse;
import com.bumptech.glide.Glide;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own refresh and load-more listener, its own click listener for the location and
 * search views, and the adapter's item and cart-button listener.
 */
public class TypeFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener,
        View.OnClickListener, OnGoodsItemClickListener {
    /**
     * Request code for the city picker, passed to startActivityForResult in onClick and matched
     * first in onActivityResult.
     */
    private static int SKIP_TO_SEARCH_CITY_CODE = 1;
    /**
     * Request code for the location permission request in requestLocationPermission, matched in
     * onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_CODE = 100;
    /**
     * Inflated once and kept for the fragment's whole life, so onCreateView runs the setup only on
     * its first call.
     */
    private View mTypeView;
    private SmartRefreshLayout mSmartRefreshLayout;

    private FrameLayout rl;//气泡搜索下拉框
    /**
     * 商品分类展示
     */
    HorizontalScrollView horizontalScrollView;
    HorizontalScrollView horizontalScrollViewBtn;
    LinearLayout typeLinearLayoutBtn;
    private LinearLayout layout;
    /**
     * One service proxy per fragment instance, shared by the category, goods and brand requests.
     */
    RetrofitServer retrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
    /**
     * Text views in creation order, filled by both initTypeLinearLayout and initializeType; the
     * highlight loops index into it.
     */
    List<View> positionView = new ArrayList();
    /**
     * Holds 0..n-1, one entry per first-level icon added by initializeType; its size bounds the
     * highlight loops.
     */
    List<Integer> position = new ArrayList();
    //切换fragment保持二级分类选中状态
    public static int flag = 0;
    //记录左侧选择状态
    public static int cateId = 0;
    //一级展开
    public static int child_groupId = -1;
    //二级选中
    public static int child_childId = -1;
    final Map<String, Integer> mapChild = new HashMap<>();
    final Map<String, Integer> mapGroup = new HashMap<>();
    /**
     * Set true by a second-level label tap and false by a first-level icon tap; a group click in
     * the left list leaves it as it was.
     */
    private boolean isClickType;//是否点击二级分类
    private TypeExpandableListViewAdapter mExpandAdapter;
    private ExpandableListView mExpandableListView;
    private RecyclerView typeDrawerRecyclerView;
    private TypeFragmentAdapter mAdapter;
    private LinearLayout mNoGoodsLayout;
    /**
     * Category tree from the last successful categories request; onGroupClick indexes it by group
     * position and onTypeEvent by newSecond.
     */
    private List<CategoriesResponse.DataBean> mCategoriesList;
    private List<CategoriesResponse.DataBean.NodesBean> secondCategoriseList;//二级品类列表数据
    private List<MainResponse.DataBean.SLCategoryListBean> slCategoryListBeans;//一级品类列表数据
    private List<MainResponse.DataBean.SLCategoryListBean> slCategoryListBeansCurrent = new ArrayList<>();
    /**
     * The list the adapter currently shows. onItemClick and onShopClick index it by adapter
     * position, so handleItemData points it at the merged list after a load-more.
     */
    private ArrayList<GoodsResponse> mGoodsList;
    /**
     * Stays null until the first onLoadMore, which copies mGoodsList into it so the next page can
     * be appended.
     */
    private ArrayList<GoodsResponse> mMoreList;
    private boolean isOnLoadMore;//是否为加载更多
    /**
     * Set once a categories response succeeds; onTypeEvent relies on it before indexing
     * mCategoriesList.
     */
    private boolean isLoadedForType;//是否已有品类信息
    /**
     * One-based page index sent as the request index; only reset to 1, incremented by onLoadMore,
     * and decremented on a failed load-more.
     */
    private int mCurrentPage = 1;
    /**
     * Second-level id used by getTypeItem; set by a label tap, a group click or onTypeEvent.
     */
    private int mCateId = 0;
    private int mfirstCateId = 0;
    /**
     * Category id sent to the brand request; a first-level icon tap resets it to 0.
     */
    private int mBrandCateId = 0;
    private TypeDrawerAdapter typeDrawerAdapter;
    private TextView mLocationTextView;
    /**
     * Group position of the last left-list click, kept so onTypeEvent can find the same group
     * again.
     */
    private int newSecond = 0;//记录二级位置
    /**
     * Index of the last tapped second-level label, used with newSecond in onTypeEvent.
     */
    private int newThird = 0;//记录三级位置
    /**
     * Written by getAndroidScreenProperty as the screen width in dp.
     */
    int screenWidth;
    //品牌选择
    private TextView BrandCommit;
    private DrawerLayout drawerLayout;
    private TextView screenTextView;
    private CheckBox FilterRulePriceRadioButton;
    private CheckBox FilterRuleSaleRadioButton;
    /**
     * Sent unchanged with both kinds of goods request.
     */
    int FilterRule; //搜索过滤条件
    /**
     * Brand name from the drawer. It is null until a brand is picked and "" after a clear;
     * TextUtils.isEmpty treats both as no brand.
     */
    String ItemBrandName;
    //权限申请
    private TextView firstTouchTextView;
    private TextView firstTouchSaleTextView;
    /**
     * Only the first entry is read, when returning from the app settings page.
     */
    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Kept so onActivityResult can dismiss the settings prompt if it is still showing when the
     * permission comes back granted.
     */
    private AlertDialog dialog;
    /**
     * Created in initializeLocation and stopped in onDestroyView.
     */
    LocationUtils locationUtils;

    public static TypeFragment newInstance() {

        Bundle args = new Bundle();

        TypeFragment fragment = new TypeFragment();
        // The arguments bundle is empty; all state comes from fields, statics and events.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v("LCB", "加载TypeFragment！！！！！");
        // Registering in onCreate, with the unregister in onDestroy, means events are delivered
        // for the fragment's whole life, including while its view is detached.
        register();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // A later call, after onDestroyView detached the view, returns the same view without
        // requesting permissions, data or location again.
        if (mTypeView == null) {
            // Inflated with no parent so the view is not attached here; the container attaches the
            // returned view.
            mTypeView = inflater.inflate(R.layout.fragment_type, null);
            //6.0以后版本需要动态申请定位权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestLocationPermission();

                Log.v("LCB", "申请权限！");

            } else {
                initializeLocation();//初始化拿定位

            }
            // initializeUI must come first because implementLeftList and the permission and
            // network callbacks use the views it looks up.
            initializeUI(mTypeView);//初始化UI

            // The categories requests start here but answer later on the main thread, so
            // implementLeftList below creates mExpandAdapter before any response can reach
            // setCategoriesData.
            initializeData();       //初始化数据

            implementLeftList();

            // secondCategoriseList is the empty list made by initializeData at this point, so this
            // only clears the label row.
            initTypeLinearLayout();
        }
        return mTypeView;
    }

    // 刷新二级菜单
    private void initTypeLinearLayout() {
        // The label row is rebuilt from scratch each time a first-level group is chosen, and a
        // group without nodes leaves it empty.
        typeLinearLayoutBtn.removeAllViews();
        // Null only before initializeData runs; initializeUI reaches this point in that state.
        if (secondCategoriseList == null) return;
        // Builds one wrapper and one text view per second-level node, in list order.
        for (int i = 0; i < secondCategoriseList.size(); i++) {
            final int finalI = i;
            Context context = getContext();
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams linearLayout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.setLayoutParams(linearLayout_params);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            // The margins still take effect because the same params object was given to
            // setLayoutParams and is read only at layout.
            linearLayout_params.setMargins(10, 4, 10, 4);

            TextView textView = new TextView(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(Color.BLACK);
            textView.setId(i);
            textView.setText(secondCategoriseList.get(i).getCategName());
            linearLayout.addView(textView);
            positionView.add(textView);
            typeLinearLayoutBtn.addView(linearLayout);
            textView.setOnClickListener(this);//刷新二级标签再绑定事件

            // A label tap loads page 1 of goods for that node's id, sets isClickType so refresh,
            // load-more and drawer actions repeat getTypeItem, and stores the index in flag and
            // newThird for onTypeEvent.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCateId = secondCategoriseList.get(finalI).getCateId();
                    isOnLoadMore = false;
                    mCurrentPage = 1;
                    getTypeItem(mCateId);
                    isClickType = true;
                    //点亮颜色
                    flag = finalI;
                    newThird = finalI;
                    for (int t = 0; t < position.size(); t++) {
                        if (t == position.get(finalI)) {
                            ((TextView) positionView.get(finalI)).setTextColor(Color.RED);
                        } else {
                            ((TextView) positionView.get(t)).setTextColor(Color.BLACK);
                        }
                    }

                }
            });

        }
    }

    //加载一级二级数据通知广播，添加一级布局用于左右滑动
    private void initializeType() {
        // Returns until a TypeEvent has supplied the first-level list.
        if (slCategoryListBeans == null) {
            return;
        }
        // Shares the same list object; nothing is copied.
        slCategoryListBeansCurrent = slCategoryListBeans;
        for (int i = 0; i < slCategoryListBeansCurrent.size(); i++) {
            Log.v("LCB", "品类数据更新~~~~~~");
            // The value stored equals the index, so position.get(i) returns i for each first-level
            // entry.
            position.add(i);
            final int finalI = i;
            Context context = getContext();
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams linearLayout_params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            linearLayout.setLayoutParams(linearLayout_params);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout_params.setMargins(20, 4, 20, 4);

            ImageView imageView = new ImageView(context);
            TextView textView = new TextView(context);

            // Each icon gets an equal share of the screen width in pixels and a fixed height of
            // 150 px; with a 1080 px screen and 6 categories each icon is 180 px wide.
            ViewGroup.LayoutParams imageViewParams = new ViewGroup.LayoutParams(getAndroidScreenProperty() / slCategoryListBeansCurrent.size(), 150);
            imageView.setLayoutParams(imageViewParams);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            textView.setTextColor(Color.BLACK);
            textView.setId(i);
            linearLayout.addView(imageView);
            linearLayout.addView(textView);//线性布局中添加view

            positionView.add(textView);

            layout.addView(linearLayout);
            // Glide loads the image asynchronously and fills the view when ready.
            Glide.with(context).load(slCategoryListBeansCurrent.get(i).getCateImage()).into(imageView);
            textView.setText(slCategoryListBeansCurrent.get(i).getCateName());

            imageView.setOnClickListener(this);//刷新二级标签再绑定事件

            // An icon tap stores the first-level id in the static cateId, reloads the category
            // tree under it (which then requests page 1 of goods by that id) and sets isClickType
            // false so later refreshes use getItem.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cateId = slCategoryListBeansCurrent.get(finalI).getCateId();
                    isOnLoadMore = false;
                    mCurrentPage = 1;
                    getTheSpecifiedCategories();
                    isClickType = false;
                    //点亮颜色
                    flag = finalI;
                    // With position [0, 1, 2] and finalI 1, t = 1 matches and view 1 turns red
                    // while views 0 and 2 turn black.
                    for (int t = 0; t < position.size(); t++) {
                        if (t == position.get(finalI)) {
                            ((TextView) positionView.get(finalI)).setTextColor(Color.RED);
                        } else {
                            ((TextView) positionView.get(t)).setTextColor(Color.BLACK);
                        }

                    }

                    // Scrolls 50 px per index, less 50: flag 3 gives 100 px, and flag 0 gives -50,
                    // which HorizontalScrollView clamps to 0.
                    horizontalScrollView.scrollTo(50 * flag - 50, 0);
                    mBrandCateId = 0;
                }
            });

        }
        if (flag > -1 && positionView.size() > 0) {
            Message m = new Message();
            m.arg2 = 3;
        }
    }

    /**
     * 输入firstPosition，判断对应的textview改变背景色
     */
    private void changeTextColor(List<Integer> fPostion, boolean open) {

        // Indexes positionView by count, not by the values in fPostion, so it resets the first
        // fPostion.size() views to black.
        if (open) {
            for (int i = 0; i < fPostion.size(); i++) {
                ((TextView) positionView.get(i)).setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void register() {
        EventBus.getDefault().register(this);
    }

    /**
     * Looks up the views, wires every listener and adapter, then clears the label row;
     * implementLeftList relies on mExpandableListView assigned here.
     */
    private void initializeUI(View mTypeView) {

        horizontalScrollViewBtn = mTypeView.findViewById(R.id.HorizontalScrollViewBtn);
        typeLinearLayoutBtn = mTypeView.findViewById(R.id.typeLinearLayoutBtn);
        rl = mTypeView.findViewById(R.id.frameLayout);//渐变气泡栏位

        drawerLayout = ((DrawerLayout) mTypeView.findViewById(R.id.drawerLayout));
        //设置slideMenu监听
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            // Closing the drawer always reloads page data from page 1 with the current brand and
            // filter, in whichever mode was last chosen.
            @Override
            public void onDrawerClosed(View drawerView) {
                isOnLoadMore = false;
                mCurrentPage = 1;
                if (isClickType) {
                    getTypeItem(mCateId);
                } else {
                    getItem(cateId);
                }
                drawerLayout.closeDrawer(Gravity.END);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        //品牌清空
        TextView BrandCancel = (TextView) mTypeView.findViewById(R.id.BrandCancel);
        // Clearing the brand reloads page 1 in the current mode with no brand, resets the drawer
        // adapter's static selection and closes the drawer.
        BrandCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Set to "" rather than null; the goods requests send this value as the brand.
                ItemBrandName = "";
                isOnLoadMore = false;
                mCurrentPage = 1;
                if (isClickType) {
                    getTypeItem(mCateId);
                } else {
                    getItem(cateId);
                }
                TypeDrawerAdapter.positionCurrent = -1;
                drawerLayout.closeDrawer(Gravity.END);
            }
        });
        //品牌确定
        BrandCommit = mTypeView.findViewById(R.id.BrandCommit);
        BrandCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A brand must have been picked in the drawer, which stores it through the item
                // click listener set in getItemBrand.
                if (TextUtils.isEmpty(ItemBrandName)) {
                    Toast.makeText(getContext(), "请选择一个品牌", Toast.LENGTH_SHORT).show();
                    return;
                }
                isOnLoadMore = false;
                mCurrentPage = 1;
                if (isClickType) {
                    getTypeItem(mCateId);
                } else {
                    getItem(cateId);
                }
                drawerLayout.closeDrawer(Gravity.END);
            }

        });
        typeDrawerRecyclerView = (mTypeView.findViewById(R.id.end_drawer));
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(getActivity(), 1);
        typeDrawerRecyclerView.setLayoutManager(layoutManager);

        // Both views route to onClick(View), which picks the action by view id.
        mTypeView.findViewById(R.id.typeLocationLayout).setOnClickListener(this);
        mTypeView.findViewById(R.id.mainSearchTextView).setOnClickListener(this);
        mLocationTextView = (TextView) mTypeView.findViewById(R.id.typeLocationTextView);
        mNoGoodsLayout = (LinearLayout) mTypeView.findViewById(R.id.typeNoGoodsLayout);

        mExpandableListView = (ExpandableListView) mTypeView.findViewById(R.id.expandList);
        mSmartRefreshLayout = (SmartRefreshLayout) mTypeView.findViewById(R.id.typeSmartRefreshLayout);
        //刷新和加载更多监听
        mSmartRefreshLayout.setOnRefreshListener(this);
        mSmartRefreshLayout.setOnLoadMoreListener(this);

        RecyclerView mTypeRecyclerView = (RecyclerView) mTypeView.findViewById(R.id.typeRecyclerView);

        mTypeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new TypeFragmentAdapter(getContext(), rl);
        mAdapter.setGoodsItemClickListener(this);
        mTypeRecyclerView.setAdapter(mAdapter);

        // secondCategoriseList is still null here because initializeData runs later, so this only
        // empties the row.
        initTypeLinearLayout();
    }

    private void initializeLocation() {
        // Each call makes a new helper; onCreateView calls this at most once per fragment.
        locationUtils = new LocationUtils(getContext());
        //获取当前位置省市区
        locationUtils.setLocationListener(new LocationUtils.ReceiveLocationListener() {
            @Override
            public void onReceiveLocation(String l_province, String l_city, String l_district) {
                // An empty province falls back to the last stored location, or to a fixed default
                // city when none is stored; the district is cleared in both cases.
                if (TextUtils.isEmpty(l_province)) {
                    if (TextUtils.isEmpty(DataManager.l_city)) {
                        l_province = "北京";
                        l_city = "北京市";
                        l_district = "";
                    } else {
                        l_province = DataManager.l_province;
                        l_city = DataManager.l_city;
                        l_district = "";
                    }
                }
                // Stored globally so the city picker opened from onClick gets the current location
                // as extras.
                DataManager.l_province = l_province;
                DataManager.l_city = l_city;
                DataManager.l_district = l_district;
                mLocationTextView.setText(l_city);

                //拿到cityCode给全局, 分别是省、市、区
                GetCityCodeManager getCityCodeManager = new GetCityCodeManager(getContext());
                // Computes three codes, for the province alone, the province and city, and the
                // full location including district.
                Utils.setCityCode(getCityCodeManager.getCityCode(l_province, "", "",
                        DataManager.TYPE_PROVINCE), getCityCodeManager.getCityCode(l_province, l_city, "",
                        DataManager.TYPE_CITY), getCityCodeManager.getCityCode(l_province, l_city, l_district,
                        DataManager.TYPE_AREA));

                // mCurrentPage and isOnLoadMore are left as they are; on first launch they are
                // still 1 and false.
                getItem(cateId);//拿到code重新请求数据

                // Lets other subscribers show the same city.
                LocationTypeEvent locationTypeEvent = new LocationTypeEvent();
                locationTypeEvent.setCurrentCity(l_city);
                EventBus.getDefault().post(locationTypeEvent);

            }
        });

        // Results arrive later through the listener set above.
        locationUtils.startLocation();
    }

    //初始化数据
    private void initializeData() {

        // Fresh empty lists so later code can read sizes and index without null checks; mMoreList
        // stays null until onLoadMore.
        secondCategoriseList = new ArrayList<>();

        mCategoriesList = new ArrayList<>();
        mGoodsList = new ArrayList<>();

        // cateId is static, so a first-level id chosen by an earlier instance selects the subtree
        // request here instead of the full tree.
        if (cateId != 0) {
            getTheSpecifiedCategories();
        } else {
            getAllCategories();
        }
    }

    //品类-特别品类
    private void getTheSpecifiedCategories() {
        // Requests the category tree under the static cateId and, on success, page mCurrentPage of
        // goods for it.
        final GetItemParameters parameters = new GetItemParameters();
        parameters.setCateId(cateId);
        retrofitServer.getTheSpecifiedCategories(parameters).enqueue(new Callback<CategoriesResponse>() {
            @Override
            public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
                // Retrofit gives a null body for an unsuccessful HTTP response; then nothing is
                // updated.
                if (response.body() == null) {
                    return;
                }
                // Only the response code "10000" is acted on; any other code leaves the tree and
                // the goods unchanged.
                if (response.body().getNo().equals("10000")) {
                    isLoadedForType = true;
                    mCategoriesList = response.body().getData();
                    mExpandAdapter.setCategoriesData(mCategoriesList);
                    getItem(cateId);//请求所有商品
                }
            }

            @Override
            public void onFailure(Call<CategoriesResponse> call, Throwable t) {

            }
        });
    }

    //品类-全品类
    private void getAllCategories() {
        retrofitServer.getAllCategories().enqueue(new Callback<CategoriesResponse>() {
            @Override
            public void onResponse(Call<CategoriesResponse> call, Response<CategoriesResponse> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().getNo().equals("10000")) {
                    isLoadedForType = true;
                    mCategoriesList = response.body().getData();
                    mExpandAdapter.setCategoriesData(mCategoriesList);
                    // Passes -1 rather than cateId, which is 0 on this path.
                    getItem(-1);//请求所有商品
                }
            }

            @Override
            public void onFailure(Call<CategoriesResponse> call, Throwable t) {

            }
        });
    }

    //商品列表-分页
    private void getItem(int cateId) {
        // Sends the first-level id, the page, the page size from DataManager.LOAD_MAX_NUMBER, the
        // stored region codes, the filter, the brand and store id 1. The parameter hides the
        // static cateId field.
        GetItemParameters getItemParameters = new GetItemParameters();
        getItemParameters.setFirstCateId(cateId);
        getItemParameters.setIndex(mCurrentPage);
        getItemParameters.setItemCount(DataManager.LOAD_MAX_NUMBER);
        getItemParameters.setProvinceId(DataManager.c_province);
        getItemParameters.setCityId(DataManager.c_city);
        getItemParameters.setAreaId(DataManager.c_district);
        getItemParameters.setFilterRule(FilterRule);
        getItemParameters.setItemBrandName(ItemBrandName);
        getItemParameters.setItemStoreId(1);
        // The response and failure are handled by the same methods as getTypeItem, so both modes
        // update the list the same way.
        retrofitServer.getItem(getItemParameters).enqueue(new Callback<GoodsListResponse>() {
            @Override
            public void onResponse(Call<GoodsListResponse> call, Response<GoodsListResponse> response) {
                handleItemData(response);
            }

            @Override
            public void onFailure(Call<GoodsListResponse> call, Throwable t) {
                handleItemFailure();
            }
        });
    }

    /**
     * 实现左边品类层级展开
     */
    private void implementLeftList() {
        // 去掉默认带的箭头
        mExpandableListView.setGroupIndicator(null);
        // Created here, after initializeData started the categories request; the response fills it
        // through setCategoriesData.
        mExpandAdapter = new TypeExpandableListViewAdapter();
        mExpandableListView.setAdapter(mExpandAdapter);
        mExpandAdapter.setOnGroupExpandedListener(new OnGroupExpandedListener() {
            @Override
            public void onGroupExpanded(int groupPosition) {
            }

            @Override
            public void onChildClickAble(int groupPosition) {
            }
        });
        // group item点击事件
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                // A group click stores the group's first-level id in the static cateId and its
                // nodes as the label row's data.
                cateId = mCategoriesList.get(groupPosition).getCateId();//拿到一级品类ID

                secondCategoriseList = mCategoriesList.get(groupPosition).getNodes();//拿到二级品类列表

                newSecond = groupPosition;//记录二级分类

                // With nodes, page 1 of goods loads for the first node; with no nodes no request
                // is made and the row below is emptied.
                if (secondCategoriseList != null && !secondCategoriseList.isEmpty()) {
                    mCateId = secondCategoriseList.get(0).getCateId();
                    isOnLoadMore = false;
                    mCurrentPage = 1;
                    getTypeItem(mCateId);
                }
                // Rebuilds the label row from the new secondCategoriseList.
                initTypeLinearLayout();

                // Returning true marks the click handled, so ExpandableListView does not expand or
                // collapse the group itself.
                return true;//return true不会再判断是group还是child
            }
        });
    }

    //品类数据请求
    private void getTypeItem(int cateId) {
        // Same endpoint and fields as getItem, except that the second-level id is sent as CateId
        // instead of FirstCateId.
        GetItemParameters getItemParameters = new GetItemParameters();
        getItemParameters.setCateId(cateId);//拿到二级品类ID
        getItemParameters.setIndex(mCurrentPage);
        getItemParameters.setItemCount(DataManager.LOAD_MAX_NUMBER);
        getItemParameters.setProvinceId(DataManager.c_province);
        getItemParameters.setCityId(DataManager.c_city);
        getItemParameters.setAreaId(DataManager.c_district);
        getItemParameters.setItemStoreId(1);
        getItemParameters.setFilterRule(FilterRule);
        getItemParameters.setItemBrandName(ItemBrandName);
        retrofitServer.getItem(getItemParameters).enqueue(new Callback<GoodsListResponse>() {
            @Override
            public void onResponse(Call<GoodsListResponse> call, Response<GoodsListResponse> response) {
                handleItemData(response);
            }

            @Override
            public void onFailure(Call<GoodsListResponse> call, Throwable t) {
                handleItemFailure();
            }
        });
    }

    /**
     * A failed goods request finishes the indicator it came from, and a failed next page is asked
     * for again next time.
     */
    private void handleItemFailure() {
        if (isOnLoadMore) {
            mCurrentPage = mCurrentPage - 1;
            mSmartRefreshLayout.finishLoadMore();
        } else {
            mSmartRefreshLayout.finishRefresh();
        }
        Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * 处理返回的商品数据
     */
    private void handleItemData(Response<GoodsListResponse> response) {

        // A null body returns before either indicator is finished, as does a code other than
        // "10000".
        if (response.body() == null) {
            return;
        }
        if (response.body().getNo().equals("10000")) {

            mGoodsList = response.body().getData();
            // isOnLoadMore decides whether the response is appended to mMoreList or replaces the
            // whole list. It is set true in onLoadMore and false in onRefresh and when a group or label is chosen.
            if (isOnLoadMore) {
                // With 20 items shown and a page 2 of 20, mMoreList becomes 40 entries and
                // mGoodsList points at it so position-based taps find the right item.
                mMoreList.addAll(mGoodsList);
                mAdapter.setDataList(mMoreList);
                mSmartRefreshLayout.finishLoadMore();
                mGoodsList = mMoreList;
            } else {
                // The empty-state layout is only updated when the list is replaced; an empty
                // appended page leaves it as it is.
                mNoGoodsLayout.setVisibility(mGoodsList.size() > 0 ? View.GONE : View.VISIBLE);
                mAdapter.setDataList(mGoodsList);
                mSmartRefreshLayout.finishRefresh();
            }
        }
    }

    /**
     * 实现扩展列表只开启一组
     *
     * @param groupPosition 点击组
     */
    public void expandOnlyOne(int groupPosition) {
        // Collapses every group other than groupPosition and does not expand that group itself.
        int groupLength = mExpandableListView.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < groupLength; i++) {
            if (i == groupPosition) {
                // The early return also ends the loop: with groups 0 to 4 and an empty group 2,
                // groups 0 and 1 are collapsed and 3 and 4 are left as they are.
                if (mExpandableListView.getExpandableListAdapter().
                        getChildrenCount(groupPosition) <= 0) {
                    Toast.makeText(getContext(), "二级分级列表无数据", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (mExpandableListView.isGroupExpanded(i)) {
                mExpandableListView.collapseGroup(i);
            }
        }
    }

    /**
     * 品牌
     */
    public void getItemBrand() {

        // Fetches brands for mBrandCateId in the current province and, on success, puts a new
        // adapter into the drawer whose item clicks set ItemBrandName.
        retrofitServer.GetItemBrand(mBrandCateId, DataManager.c_province).enqueue(new Callback<ItemBrandResponse>() {
            @Override
            public void onResponse(Call<ItemBrandResponse> call, Response<ItemBrandResponse> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().getNo().equals("10000")) {

                    typeDrawerAdapter = new TypeDrawerAdapter(getContext(), response.body().getData());
                    typeDrawerAdapter.setItemClickListener(new TypeDrawerAdapter.ItemClickListener() {
                        @Override
                        public void itemClickListener(int position, String content) {
                            ItemBrandName = content;
                        }
                    });
                    typeDrawerRecyclerView.setAdapter(typeDrawerAdapter);
                    Message m = new Message();
                    m.arg1 = 1;
                }
            }

            @Override
            public void onFailure(Call<ItemBrandResponse> call, Throwable t) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A view can have only one parent, so the kept view is detached here to let the next
        // onCreateView return it into a new container.
        if (mTypeView != null) {
            ((ViewGroup) mTypeView.getParent()).removeView(mTypeView);
        }
        // onCreateView skips setup while mTypeView is kept, so a later view creation does not
        // start location again.
        if (locationUtils != null) {
            locationUtils.stopLocation();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null intent ends handling, so a city result is only applied when data carries the
        // SEARCH_CITY extra.
        if (requestCode == SKIP_TO_SEARCH_CITY_CODE && resultCode == Activity.RESULT_OK) {
            //如果是重新定位就执行以下操作,如果是选择城市的话data就不为空
            if (data == null) {
                return;
            }
            String city = data.getStringExtra(DataManager.SEARCH_CITY);
            mLocationTextView.setText(city);
            // The new city's goods start from page 1.
            isOnLoadMore = false;
            mCurrentPage = 1;
            // Reloads by first-level id even if the last mode was a second-level label.
            getItem(cateId);

            LocationTypeEvent locationTypeEvent = new LocationTypeEvent();
            locationTypeEvent.setCurrentCity(city);
            EventBus.getDefault().post(locationTypeEvent);
        } else if (requestCode == 123 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //权限回调成功
            if (ContextCompat.checkSelfPermission(getActivity(),
                    permissions[0]) == PackageManager.PERMISSION_GRANTED) {
                // Returning from the app settings page opened with code 123 re-checks only the
                // fine-location permission.
                if (dialog != null && dialog.isShowing()) {
                    //处理双重弹框, 传递dialog判断是否有弹窗
                    dialog.dismiss();
                }
                Toast.makeText(getActivity(), "权限获取成功", Toast.LENGTH_SHORT).show();
            } else {
                //多次焦点都获取失败,提示手动开启
                showDialogTipUserGoToAppSettting();
            }
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-down repeats the last mode from page 1, so its response replaces the list.
        if (mSmartRefreshLayout.isEnableRefresh()) {
            isOnLoadMore = false;
            mCurrentPage = 1;
            if (isClickType) {
                getTypeItem(mCateId);
            } else {
                getItem(cateId);
            }
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Loads the next page in the last mode and marks the response for appending.
        if (mSmartRefreshLayout.isEnableLoadMore()) {
            isOnLoadMore = true;
            // A copy, so appending the next page does not change the list object held in
            // mGoodsList.
            mMoreList = new ArrayList<>(mGoodsList);
            // Incremented before the request because the request reads mCurrentPage when building
            // its parameters; page 1 becomes 2.
            mCurrentPage = mCurrentPage + 1;
            if (isClickType) {
                getTypeItem(mCateId);
            } else {
                getItem(cateId);
            }

        }
    }

    /**
     * item点击监听，跳转商品详情
     *
     * @param position 位置
     */
    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
        // Position comes from the adapter, whose data is the list last stored in mGoodsList by
        // handleItemData.
        GoodsResponse goodsResponse = mGoodsList.get(position);
        intent.putExtra(DataManager.GOODS_ITEM_ID, goodsResponse.getItemId());
        intent.putExtra(DataManager.ITEM_AREA_PRICE_ID, goodsResponse.getItemAreaPriceId());
        Utils.startActivityWithAnimation(getContext(), getActivity(), intent);
    }

    @Override
    public void onShopClick(int position) {
        // Adds the tapped goods item to the shopping cart.
        new GoodsManager(getContext(), mGoodsList.get(position), getActivity()).addShoppingCart();
    }

    @Override
    public void onClick(View v) {
        // Only the location row and the search box use this listener; other ids do nothing.
        switch (v.getId()) {
            case R.id.typeLocationLayout:
                Intent locationIntent = new Intent(getContext(), SearchCityActivity.class);
                locationIntent.putExtra(DataManager.LOCATION_PROVINCE, DataManager.l_province);
                locationIntent.putExtra(DataManager.LOCATION_CITY, DataManager.l_city);
                locationIntent.putExtra(DataManager.LOCATION_AREA, DataManager.l_district);
                // Started from the fragment, so the result comes back to this fragment's
                // onActivityResult under the same code.
                startActivityForResult(locationIntent, SKIP_TO_SEARCH_CITY_CODE);
                getActivity().overridePendingTransition(R.anim.in, R.anim.out);
                break;
            case R.id.mainSearchTextView: {
                Intent mainSearchIntent = new Intent(getContext(), SearchGoodsActivity.class);
                Utils.startActivityWithAnimation(getContext(), getActivity(), mainSearchIntent);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLocationEvent(LocationShopEvent locationShopEvent) {
        String city = locationShopEvent.getCity();
        // ASYNC delivery runs this method on a background thread, so the text view update is
        // posted to the main looper.
        new Handler(Looper.getMainLooper()).post(
                new Runnable() {
                    @Override
                    public void run() {
                        mLocationTextView.setText(city);
                    }
                });
        // These fields are written from the background thread, while the main thread reads them in
        // the other handlers.
        isOnLoadMore = false;
        mCurrentPage = 1;
        getItem(cateId);
    }

    /**
     * Delivered on the main thread, which also reads these fields. Before the category tree has
     * loaded there is no label to reselect, so the goods of the chosen first-level id load.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeEvent(TypeEvent typeEvent) {
        // Both are static, so the values outlive this instance.
        flag = typeEvent.getFlag();
        cateId = typeEvent.getcurrentCateId();

        // Only stored; the first-level icons are not rebuilt here.
        slCategoryListBeans = typeEvent.getSlCategoryListBeans();
        slCategoryListBeansCurrent = slCategoryListBeans;

        if (flag > -1 && positionView.size() > 0) {
            Message m = new Message();
            m.arg2 = 3;
        }

        isOnLoadMore = false;
        mCurrentPage = 1;
        if (!isLoadedForType) {
            getItem(cateId);
            return;
        }
        // Reselects the label from the last group click and label tap: newSecond 2 and newThird 1
        // pick node 1 of group 2.
        secondCategoriseList = mCategoriesList.get(newSecond).getNodes();
        mCateId = secondCategoriseList.get(newThird).getCateId();//二级品类id
        getTypeItem(mCateId);//依据flag取二级品类id进行加载初始数据

        if (slCategoryListBeansCurrent.size() > 0) return;

        Message m = new Message();
        m.arg1 = 0;

    }

    /**
     * 关闭整个fragment页面
     *
     * @param closeTypeFragmentEvent
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onCloseTypeFragmentEvent(CloseTypeFragmentEvent closeTypeFragmentEvent) {

        Message m = new Message();
        m.arg2 = 2;
        Log.d("LCB", "onCloseTypeFragmentEvent: ");

    }

    /**
     * 取消EventBus绑定
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("LCB", "onDestroy: ");
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 当权限被拒绝一次后调用此方法显示dialog提示信息
     */
    private void showDialogTipUserRequestPermission() {
        new AlertDialog.Builder(getActivity())
                .setTitle("定位权限不可用")
                .setMessage("请开启定位")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Asks for the permission again through startRequestPermission.
                        startRequestPermission();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).setCancelable(false).show();
    }

    /**
     * 开始提交请求权限
     */
    private void startRequestPermission() {
        ActivityCompat.requestPermissions(getActivity(), permissions, 321);
    }

    /**
     * 当权限被拒绝两次后调用此方法显示dialog
     */
    private void showDialogTipUserGoToAppSettting() {

        // Kept in dialog so onActivityResult can dismiss it; setCancelable(false) means only a
        // button closes it.
        dialog = new AlertDialog.Builder(getActivity())
                .setTitle("存储权限不可用")
                .setMessage("请在-应用设置-权限-中，允许支付宝使用存储权限来保存用户数据")
                .setPositiveButton("立即开启", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        goToAppSetting();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCancelable(false).show();
    }

    /**
     * 跳转到系统权限页面
     */
    private void goToAppSetting() {

        // Opens the system details page for this app's package; code 123 brings the permission
        // re-check in onActivityResult on return.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 123);


    }

    /**
     * Location starts only when both coarse and fine location are granted. Otherwise both are
     * requested, and the answer arrives in onRequestPermissionsResult under
     * LOCATION_PERMISSION_CODE.
     */
    public void requestLocationPermission() {
        // 检查该权限是否已经获取
        int coarseLocation = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
        int fineLocation = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
        // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
        if (coarseLocation == PackageManager.PERMISSION_GRANTED && fineLocation == PackageManager.PERMISSION_GRANTED) {
            // 已经获取权限
            initializeLocation();
        } else {
            // 未获取权限
            Toast.makeText(getContext(), "没有权限,请手动开启定位权限", Toast.LENGTH_SHORT).show();
            // 申请授权，参数为要申请的权限，权限申请请求码
            requestPermissions(
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION_CODE);
        }
    }

    /**
     * 响应授权
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled; any other code does nothing here.
        switch (requestCode) {
            case LOCATION_PERMISSION_CODE:
                // grantResults follows the order requested in requestLocationPermission, so index 0
                // is coarse location.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initializeLocation();
                } else {
                    Toast.makeText(getContext(), "获取位置权限失败，请手动开启", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }

    public int getAndroidScreenProperty() {
        // Returns the screen width in pixels and stores the width in dp in screenWidth: 1080 px at
        // density 3.0 returns 1080 and sets 360.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;         // 屏幕宽度（像素）
        int height = dm.heightPixels;       // 屏幕高度（像素）
        float density = dm.density;         // 屏幕密度
        int densityDpi = dm.densityDpi;     // 屏幕密度DPI
        // 屏幕宽度算法:屏幕宽度（像素）/屏幕密度
        screenWidth = (int) (width / density);  // 屏幕宽度(dp)

        return width;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);


    }

    public void childBackground(int groupId, int childId) {
    }


}
