/*
 * Runs the order confirmation screen. It reads the chosen cart stores, goods total, buy type and
 * freight from the starting intent, shows them through GoodsOrderAdapter, and asks the server for
 * the default address, the member's full address list and the usable coupons. Address, coupon and
 * discount-coupon popups share one PopupWindow field and write the user's choice back into the
 * adapter. Each coupon choice recomputes the payable total in totalPriceTextView. Submitting goes
 * to the adapter's createOrder once an address exists. A broadcast receiver and an EventBus
 * registration taken in onCreate are released in onDestroy, and either recharge broadcast finishes
 * the screen after posting a sticky tab switch.
 */
package com.android.sl.restaurant.feature.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.BaseApp;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.event.CreateOrderEvent;
import com.android.sl.restaurant.common.event.SwitchFragmentEvent;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.feature.coupon.SelectCouponAdapter;
import com.android.sl.restaurant.feature.coupon.SelectCouponDAdapter;
import com.android.sl.restaurant.feature.location.AddAddressActivity;
import com.android.sl.restaurant.feature.location.SelectAddressAdapter;
import com.android.sl.restaurant.model.request.AddressParameters;
import com.android.sl.restaurant.model.request.CreateOrderParameters;
import com.android.sl.restaurant.model.response.CouponResponse;
import com.android.sl.restaurant.model.response.DefaultAddressResponse;
import com.android.sl.restaurant.model.response.GetAllShoppingCartResponse;
import com.android.sl.restaurant.model.response.ReceiveAddressResponse;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the adapter's AddNewAddressListener, getting address, coupon, discount-coupon and
 * finish callbacks, and as the click listener of the submit button.
 */
public class GoodsOrderActivity extends BaseActivity implements GoodsOrderAdapter.AddNewAddressListener, View.OnClickListener {

