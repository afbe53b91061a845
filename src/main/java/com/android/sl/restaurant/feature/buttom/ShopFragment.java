/*
 * Shows the user's shopping cart, grouped by store, and keeps the server's copy in step with every
 * choice made on screen. getAllShoppingCart fetches the cart for the stored vip id and location.
 * sortGoodsList puts the invalid group last in goodsList, which feeds ShopFragmentAdapter. Adapter
 * callbacks and the select-all checkbox send choose-status, buy-count and delete requests, and a
 * successful delete fetches the cart again. The settle button filters the chosen goods, sums their
 * freight and opens GoodsOrderActivity, while EventBus events for login, goods, location and order
 * changes also trigger a reload.
 */
package com.android.sl.restaurant.feature.buttom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.event.GenerateOrderEvent;
import com.android.sl.restaurant.common.event.GoodsInfoEvent;
import com.android.sl.restaurant.common.event.LocationShopEvent;
import com.android.sl.restaurant.common.event.LocationTypeEvent;
import com.android.sl.restaurant.common.event.LoginEvent;
import com.android.sl.restaurant.common.event.SwitchFragmentEvent;
import com.android.sl.restaurant.common.listener.OnValueChangeListener;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.CityUtils;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.GetCityCodeManager;
import com.android.sl.restaurant.common.utils.JsonFileReader;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.buttom.shoplist.StickyHeaderListView;
import com.android.sl.restaurant.feature.order.GoodsOrderActivity;
import com.android.sl.restaurant.feature.user.LoginActivity;
import com.android.sl.restaurant.model.request.AddShoppingCartParameters;
import com.android.sl.restaurant.model.request.DeleteShoppingCartParameters;
import com.android.sl.restaurant.model.request.UpdateShoppingCartBuyCountParameters;
import com.android.sl.restaurant.model.request.UpdateShoppingCartChooseStatusParameters;
import com.android.sl.restaurant.model.response.CommonResponse;
import com.android.sl.restaurant.model.response.GetAllShoppingCartResponse;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements OnItemClickListener so that clicks on both confirmation dialogs built in initializeUI
 * arrive in onItemClick, which tells them apart by the dialog object.
 */
public class ShopFragment extends Fragment implements OnItemClickListener {

    private LinearLayout shopLayout;
    private LinearLayout editLayout;
    private SmartRefreshLayout mSmartRefreshLayout;

    private StickyHeaderListView mListView;
    private ShopFragmentAdapter mAdapter;
    private LinearLayout mListViewLayout;
    private LinearLayout totalBottomLayout;
    private CheckBox totalCheckBox;
    private TextView totalPriceTextView;
    /**
     * Number of chosen items as last reported by the adapter's onChange; the settle button refuses
     * to proceed while it is below 1.
     */
    private int mTotalCount;
    private double mTotalAmount;
    private Button totalAccountButton;
    private String totalAccountButtonName;
    private int totalAccountButtonNumber;
    private TextView locationTextView;

    private boolean isEditable;             // 当前编辑状态
    private boolean isHasInvalidGoods;      // 是否有无效商品
    /**
     * Ids handed over by the adapter's onDeleteInvalidGoods, kept here until the user confirms
     * mInvalidAlertView.
     */
    private List<Integer> mItemAreaPriceIdList;

    /**
     * Confirms deleting the chosen goods in edit mode.
     */
    private AlertView mAlertView;
    /**
     * Confirms deleting the invalid goods group.
     */
    private AlertView mInvalidAlertView;

    /**
     * Freight summed over chosen items by getFreight just before the order screen is opened.
     */
    private double mFreight;
    /**
     * Root view inflated once and reused, so the fragment keeps its UI and listeners when its view
     * is destroyed and created again.
     */
    private View cacheShopView;

    /**
     * Store groups currently shown: valid stores in server order, then at most one group whose
     * itemStoreId is -1. Adapter group and child positions index into this list.
     */
    private ArrayList<GetAllShoppingCartResponse.DataBean.StoreListBean> goodsList;