    /**
     * Layout id handed to BaseActivity through this override.
     */
    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_goods_order;
    }

    @Override
    protected String getChildTitle() {
        // Title text handed to BaseActivity; it reads "Confirm order".
        return "确认订单";
    }

    /**
     * Request code for AddAddressActivity, matched in onActivityResult together with RESULT_OK.
     */
    private static final int ADD_ADDRESS_CODE = 5;
    /**
     * Request code that onActivityResult matches to read a returned payType extra.
     */
    private final int PAY_TYPE_CODE = 130;

    TextView totalPriceTextView;
    Button commitButton;

    /**
     * Goods total from the intent, before freight and any coupon are applied.
     */
    private double mTotalPrice;
    /**
     * Amount from the type 1 coupon popup; stays 0 until one is picked, so the total then only
     * adds freight.
     */
    private double mCouponPrice;

    /**
     * Chooser data; starts empty and is replaced by getAllAddress only on a "10000" answer.
     */
    private List<ReceiveAddressResponse.DataBean> mAllAddressList;
    /**
     * Every usable coupon; the two coupon popups filter it by getCouponType when they open.
     */
    private List<CouponResponse.DateBean> mCouponAllList;
    /**
     * The popup last shown; each show method overwrites it, so every close button dismisses
     * whichever popup opened most recently.
     */
    private PopupWindow window;
    private GoodsOrderAdapter mAdapter;
    /**
     * Id of the address last shown, from the default answer, the chooser or the add-address
     * result.
     */
    private int mAddressId ;
    private List<GetAllShoppingCartResponse.DataBean.StoreListBean> goodsList;

    private int mBuyType ;
    /**
     * Freight added to the goods total for display and for the coupon query.
     */
    private double mFreight;

    private int mOrderCouponId;

    /**
     * Amount from the discount-coupon popup, subtracted together with mCouponPrice.
     */
    private double mCouponDPrice;

   PayReq req;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        register();
        // Order matters: this fills ItemIds and ItemlistBeans, which initializeUI passes to the
        // first SelectCouponAdapter, and initializeUI then replaces mAdapter with the adapter the
        // list actually shows.
        initializeAndPrepareData();
        initializeUI();
        BaseApp.addDestoryActivity(this, "GoodsOrderActivity");
        // Both actions get the same handling; the registration is undone in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.RechargeSucceed");
        filter.addAction("action.RechargeFail");
        registerReceiver(mRefreshBroadcastReceiver, filter);
    }

    /**
     * Either action posts a sticky SwitchFragmentEvent set to DataManager.BOTTOM_MY, so a
     * subscriber that registers after this screen is gone still receives it, then finishes the
     * activity.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals("action.RechargeSucceed")) {
                SwitchFragmentEvent event = new SwitchFragmentEvent();
                event.setCurrentItem(DataManager.BOTTOM_MY);
                EventBus.getDefault().postSticky(event);
                finish();
            }
            if(action.equals("action.RechargeFail")){
                SwitchFragmentEvent event = new SwitchFragmentEvent();
                event.setCurrentItem(DataManager.BOTTOM_MY);
                EventBus.getDefault().postSticky(event);
                finish();
            }

        }
    };

    private void register() {
        // Paired with the unregister in onDestroy so the registration does not outlive the
        // activity.
        EventBus.getDefault().register(this);
    }

    //第一次进入，准备数据
    private void initializeAndPrepareData() {
        mAllAddressList = new ArrayList<>();
        mCouponAllList = new ArrayList<>();
        // Only starts the request; its answer comes back later and reaches the adapter through a
        // post on the list view.
        getDefaultAddress();
        //得到商品总价格
        mTotalPrice = getIntent().getDoubleExtra(DataManager.TOTAL_AMOUNT_KET, 0);
        //得到被选中的商品列表
        goodsList = (List<GetAllShoppingCartResponse.DataBean.StoreListBean>) getIntent().getSerializableExtra(DataManager.CHOSE_ITEMS);
        // Buy type and freight default to 0 when the intent lacks them, so a missing freight adds
        // nothing to any total.
        mBuyType = getIntent().getIntExtra(DataManager.BUY_TYPE,0);
        mFreight = getIntent().getDoubleExtra(DataManager.FREIGHT_PRICE,0);
        // Builds the comma-separated item id list sent with the coupon query.
        StringBuffer stringBuffer = new StringBuffer();
        //初始化适配器
        mAdapter = new GoodsOrderAdapter(this, this, goodsList, mTotalPrice, mBuyType,mFreight);
        //得到所有被选中的商品
        listBeans = mAdapter.getAllChoseItem(goodsList);
        //遍历商品，将商品ID用逗号拼接成字符串传到服务器获取优惠券
        for(int i = 0; i < listBeans.size(); i++){
            List<GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean> lists = listBeans.get(i).getItemList();
            for(int j = 0; j < lists.size(); j++){
                stringBuffer.append(String.valueOf(lists.get(j).getItemId()));
                stringBuffer.append(",");
                // Every item of every chosen store lands here; the coupon popup checks it for
                // restricted specs and SelectCouponAdapter receives it.
                ItemlistBeans.add(lists.get(j));
            }
        }
        // Drops the trailing comma: ids 12 and 34 give "12,34," and then "12,34". Expects at least
        // one chosen item, since an empty buffer gives an end index of -1 and substring throws.
        ItemIds = stringBuffer.substring(0,stringBuffer.length() - 1);
        // The request is asynchronous, so mCouponAllList is still the empty list when the next
        // line logs its size.
        getCoupon(ItemIds);
        Log.v("LCB",mCouponAllList.size() + "       initializeAndPrepareData  mCouponAllList");
    }

    /**
     * Comma-joined ids of every chosen item, built once in initializeAndPrepareData.
     */
    private String ItemIds;
    /**
     * 优惠券
     * @param ItemIds
     */
    private void getCoupon(String ItemIds) {
        // The member id is read from the private user preferences file.
        DataManager mDataManager = new DataManager(getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));
        RetrofitServer mRetrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        // Sends the member id, the joined item ids and goods plus freight, e.g. 100 + 10 = 110, as
        // the order amount.
        mRetrofitServer.GetUsableCoupon(mDataManager.getVipID(),ItemIds,mTotalPrice+mFreight).enqueue(new Callback<CouponResponse>() {
            @Override
            public void onResponse(Call<CouponResponse> call, Response<CouponResponse> response) {
                // A null body, as Retrofit gives for a non-2xx status, ends the callback and keeps
                // the current list.
                if (null == response.body()) {
                    return;
                }
                // "10000" is the success code every response here is checked against; any other
                // code leaves the earlier list in place.
                if (response.body().getNo().equals("10000")) {
                    mCouponAllList = response.body().getData();


                    // Reaches whichever adapter mAdapter holds when the answer arrives, passing
                    // the list with the label text to show.
                    mAdapter.impressionCoupon(mCouponAllList, "使用优惠券");
                }

            }

            @Override
            public void onFailure(Call<CouponResponse> call, Throwable t) {
                // Only transport failures land here; a non-success code from the server stays
                // silent.
                Toast.makeText(GoodsOrderActivity.this, "获取优惠券失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void getDefaultAddress() {
        DataManager mDataManager = new DataManager(getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));

        RetrofitServer mRetrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        // Region ids come from static DataManager fields, so the lookup uses whatever province,
        // city and area are set at that moment.
        AddressParameters mAddressParameters = new AddressParameters();
        mAddressParameters.setVipId(mDataManager.getVipID());
        mAddressParameters.setProvinceId(DataManager.c_province);
        mAddressParameters.setCityId(DataManager.c_city);
        mAddressParameters.setAreaId(DataManager.c_district);

        mRetrofitServer.getDefaultAddress(mAddressParameters).enqueue(new Callback<DefaultAddressResponse>() {
            @Override
            public void onResponse(Call<DefaultAddressResponse> call, Response<DefaultAddressResponse> response) {
                if (null == response.body()) {
                    return;
                }

                if (response.body().getNo().equals("10000")) {
                    DefaultAddressResponse.DataBean dataBean = response.body().getData();
                    // No data means no default address: the adapter shows none and the full list
                    // is not fetched yet.
                    if (null == dataBean) {
                        return;
                    }
                    // The full list is first loaded here, once a default exists; onActivityResult
                    // reloads it after an address is added.
                    getAllAddress();
                    mAddressId = dataBean.getAddressId();

                    // Parts are joined with no separator, e.g. "A", "B", "C" and "D" give "ABCD".
                    final String allAddress = String.format("%s%s%s%s", dataBean.getProvinceName(), dataBean.getCityName()
                            , dataBean.getAreaName(), dataBean.getAddress());

                    // Shown once the list has laid out its header, which this answer can beat.
                    findViewById(R.id.goodsOrderRecyclerView).post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.impressionAddress(dataBean.getRecipientName(), dataBean.getRecipientTel(), allAddress,mAddressId);
                        }
                    });


                }
            }

            @Override
            public void onFailure(Call<DefaultAddressResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Fetches every address of the member for the chooser popup, with the same parameters as
     * getDefaultAddress.
     */
    private void getAllAddress() {
        DataManager mDataManager = new DataManager(getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));

        RetrofitServer mRetrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        AddressParameters mAddressParameters = new AddressParameters();
        mAddressParameters.setVipId(mDataManager.getVipID());
        mAddressParameters.setProvinceId(DataManager.c_province);
        mAddressParameters.setCityId(DataManager.c_city);
        mAddressParameters.setAreaId(DataManager.c_district);
        mRetrofitServer.getVIPAddress(mAddressParameters).enqueue(new Callback<ReceiveAddressResponse>() {
            @Override
            public void onResponse(Call<ReceiveAddressResponse> call, Response<ReceiveAddressResponse> response) {
                if (null == response.body()) {
                    return;
                }
                if (response.body().getNo().equals("10000")) {
                    // Replaces the list reference, so the next chooser opened is built from the
                    // new list.
                    mAllAddressList = response.body().getData();
                }
            }

            @Override
            public void onFailure(Call<ReceiveAddressResponse> call, Throwable t) {

            }
        });
    }

    private void initializeUI() {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.goodsOrderRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Builds a second GoodsOrderAdapter from the same inputs; this one is attached to the list
        // and used by later callbacks and clicks.
        mAdapter = new GoodsOrderAdapter(this, this, goodsList, mTotalPrice, mBuyType,mFreight);
        mAdapter.setListener(this);
        recyclerView.setAdapter(mAdapter);
        totalPriceTextView = (TextView) findViewById(R.id.shopOrderTotalPriceTextView);
        // Starts at goods plus freight, e.g. 100 and 10 show "110.0", since no coupon is chosen
        // yet.
        totalPriceTextView.setText(String.valueOf(mTotalPrice + mFreight));
        commitButton = (Button)findViewById(R.id.shopOrderCommit);
        commitButton.setOnClickListener(this);

        // Initial coupon adapter from the list as it stands now; initializePopWindowCoupon
        // replaces it each time that popup opens.
        mSelectCouponAdapter = new SelectCouponAdapter(this, mCouponAllList,ItemlistBeans);

    }

    @Override
    public void onEnterAddressView(boolean isTouch) {
        // true opens the add-address screen directly; false opens the chooser popup over the
        // current list.
        if (isTouch) {
            skipToAddAddressView();
        } else {
            showPopWindow();
        }

    }

    @Override
    public void onEnterCouponView(boolean isTouch) {
        // Does nothing when isTouch is true; otherwise offers only coupons of type 1.
        if(isTouch){
            return;
        }
        List<CouponResponse.DateBean> dateBeanList = new ArrayList<>();
        for (CouponResponse.DateBean dateBean : mCouponAllList) {
            //type:1优惠券；2折扣券
            if (dateBean.getCouponType() == 1) {
                dateBeanList.add(dateBean);
            }
        }
        showPopWindowCoupon(dateBeanList);
    }

    @Override
    public void onEnterCouponDView(boolean isTouch) {
        // Does nothing when isTouch is true; otherwise offers only coupons of type 2.
        if(isTouch){
            return;
        }
        List<CouponResponse.DateBean> dateBeanList2 = new ArrayList<>();
        for (CouponResponse.DateBean dateBean : mCouponAllList) {
            //type:1优惠券；2折扣券
            if (dateBean.getCouponType() == 2) {
                dateBeanList2.add(dateBean);
            }
        }
        showPopWindowCouponD(dateBeanList2);

    }
    @Override
    public void onFinish() {
        Utils.finishWithAnimation(this);
    }

    @Override
    public void onClick(View view) {
        // Submitting needs an address in the adapter; without one the click does nothing and the
        // button stays enabled.
        if (!mAdapter.isExistOfAddress()) {
            return;
        }

        // Hands submission to the adapter, passing the button along.
        mAdapter.createOrder(commitButton);
        //五秒内按钮不可使用
        commitButton.setEnabled(false);
        commitButton.setBackgroundColor(Color.GRAY);
        // Greying and disabling stops a second order from a quick double tap; the Handler is made
        // on the UI thread, so the re-enable and red colour run on the main looper after 5000 ms.
        new Handler().postDelayed(new Runnable(){
            public void run() {
                Log.v("LCB","延时");
                commitButton.setEnabled(true);
                commitButton.setBackgroundColor(Color.RED);
            }
        },5000);


    }
    //返回参数
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK with data is handled; a cancelled add-address screen keeps the current
        // address.
        if (requestCode == ADD_ADDRESS_CODE && resultCode == RESULT_OK) {
            if (null == data) {
                return;
            }
            // Reloads the full list so the chooser includes the newly added address.
            getAllAddress();


            String receiver = data.getExtras().getString(DataManager.ADDRESS_RECEIVER);
            String phone = data.getExtras().getString(DataManager.ADDRESS_PHONE);
            String city = data.getExtras().getString(DataManager.ADDRESS_CITY);
            String detailAddress = data.getExtras().getString(DataManager.ADDRESS_DETAIL_ADDRESS);
            // The returned id replaces the default one as the order's address id.
            mAddressId = data.getExtras().getInt(DataManager.ADDRESS_ID);

            // Here only city and detail are joined, e.g. "B" and "D" give "BD".
            mAdapter.impressionAddress(receiver, phone, String.format("%s%s", city, detailAddress),mAddressId);
        }
        //获取返回的支付方式
        if(requestCode == PAY_TYPE_CODE && resultCode == RESULT_OK){

            if (null == data) {
                return;
            }
            String payType = data.getExtras().getString("payType");
            mAdapter.impressionPayType(payType);
        }
    }

    private void showPopWindow() {
        // Shown full screen from the bottom; focusable so touches and the back key go to the
        // popup.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow, null);
        initializePopWindow(contentView);
        window = new PopupWindow(contentView);
        window.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        window.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setAnimationStyle(R.style.popWindow_anim_style);
        window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    private void showPopWindowCoupon(List<CouponResponse.DateBean> dateBeanList) {

        // Any item whose getItemPec equals "抄码" blocks the type 1 coupon popup with a toast; the
        // discount popup has no such check.
        for (GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean item :ItemlistBeans){
            if (item.getItemPec().equals("抄码")){
                Toast.makeText(GoodsOrderActivity.this, "订单中含有抄码商品，不可使用优惠券", Toast.LENGTH_SHORT).show();
                return;
            }

        }

        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_coupon, null);
        initializePopWindowCoupon(contentView, dateBeanList);
        window = new PopupWindow(contentView);
        window.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        window.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setAnimationStyle(R.style.popWindow_anim_style);
        window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }
    private void showPopWindowCouponD(List<CouponResponse.DateBean> dateBeanList) {
        // Uses the same layout as the coupon popup, but wired to SelectCouponDAdapter.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_coupon, null);
        initializePopWindowCouponD(contentView, dateBeanList);
        window = new PopupWindow(contentView);
        window.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        window.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        window.setFocusable(true);
        window.setAnimationStyle(R.style.popWindow_anim_style);
        window.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    private void initializePopWindowCouponD(View contentView, List<CouponResponse.DateBean> dateBeanList) {
        TextView textView = (TextView) contentView.findViewById(R.id.selectAddressShutdownTextView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });

        TextView confirmTextView = (TextView) contentView.findViewById(R.id.selectCouponAddTextView);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelectCouponDAdapter.getCheckedPosition();
                //点击确定后关闭选优惠券界面
                window.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.selectCouponRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mSelectCouponDAdapter = new SelectCouponDAdapter(this, dateBeanList);
        recyclerView.setAdapter(mSelectCouponDAdapter);
        mSelectCouponDAdapter.setItemListener(new SelectCouponDAdapter.SelectCouponItemListener() {
            @Override
            public void selectCouponWithPosition(int position, double couponDAmount,int couponId) {
                Log.v("LCB","   "+couponDAmount);
                mCouponDPrice = couponDAmount;
                mAdapter.impressionCouponDSelect(couponId, couponDAmount,
                        listBeans.get(0).getItemList().get(0).getItemId());

                // Payable is (goods + freight) - (discount + coupon) via Utils, e.g. (100 + 10) -
                // (5 + 20) = 85; a negative result, e.g. (100 + 10) - (100 + 20), shows "0.0"
                // instead.
                Double disCou = Utils.sub(Utils.add(mTotalPrice,mFreight),Utils.add(mCouponDPrice,mCouponPrice));
                if(disCou < 0){
                    totalPriceTextView.setText(String.valueOf(0.00));
                }else
                {
                    totalPriceTextView.setText(String.valueOf(Utils.sub(Utils.add(mTotalPrice,mFreight),Utils.add(mCouponDPrice,mCouponPrice))));
                }

            }
        });
    }


    /**
     * Chosen stores as returned by the first adapter's getAllChoseItem; index 0 feeds the discount
     * selection.
     */
    List<GetAllShoppingCartResponse.DataBean.StoreListBean> listBeans = new ArrayList<>();
    List<GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean> ItemlistBeans = new ArrayList<>();
    List<CreateOrderParameters.ItemCouponListBean> bean = new ArrayList<>();
    /**
     * Rebuilt each time a coupon popup opens, so only the latest popup's adapter is reachable.
     */
    SelectCouponAdapter mSelectCouponAdapter;
    SelectCouponDAdapter mSelectCouponDAdapter;

    private void initializePopWindowCoupon(View contentView, List<CouponResponse.DateBean> dateBeanList) {
        TextView textView = (TextView) contentView.findViewById(R.id.selectAddressShutdownTextView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });

        TextView confirmTextView = (TextView) contentView.findViewById(R.id.selectCouponAddTextView);
        confirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               mSelectCouponAdapter.getCheckedPosition();
                //点击确定后关闭选优惠券界面
                window.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.selectCouponRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Gets the chosen items along with the type 1 coupons.
        mSelectCouponAdapter = new SelectCouponAdapter(this, dateBeanList,ItemlistBeans);
        recyclerView.setAdapter(mSelectCouponAdapter);
        mSelectCouponAdapter.setItemListener(new SelectCouponAdapter.SelectCouponItemListener() {
            @Override
            public void selectCouponWithPosition(List<CreateOrderParameters.ItemCouponListBean> oplist, double couponAmount) {
                Log.v("LCB",oplist.size()+"   "+couponAmount);
                // Stores the coupon amount and passes the item coupon entries with the amount to
                // the adapter, then recomputes the total with the same clamp at zero as the
                // discount popup.
                mCouponPrice = couponAmount;
                mAdapter.impressionCouponSelect(oplist, couponAmount);
                Double disCou = Utils.sub(Utils.add(mTotalPrice,mFreight),Utils.add(mCouponDPrice,mCouponPrice));
                if(disCou < 0){
                    totalPriceTextView.setText(String.valueOf(0.00));
                }else
                {
                totalPriceTextView.setText(String.valueOf(Utils.sub(Utils.add(mTotalPrice,mFreight),Utils.add(mCouponDPrice,mCouponPrice))));
                }
            }
        });
    }

    private void initializePopWindow(View contentView) {
        TextView textView = (TextView) contentView.findViewById(R.id.selectAddressShutdownTextView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                window.dismiss();
            }
        });

        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.selectAddressRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Built from the list held when the popup opens; before getAllAddress answers it is the
        // empty initial list.
        SelectAddressAdapter adapter = new SelectAddressAdapter(mAllAddressList);
        adapter.setItemListener(new SelectAddressAdapter.SelectAddressItemListener() {
            @Override
            public void selectAddressWithPosition(int position) {
                //点击地址后关闭选地址界面
                dismissWindow();
                // position indexes mAllAddressList as it is at click time; the picked address then
                // replaces the one shown and its id.
                ReceiveAddressResponse.DataBean receiveAddressBean = mAllAddressList.get(position);
                mAddressId = receiveAddressBean.getAddressId();
                String allAddress = String.format("%s%s%s%s", receiveAddressBean.getProvinceName(), receiveAddressBean.getCityName()
                        , receiveAddressBean.getAreaName(), receiveAddressBean.getAddress());
                mAdapter.impressionAddress(receiveAddressBean.getRecipientName(), receiveAddressBean.getRecipientTel(), allAddress,mAddressId);
            }
        });
        recyclerView.setAdapter(adapter);

        TextView addTextView = (TextView) contentView.findViewById(R.id.selectAddressAddTextView);
        addTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the chooser for the add-address screen, which closes this popup first.
                skipToAddAddressView();
            }
        });
    }

    private void skipToAddAddressView() {
        // Closes any open popup before starting AddAddressActivity for a result under
        // ADD_ADDRESS_CODE with a custom transition.
        dismissWindow();
        Intent intent = new Intent(this, AddAddressActivity.class);
        startActivityForResult(intent, ADD_ADDRESS_CODE);
        overridePendingTransition(R.anim.in, R.anim.out);
    }

    private void dismissWindow() {
        // window is null until the first popup opens, so this can run from the header tap before
        // any popup exists.
        if (null == window) {
            return;
        }
        window.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases both registrations taken in onCreate, so neither keeps the finished activity
        // referenced.
        unregisterReceiver(mRefreshBroadcastReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onCreateOrderEvent(CreateOrderEvent event) {
    }
}