    /**
     * The Bundle is empty; no arguments are read by this fragment.
     */
    public static ShopFragment newInstance() {
        Bundle args = new Bundle();

        ShopFragment fragment = new ShopFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 第一次初始化
        if (cacheShopView == null) {
            cacheShopView = inflater.inflate(R.layout.fragment_shop, null);

            // EventBus registration and UI setup happen only on the first inflate, so subscribers
            // are not registered twice. getAllShoppingCart runs before setListViewAdapter, which
            // is workable because Retrofit on Android delivers enqueue callbacks on the main
            // thread after onCreateView has returned and mAdapter exists.
            this.register();
            this.initializeUI(cacheShopView);
            this.getAllShoppingCart();
            this.setListViewAdapter();
        }

        // On later calls the cached view is returned unchanged; onDestroyView has already detached
        // it from its old parent.
        return cacheShopView;
    }

    private void register() {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initializeUI(View view) {
        isHasInvalidGoods = false;

        // Label of the bottom button; the edit toggle switches it between settle and delete.
        totalAccountButtonName = "结算";
        // Positional-constructor dialog with one "确定" entry; this fragment is its click listener.
        mAlertView = new AlertView(
                "",
                "确定删除该商品？",
                "取消", new String[]{"确定"}, null,
                this.getContext(),
                AlertView.Style.Alert,
                this).setCancelable(true);

        // Built with a destructive "确定" entry and no others, also reporting to this fragment.
        mInvalidAlertView = new AlertView.Builder().setContext(this.getContext())
                .setStyle(AlertView.Style.Alert)
                .setMessage("确定删除失效商品？")
                .setCancelText("取消")
                .setDestructive("确定").setOthers(null)
                .setOnItemClickListener(this)
                .build();

        // Shared by the picker callback below to turn province, city and district names into
        // codes.
        final GetCityCodeManager codeManager = new GetCityCodeManager(this.getContext());

        LinearLayout selectCityLayout = (LinearLayout) view.findViewById(R.id.shopLocationLayout);
        selectCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityConfig cityConfig = new CityConfig.Builder()
                        .showBackground(false)
                        .build();
                CityPickerView.getInstance().setConfig(cityConfig);

                final CityUtils cityUtils = new CityUtils(getContext());
                // The province, city and district lists in CityUtils' static fields are rebuilt
                // from province.json on every click before the picker is shown.
                String province = JsonFileReader.getJson(getContext(), "province.json");
                CityUtils.parseJson(province);

                CityUtils.pvOptions = new OptionsPickerView.Builder(ShopFragment.this.getContext(), new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The three indexes walk the nested lists: province from provinceBeanList,
                        // city from cityList at the province index, district from districtList at
                        // province then city index.
                        String province = CityUtils.provinceBeanList.get(options1);
                        String city = CityUtils.cityList.get(options1).get(option2);
                        String district = CityUtils.districtList.get(options1).get(option2).get(options3);

                        locationTextView.setText(city);

                        // Codes are looked up at province, city and area level, passing empty
                        // strings for the parts a level does not use.
                        Utils.setCityCode(codeManager.getCityCode(province, "", "", DataManager.TYPE_PROVINCE),
                                codeManager.getCityCode(province, city, "", DataManager.TYPE_CITY),
                                codeManager.getCityCode(province, city, district, DataManager.TYPE_AREA));
                        // The cart is fetched again and the chosen city is broadcast to other
                        // subscribers as a LocationShopEvent.
                        getAllShoppingCart();

                        LocationShopEvent event = new LocationShopEvent();
                        event.setCity(city);
                        EventBus.getDefault().post(event);
                    }
                }).setTitleText("城市选择")
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setSubCalSize(18)
                        .setTitleSize(20)
                        .setTitleColor(Color.BLACK)
                        .setContentTextSize(18)
                        .build();

                // Picker columns are linked, so the city and district columns follow the chosen
                // province.
                CityUtils.pvOptions.setPicker(CityUtils.provinceBeanList, CityUtils.cityList, CityUtils.districtList);
                cityUtils.showPicker();

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        // Also written from onLocationSuccessEvent, which posts to the main looper to do so.
        locationTextView = (TextView) view.findViewById(R.id.shopLocationTextView);

        editLayout = (LinearLayout) view.findViewById(R.id.shopEditLayout);
        final TextView editTextView = (TextView) view.findViewById(R.id.shopEditTextView);
        editTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode only changes the labels here; the bottom button's click handler reads
                // isEditable to choose between settling and deleting.
                isEditable = !isEditable;
                String edit = isEditable ? "完成" : "编辑";
                totalAccountButtonName = isEditable ? "删除" : "结算";

                editTextView.setText(edit);
                // The button shows the label with the chosen count, for example "删除(3)" in edit
                // mode with three items chosen.
                totalAccountButton.setText(String.format("%s(%d)", totalAccountButtonName, totalAccountButtonNumber));
            }
        });

        shopLayout = (LinearLayout) view.findViewById(R.id.shopLayout);
        Button shopButton = (Button) view.findViewById(R.id.shopButton);
        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login state is read from the shared preferences file on each click, so a login
                // made elsewhere is seen without a restart.
                DataManager userManager = new DataManager(getContext().getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));

                // 已登录则去商城
                if (userManager.isLogin()) {
                    SwitchFragmentEvent event = new SwitchFragmentEvent();
                    event.setCurrentItem(DataManager.BOTTOM_TYPE);
                    EventBus.getDefault().post(event);

                    // 未登录则跳到登录页面
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    Utils.startActivityWithAnimation(getContext(), getActivity(), intent);
                }
            }
        });

        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.shopSmartRefreshLayout);
        // Pull-to-refresh reloads the whole cart; load-more is disabled because the cart comes in
        // one response.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getAllShoppingCart();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });

        // Gets mAdapter in setListViewAdapter, after this method has run.
        mListView = (StickyHeaderListView)view.findViewById(R.id.shopListViewReRRRR);
        mListViewLayout = (LinearLayout)view.findViewById(R.id.shopListViewLayout);
        totalBottomLayout = (LinearLayout)view.findViewById(R.id.shopBottomLayout);

        totalCheckBox = (CheckBox)view.findViewById(R.id.shopTotalCheckBox);
        totalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                totalCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);
            }
        });

        totalPriceTextView = (TextView)view.findViewById(R.id.shopTotalPriceTextView);

        totalAccountButton = (Button)view.findViewById(R.id.shopAccountButton);
        // One button serves both modes: settle outside edit mode, delete inside it.
        totalAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEditable) {
                    // mTotalCount comes from the adapter's onChange, so this check uses the
                    // adapter's last reported count.
                    if (mTotalCount < 1) {
                        Toast.makeText(getContext(), "请至少选择一项产品", Toast.LENGTH_SHORT).show();
                    } else {
                        // goodsList is replaced by the groups whose itemStoreId is not -1 before
                        // freight is summed, so chosen invalid goods add none. That filtered list
                        // is what the order screen receives.
                        getValidGoodsList(goodsList);
                        getFreight(goodsList);

                        // The order screen receives the filtered store groups, the rounded total
                        // from onChange, the freight and a buy type of 2.
                        Intent intent = new Intent(getContext(), GoodsOrderActivity.class);
                        intent.putExtra(DataManager.CHOSE_ITEMS, goodsList);
                        intent.putExtra(DataManager.TOTAL_AMOUNT_KET, mTotalAmount);
                        intent.putExtra(DataManager.FREIGHT_PRICE, mFreight);
                        intent.putExtra(DataManager.BUY_TYPE, 2);

                        Utils.startActivityWithAnimation(getContext(), getActivity(), intent);
                    }

                } else {
                    // The delete itself runs from onItemClick after the user confirms.
                    mAlertView.show();
                }
            }
        });
    }

    /**
     * Replaces the goodsList field with a new list holding only groups whose itemStoreId is not
     * -1; the argument list is left as it was.
     */
    private void getValidGoodsList(ArrayList<GetAllShoppingCartResponse.DataBean.StoreListBean> mGoodsList) {
        goodsList = new ArrayList<>();

        for (GetAllShoppingCartResponse.DataBean.StoreListBean bean : mGoodsList) {
            if (bean.getItemStoreId() != -1) {
                goodsList.add(bean);
            }
        }
    }

    private boolean isValidBuyCount(ArrayList<GetAllShoppingCartResponse.DataBean.StoreListBean> mGoodsList) {
        for (GetAllShoppingCartResponse.DataBean.StoreListBean bean : mGoodsList) {
            List<GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean> goodsList = bean.getItemList();

            for (GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean itemListBean : goodsList) {
                if (itemListBean.getBuyCount() <= 0) {
                    Toast.makeText(getContext(), "商品数量不能为0", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }

        return true;
    }

    //ListView适配器
    private void setListViewAdapter() {
        // Adapter callbacks are set before updateValue and setAdapter, so any totals reported
        // during setup already reach the bottom bar.
        mAdapter = new ShopFragmentAdapter(this.getContext(), this.getActivity());
        mAdapter.setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onChange(int count, double value, boolean isSelectedAll) {
                // Called by the adapter whenever selection or counts change; it holds the bottom
                // bar's count, total and select-all state.
                mTotalCount = count;
                // The raw amount passes through Utils.getNumberFromZeroToSecond before it is shown
                // and later sent to the order screen.
                mTotalAmount = Utils.getNumberFromZeroToSecond(value);

                totalPriceTextView.setText(String.valueOf(mTotalAmount));

                // The listener is detached while the box is set from code, so this update does not
                // fire onCheckedChangeListener and send a select-all request for every item.
                totalCheckBox.setOnCheckedChangeListener(null);
                totalCheckBox.setChecked(isSelectedAll);
                totalCheckBox.setOnCheckedChangeListener(onCheckedChangeListener);

                // Kept so the edit toggle can rebuild the button label without a new onChange
                // call.
                totalAccountButtonNumber = count;
                totalAccountButton.setText(String.format("%s(%d)", totalAccountButtonName, totalAccountButtonNumber));
            }

            @Override
            public void onChose(int groupPosition, int childPosition, final boolean isChecked) {
                List<Integer> idList = new ArrayList<>();
                // Group and child positions from the adapter index goodsList, so they must match
                // the list passed to setStoreList.
                GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean itemBean =
                        goodsList.get(groupPosition).getItemList().get(childPosition);


                idList.add(itemBean.getItemAreaPriceId());

                DataManager loginManager = new DataManager(getContext().getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));

                Retrofit retrofit = RetrofitHost.getRetrofit();
                RetrofitServer retrofitServer = retrofit.create(RetrofitServer.class);

                UpdateShoppingCartChooseStatusParameters shoppingCartChooseStatusParameters = new UpdateShoppingCartChooseStatusParameters();
                shoppingCartChooseStatusParameters.setVipId(loginManager.getVipID());
                // The server takes 1 for chosen and 0 for not chosen, for a list of ids that here
                // holds a single id.
                shoppingCartChooseStatusParameters.setIsChose(isChecked ? 1 : 0);
                shoppingCartChooseStatusParameters.setItemAreaPriceIdList(idList);

                Call<CommonResponse> call = retrofitServer.updateShoppingCartChooseStatus(shoppingCartChooseStatusParameters);
                call.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        // A null body or any code other than "10000" is ignored; the on-screen
                        // checkbox state is not rolled back.
                        if (response.body() == null) {
                            return;
                        }

                        if (response.body().getNo().equals("10000")) {
                            System.out.println("update choose status success");
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {

                    }
                });
            }

            @Override
            public void onUpdateGoods(List<Integer> idList, final int number, int itemAreaPriceId) {
                // Sends the new buy count for one itemAreaPriceId along with the adapter's id
                // list.
                DataManager loginManager = new DataManager(getContext().getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));

                Retrofit retrofit = RetrofitHost.getRetrofit();
                RetrofitServer retrofitServer = retrofit.create(RetrofitServer.class);

                UpdateShoppingCartBuyCountParameters updateShoppingCartBuyCountParameters = new UpdateShoppingCartBuyCountParameters();
                updateShoppingCartBuyCountParameters.setVipId(loginManager.getVipID());
                updateShoppingCartBuyCountParameters.setItemIdList(idList);
                updateShoppingCartBuyCountParameters.setBuyCount(number);
                updateShoppingCartBuyCountParameters.setItemAreaPriceId(itemAreaPriceId);

                Call<CommonResponse> call = retrofitServer.updateShoppingCartBugCount(updateShoppingCartBuyCountParameters);
                call.enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        // Runs for any HTTP response, without checking the body or its code.
                        System.out.println("update buy count success");
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        System.out.println("update buy count fail");
                    }
                });
            }

            @Override
            public void onDeleteInvalidGoods(List<Integer> itemAreaPriceIdList) {
                // Nothing is deleted yet; the ids wait here for the confirm choice in
                // mInvalidAlertView.
                mItemAreaPriceIdList = itemAreaPriceIdList;

                mInvalidAlertView.show();
            }
        });

        // updateValue runs before the adapter is attached to the list.
        mAdapter.updateValue();
        mListView.setAdapter(mAdapter);
    }

    private void isVisibleForBottomLayout(boolean isVisible) {
        // True shows the list, bottom bar and edit toggle and hides shopLayout; false does the
        // reverse, which is how an empty cart shows shopLayout instead of the list.
        int layoutVisibility = isVisible ? View.VISIBLE : View.GONE;
        int shopLayoutVisibility = isVisible ? View.GONE : View.VISIBLE;

        totalBottomLayout.setVisibility(layoutVisibility);
        mListViewLayout.setVisibility(layoutVisibility);
        shopLayout.setVisibility(shopLayoutVisibility);
        editLayout.setVisibility(layoutVisibility);
    }

    @Override
    public void onItemClick(Object o,int position){
        // Position 0 is taken as the confirm entry in both dialogs. The edit-mode dialog deletes
        // every chosen item; any other dialog, here only mInvalidAlertView, deletes the ids saved
        // from onDeleteInvalidGoods.
        if (o == mAlertView) {
            if (position == 0) {
                deleteShoppingCart(getItemAreaPriceIdList());
            }
        } else {
            if (position == 0) {
                deleteShoppingCart(mItemAreaPriceIdList);
            }
        }
    }

    private void deleteShoppingCart(List<Integer> idList) {
        // Removes the given ids from the cart of the stored vip id.
        DataManager loginManager = new DataManager(getContext().getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));

        Retrofit retrofit = RetrofitHost.getRetrofit();
        final RetrofitServer retrofitServer = retrofit.create(RetrofitServer.class);

        DeleteShoppingCartParameters deleteShoppingCartParameters = new DeleteShoppingCartParameters();
        deleteShoppingCartParameters.setVipId(loginManager.getVipID());
        deleteShoppingCartParameters.setItemAreaPriceIdList(idList);

        Call<CommonResponse> call = retrofitServer.deleteShoppingCart(deleteShoppingCartParameters);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // 删除无效商品或者选中删除选中商品
                if (response.body() == null) {
                    return;
                }

                // 删除成功之后，再次获取全部商品，
                if (response.body().getNo().equals("10000")) {
                    // Reloading the cart after a "10000" response rebuilds goodsList and the
                    // adapter from the server, so no local list is edited.
                    getAllShoppingCart();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {

            }
        });
    }

    private List<Integer> getItemAreaPriceIdList() {
        // Collects ids of items whose isChose is 1 across all groups in goodsList, including the
        // invalid group when present. With no chosen items it returns an empty list.
        List<Integer> itemAreaPriceIdList = new ArrayList<>();

        for (int i = 0; i < goodsList.size(); i++) {
            GetAllShoppingCartResponse.DataBean.StoreListBean store = goodsList.get(i);

            for (int j = 0; j < store.getItemList().size(); j++) {
                GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean itemBean =
                        store.getItemList().get(j);

                if (itemBean.getIsChose() == 1) {
                    itemAreaPriceIdList.add(itemBean.getItemAreaPriceId());
                }
            }
        }

        return itemAreaPriceIdList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here rather than in onDestroyView, matching the single registration made for
        // the cached view.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Select-all handler, installed by onChange and by the checkbox's first change. It marks every
     * item in the adapter, then sends one choose-status request with the id of every item in
     * goodsList.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
            // The adapter is updated first, so the screen changes even if the request below fails.
            mAdapter.setCheckAll(isChecked);

            List<Integer> itemAreaPriceIdList = new ArrayList<>();
            for (GetAllShoppingCartResponse.DataBean.StoreListBean store : goodsList) {

                for (GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean itemBean : store.getItemList()) {
                    itemAreaPriceIdList.add(itemBean.getItemAreaPriceId());
                }
            }

            DataManager loginManager = new DataManager(getContext().getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));

            Retrofit retrofit = RetrofitHost.getRetrofit();
            RetrofitServer retrofitServer = retrofit.create(RetrofitServer.class);

            UpdateShoppingCartChooseStatusParameters shoppingCartChooseStatusParameters = new UpdateShoppingCartChooseStatusParameters();
            shoppingCartChooseStatusParameters.setVipId(loginManager.getVipID());
            // With isChecked false the same full id list is sent with 0, clearing every choice.
            shoppingCartChooseStatusParameters.setIsChose(isChecked ? 1 : 0);
            shoppingCartChooseStatusParameters.setItemAreaPriceIdList(itemAreaPriceIdList);

            Call<CommonResponse> call = retrofitServer.updateShoppingCartChooseStatus(shoppingCartChooseStatusParameters);
            call.enqueue(new Callback<CommonResponse>() {
                @Override
                public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                    if (response.body() == null) {
                        return;
                    }

                    if (response.body().getNo().equals("10000")) {
                        System.out.println("update all choose status success");
                    }
                }

                @Override
                public void onFailure(Call<CommonResponse> call, Throwable t) {

                }
            });
        }
    };

    // MARK: - 获取购物车全部商品
    private void getAllShoppingCart() {
        // Reset before the request; sortGoodsList sets it again if a group with itemStoreId -1
        // arrives.
        isHasInvalidGoods = false;

        DataManager loginManager = new DataManager(getContext().getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));

        Retrofit retrofit = RetrofitHost.getRetrofit();
        RetrofitServer retrofitServer = retrofit.create(RetrofitServer.class);

        AddShoppingCartParameters cartParameters = new AddShoppingCartParameters();
        cartParameters.setVipId(loginManager.getVipID());
        // The location comes from DataManager's static fields c_province, c_city and c_district.
        cartParameters.setProvinceId(DataManager.c_province);
        cartParameters.setCityId(DataManager.c_city);
        cartParameters.setAreaId(DataManager.c_district);

        Call<GetAllShoppingCartResponse> call = retrofitServer.getAllShoppingCart(cartParameters);
        call.enqueue(new Callback<GetAllShoppingCartResponse>() {
            @Override
            public void onResponse(Call<GetAllShoppingCartResponse> call, Response<GetAllShoppingCartResponse> response) {
                // A null body returns early without touching the list or the refresh indicator.
                if (response.body() == null) {
                    return;
                }

                // "10000" is the response code this class treats as success in every request.
                if (response.body().getNo().equals("10000")) {
                    List<GetAllShoppingCartResponse.DataBean.StoreListBean> mGoodsList =
                            response.body().getData().getStoreList();

                    // sortGoodsList replaces goodsList, and the next lines read that new list
                    // rather than mGoodsList.
                    sortGoodsList(mGoodsList);
                    // An empty store list switches the screen to shopLayout.
                    isVisibleForBottomLayout(goodsList.size() > 0);
                    mAdapter.setStoreList(goodsList, isHasInvalidGoods);

                    // The refresh indicator is finished here, after a "10000" response, and on a
                    // failure.
                    mSmartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(Call<GetAllShoppingCartResponse> call, Throwable t) {
                // Network failures end the pull-to-refresh animation and show a toast; the old
                // list stays on screen.
                mSmartRefreshLayout.finishRefresh();
                Toast.makeText(getContext(), "获取进货单失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void sortGoodsList(List<GetAllShoppingCartResponse.DataBean.StoreListBean> mGoodsList) {
        // Builds goodsList from scratch so each load reflects only the latest response.
        goodsList = new ArrayList<>();
        GetAllShoppingCartResponse.DataBean.StoreListBean invalidBean =
                new GetAllShoppingCartResponse.DataBean.StoreListBean();

        // Groups keep server order except those with itemStoreId -1. If several such groups
        // arrive, each one replaces the previous in invalidBean, so only the last is kept.
        for (GetAllShoppingCartResponse.DataBean.StoreListBean bean : mGoodsList) {
            if (bean.getItemStoreId() == -1) {
                isHasInvalidGoods = true;
                // Held aside rather than added, so the invalid group ends up after every valid
                // store.
                invalidBean = bean;

            } else {
                goodsList.add(bean);
            }
        }

        // The group is appended only when its store name is not null.
        if (invalidBean.getItemStoreName() != null) {
            goodsList.add(invalidBean);
        }
    }

    private void getFreight(List<GetAllShoppingCartResponse.DataBean.StoreListBean> goodsList) {
        // Reset first, so repeated settle clicks do not add up freight from earlier calls.
        mFreight = 0;

        for (GetAllShoppingCartResponse.DataBean.StoreListBean dataBean : goodsList) {
            List<GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean> itemList = dataBean.getItemList();

            for (GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean itemBean : itemList) {
                // Only chosen items count; for example chosen items with freight 5.0 and 3.0 and
                // an unchosen one with 8.0 give 8.0.
                if (itemBean.getIsChose() == 1) {
                    mFreight += itemBean.getItemFreight();
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // The cached view is removed from its old parent, because Android throws when onCreateView
        // returns a view that still has a parent.
        if (cacheShopView != null) {
            ViewGroup viewGroup = (ViewGroup) cacheShopView.getParent();
            viewGroup.removeView(cacheShopView);
        }

        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The city picker is initialised with this fragment's context each time it resumes.
        CityPickerView.getInstance().init(this.getContext());
    }

    // ************************ EventBus *************************

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLoginEvent(LoginEvent event) {
        // ASYNC handlers run off the main thread; the cart request is only enqueued here, so its
        // callback is still delivered on the main thread.
        getAllShoppingCart();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGoodsInfoEvent(GoodsInfoEvent event) {
        // Goods info changes cause a full cart reload.
        getAllShoppingCart();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onLocationSuccessEvent(LocationTypeEvent event) {
        // The city name is read on the background thread, while the label update is posted to the
        // main looper because views may only be touched there.
        final String currentCity = event.getCurrentCity();

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                locationTextView.setText(currentCity);
            }
        });

        // The reload uses whatever location values DataManager holds when the request is built.
        getAllShoppingCart();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onGenerateOrderEvent(GenerateOrderEvent event) {
        // A generated order causes a full cart reload.
        getAllShoppingCart();
    }
}
