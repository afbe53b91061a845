/*
 * Builds the list for an order confirmation screen and turns the user's choices into a
 * create-order request. The list has one header row for the delivery address, one row per store
 * that still has chosen cart items, and one footer row for coupons, vouchers, totals and payment
 * method. The header and footer holders store their widgets in adapter fields, so
 * impressionAddress, impressionCouponSelect, impressionCouponDSelect, impressionPayType and
 * isExistOfAddress only work after those rows have been created. Each store's remark and delivery
 * choice is kept in a map keyed by store index. createOrder reads these maps and the selected pay
 * code, posts the order, and then starts the payment step that matches the code.
 */
package com.android.sl.restaurant.feature.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.BaseApp;
import com.android.sl.restaurant.MainActivity;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.event.GenerateOrderEvent;
import com.android.sl.restaurant.common.event.MyOrderEvent;
import com.android.sl.restaurant.common.event.SwitchFragmentEvent;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.SlPayUtils;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.model.request.CreateOrderParameters;
import com.android.sl.restaurant.model.response.CommonStringResponse;
import com.android.sl.restaurant.model.response.CouponResponse;
import com.android.sl.restaurant.model.response.GetAllShoppingCartResponse;
import com.android.sl.restaurant.model.response.OrderInfoResponse;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Mixes three row kinds in one RecyclerView. Any position that is neither the first nor the last
 * maps to one store in mGoodsOrderList.
 */
public class GoodsOrderAdapter extends RecyclerView.Adapter {
    /**
     * Sent as the orderSource field of every create-order request.
     */
    private static final int ORDER_SOURCE_ANDROID = 3;
    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int VIEW_HOLDER_CONTENT = 1;
    private static final int VIEW_HOLDER_HEADER = 0;
    private static final int VIEW_HOLDER_FOOTER = 2;
    /**
     * Count of extra rows around the stores. getItemCount adds both this count and
     * FOOTER_ITEM_NUMBER to the store count.
     */
    private static final int HEADER_ITEM_NUMBER = 1;
    private static final int FOOTER_ITEM_NUMBER = 1;

    /**
     * Used for toasts, pickers, alert dialogs, broadcasts and the shared preferences that back the
     * DataManager.
     */
    private Context mContext;
    /**
     * Needed where an Activity is required: hiding the keyboard and starting MainActivity with an
     * animation.
     */
    private Activity mActivity;
    /**
     * Holds only the stores that still have chosen items after getAllChoseItem. Its indices are
     * the keys of the three per-store maps.
     */
    private List<GetAllShoppingCartResponse.DataBean.StoreListBean> mGoodsOrderList;
    /**
     * Goods total as handed in. It is shown in the footer, compared with 100 to decide whether
     * vouchers may be used, and sent as the order total.
     */
    private double mTotalPrice;
    /**
     * createOrder branches on 1 and 2 after a successful order: 1 closes the detail and order
     * screens, and 2 posts a GenerateOrderEvent.
     */
    private int mBuyType;
    /**
     * Label text only. createOrder reads PayType, not this string, so the default label does not
     * count as a chosen payment.
     */
    private String mPayText;
    /**
     * Created by HeaderViewHolder. Its visibility is how isExistOfAddress tells whether an address
     * has been shown.
     */
    private LinearLayout impressionLayout;
    private TextView receiverTextView;
    private TextView phoneTextView;
    private TextView addressTextView;
    /**
     * Holds the add-address button. switchAddressImpressionUI hides it when an address is shown.
     */
    private LinearLayout buttonLayout;
    private TextView payTextView;
    private TextView billTextView;
    private AddNewAddressListener mListener;
    private PayTypeListener mPayListener;
    /**
     * Address sent with the order. It stays 0 until impressionAddress is called.
     */
    private int mAddressId;
    /**
     * Remark per store index. The constructor fills every entry with "无", and fillUIWithData shows
     * that value as an empty field.
     */
    HashMap<Integer, String> markHashMap = new HashMap<Integer, String>();
    /**
     * Delivery type per store index, stored as the string of a dMap value. "配送" gives "1" and
     * "到店自提" gives "2", and createOrder parses it back to an int.
     */
    HashMap<Integer, String> deliveryTypeHasMap = new HashMap<Integer, String>();
    /**
     * Coupon id per store index. The constructor sets each entry to -1, and createOrder copies
     * that value onto every item of the store.
     */
    HashMap<Integer, Integer> couponIdHasMap = new HashMap<Integer, Integer>();
    private TextView couponTextView;
    private TextView couponDTextView;
    private double mFreight;
    /**
     * Maps pay labels to the pay codes stored in PayType. The picker looks up its code here, while
     * the radio group and pay rows set matching codes directly.
     */
    private Map<String, Integer> payMap;
    /**
     * Maps delivery labels to delivery codes. Both the constructor default and the delivery picker
     * read from it.
     */
    private Map<String, Integer> dMap;
    private ArrayList<Map<String, String>> mOtherList;
    private Map<String, String> map;

    private final int PAY_TYPE_CODE = 130;
    /**
     * Voucher id set by impressionCouponDSelect. A value above 0 makes createOrder append a type-2
     * entry to the item coupon list.
     */
    private int mOrderCouponId;
    /**
     * Recomputed in createOrder as mCouponPrice plus mCouponDPrice before it is sent and
     * subtracted.
     */
    private double mOrderCouponPrice = 0.0;
    /**
     * Coupon discount from impressionCouponSelect.
     */
    private double mCouponPrice = 0.0;
    /**
     * Voucher discount from impressionCouponDSelect.
     */
    private double mCouponDPrice = 0.0;
    /**
     * Gives the member id for the voucher check and the order. It reads the user preferences file.
     */
    DataManager manager;
    /**
     * Item id attached to the voucher entry that createOrder appends.
     */
    private int ItemID;

    /**
     * Selected payment code. Zero means none has been chosen, and createOrder refuses to proceed
     * while it is zero. The codes 2, 3 and 5 set by the radio group and the pay rows match
     * payMap's values, and the pay-way picker sets its code from payMap.
     */
    int PayType = 0;

    boolean mIsEditTextHave;

    int IsAlreadyRealNameRegist;

    /**
     * Written only by the callback in isCanUseCoupon, from the "1" or "0" data of a successful
     * check.
     */
    boolean isUsed;


    /**
     * Filters the cart down to chosen items before any other state is built. Every per-store map
     * is then sized to the filtered store count. The pay label starts as "微信" but PayType stays 0.
     */
    GoodsOrderAdapter(Context applicationContext, Activity activity, List<GetAllShoppingCartResponse.DataBean.StoreListBean> list, double totalPrice, int buyType, double freight) {
        this.mContext = applicationContext;
        this.mActivity = activity;
        this.mGoodsOrderList = getAllChoseItem(list);
        this.mTotalPrice = totalPrice;
        this.mBuyType = buyType;
        this.mPayText = "微信";
        this.mFreight = freight;
        payMap = new HashMap<>();
        payMap.put("货到付款", 1);
        payMap.put("微信", 2);
        payMap.put("支付宝", 3);
        payMap.put("银行卡", 4);
        payMap.put("线下付款", 5);
        dMap = new HashMap<>();
        dMap.put("配送", 1);
        dMap.put("到店自提", 2);
        mOtherList = new ArrayList<>();
        // Gives each store index a remark of "无", a coupon id of -1 and a delivery type of "1"
        // (from "配送"). Because of this, createOrder never finds a missing key.
        for (int i = 0; i < mGoodsOrderList.size(); i++) {
            markHashMap.put(i, "无");
            couponIdHasMap.put(i, -1);
            deliveryTypeHasMap.put(i, String.valueOf(dMap.get("配送")));
        }
        // Opens the shared preferences in private mode under DataManager's user file name.
        manager = new DataManager(this.mContext.getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));

    }

    void setListener(AddNewAddressListener listener) {
        this.mListener = listener;
    }

    void setPayListener(PayTypeListener listener) {
        this.mPayListener = listener;
    }

    /**
     * Returns a new outer list with stores that have no chosen items removed. The store beans are
     * not copied: unchosen items are removed from the same item lists the caller's beans hold. For
     * example, stores A(chosen, unchosen) and B(unchosen) give [A(chosen)], and A's own item list
     * has lost its unchosen entry.
     */
    public ArrayList<GetAllShoppingCartResponse.DataBean.StoreListBean> getAllChoseItem(List<GetAllShoppingCartResponse.DataBean.StoreListBean> all) {
        ArrayList<GetAllShoppingCartResponse.DataBean.StoreListBean> list = new ArrayList<>(all);
        // Walks stores from last to first. Removing index i from the copy only shifts entries
        // already handled, so list.get(i) is still the same bean as all.get(i).
        for (int i = all.size() - 1; i >= 0; i--) {
            GetAllShoppingCartResponse.DataBean.StoreListBean storeListBean = all.get(i);
            // Items are also walked backwards, so removing index j does not skip the next item.
            for (int j = storeListBean.getItemList().size() - 1; j >= 0; j--) {
                if (storeListBean.getItemList().get(j).getIsChose() == 0) {
                    list.get(i).getItemList().remove(j);
                }
            }

            // A store whose items were all unchosen is dropped. It then never gets a row or a map
            // entry.
            if (list.get(i).getItemList().size() == 0) {
                list.remove(i);
            }
        }

        return list;
    }

    /**
     * Inflates the layout for the view type given. For any code other than the three known ones it
     * returns null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case VIEW_HOLDER_HEADER:
                View headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_goods_order_header, parent, false);
                viewHolder = new HeaderViewHolder(headerView);
                break;
            case VIEW_HOLDER_CONTENT:
                View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_goods_order_item, parent, false);
                viewHolder = new ContentViewHolder(contentView);
                break;
            case VIEW_HOLDER_FOOTER:
                View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_goods_order_footer, parent, false);
                viewHolder = new FooterViewHolder(footerView);
                break;
            default:
                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer hold no per-position data. Their content is set in their constructors
        // and through the impression methods.
        if (position == 0 || position == mGoodsOrderList.size() + 1) {
            return;
        }
        // Turns the row position into a store index. For example, row 1 is store 0.
        int pos = position - 1;
        ((ContentViewHolder) holder).fillUIWithData(pos);
    }

    @Override
    public int getItemCount() {
        // Store count plus one header and one footer. An empty store list still gives two rows.
        return mGoodsOrderList.size() + HEADER_ITEM_NUMBER + FOOTER_ITEM_NUMBER;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 stores, position 0 is the header, positions 1 to 3 are content and position 4 is
        // the footer.
        if (position == 0) {
            return VIEW_HOLDER_HEADER;
        } else if (position == mGoodsOrderList.size() + 1) {
            return VIEW_HOLDER_FOOTER;
        } else {
            return VIEW_HOLDER_CONTENT;
        }
    }

    public ArrayList<Map<String, String>> getOtherList(String StoreId, String Remark, String CouponId) {
        mOtherList.add(map);
        return mOtherList;
    }


    /**
     * Callbacks the host implements. The address rows call onEnterAddressView, the coupon and
     * voucher rows call onEnterCouponView and onEnterCouponDView, and a successful offline-payment
     * order calls onFinish.
     */
    public interface AddNewAddressListener {
        void onEnterAddressView(boolean isAddAddressPage);

        void onEnterCouponView(boolean isAddAddressPage);

        void onEnterCouponDView(boolean isAddAddressPage);

        void onFinish();
    }

    public interface PayTypeListener {
        void onPayTypeView(boolean isAddAddressPage);

        void onFinish();
    }

    /**
     * Binds the address area once and stores its widgets in adapter fields for impressionAddress
     * to fill later.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private Button addAddressButton;

        HeaderViewHolder(View itemView) {
            super(itemView);

            impressionLayout = itemView.findViewById(R.id.addAddressImpressionLayout);
            // Tapping a shown address passes false, and the add button below passes true, so the
            // host can tell editing apart from adding.
            impressionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onEnterAddressView(false);
                    }
                }
            });
            receiverTextView = itemView.findViewById(R.id.addAddressImpressionReceiverTextView);
            addressTextView = itemView.findViewById(R.id.addAddressImpressionAddressTextView);
            phoneTextView = itemView.findViewById(R.id.addAddressImpressionTelTextView);
            buttonLayout = itemView.findViewById(R.id.addAddressButtonLayout);

            addAddressButton = itemView.findViewById(R.id.goodsOrderAddAddressButton);
            addAddressButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onEnterAddressView(true);
                    }
                }
            });

        }
    }

    /**
     * One store row. It shows the store title, a nested list of that store's chosen items, a
     * delivery picker and a remark field.
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTextView;
        private RecyclerView goodsOrderRecyclerView;
        private LinearLayout distributionLayout;
        private TextView distributionTextView;
        private EditText markEditText;
        private GoodsOrderItemAdapter adapter;
        String orderMarkText;
        private TextWatcher markWatcher;

        ContentViewHolder(View itemView) {
            super(itemView);

            titleTextView = itemView.findViewById(R.id.goodsOrderItemTitleTextView);
            goodsOrderRecyclerView = itemView.findViewById(R.id.goodsOrderItemRecyclerView);
            goodsOrderRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            distributionLayout = itemView.findViewById(R.id.goodsOrderItemDistributionLayout);
            distributionTextView = itemView.findViewById(R.id.goodsOrderItemDistributionTextView);
            markEditText = itemView.findViewById(R.id.goodsOrderItemMarkEditText);


        }

        /**
         * position is the store index. The picker and the remark watcher capture it, so edits
         * always land in that store's map entries; a recycled row drops its old watcher and shows
         * this store's remark.
         */
        private void fillUIWithData(final int position) {
            // The row title is the store's supplier code.
            titleTextView.setText((mGoodsOrderList.get(position).getSupplierCode()));

            // A new item adapter is made on every bind, so a recycled row never shows another
            // store's items.
            adapter = new GoodsOrderItemAdapter(mContext, mGoodsOrderList.get(position).getItemList());
            goodsOrderRecyclerView.setAdapter(adapter);
            Log.v("LCB", mCouponAllList.size() + "       fillUIWithData  mCouponAllList");
            distributionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.takeUpKeyboard(mActivity);
                    // The option order matters: the selected index is looked up in this list, and
                    // its label is then looked up in dMap.
                    final List<String> optionList = new ArrayList<>();
                    optionList.add("配送");
                    optionList.add("到店自提");

                    OptionsPickerView deliveryPickerView = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            String deliveryType = optionList.get(options1);
                            distributionTextView.setText(deliveryType);
                            // The code comes from the label just set on the TextView. For example,
                            // "到店自提" stores "2" for this store index.
                            deliveryTypeHasMap.put(position, String.valueOf(dMap.get(distributionTextView.getText().toString())));
                        }
                    }).setCancelText("取消").setSubmitText("确定").build();
                    deliveryPickerView.setPicker(optionList);
                    deliveryPickerView.show();
                }
            });
            // The old watcher is removed first, so setText below does not write this store's
            // remark into the store the row showed before.
            markEditText.removeTextChangedListener(markWatcher);
            // "无" is the stored default for "no remark", so it is shown as an empty field instead
            // of literal text.
            markEditText.setText("无".equals(markHashMap.get(position)) ? "" : markHashMap.get(position));
            markEditText.addTextChangedListener(markWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (TextUtils.isEmpty(markEditText.getText().toString())) {
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores every edit as typed. An emptied field stores "", which createOrder
                    // turns back into "无".
                    markHashMap.put(position, s.toString());
                }
            });
        }

    }

    /**
     * Binds the summary and payment area once. It writes the coupon, voucher, pay and bill labels
     * into adapter fields that the impression methods update later.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout couponLayout;
        private LinearLayout couponDLayout;
        private TextView totalPriceTextView;
        private TextView freightTextView;
        private RadioGroup choosePayTypeRadioGroup;
        private RadioButton chooseAliPayRadioButton;
        private RadioButton chooseWxPayRadioButton;

        private LinearLayout slPayLinearLayout;
        private LinearLayout payAliPay;
        private LinearLayout payWxPay;

        private LinearLayout payWayLayout;


        FooterViewHolder(View itemView) {
            super(itemView);

            couponLayout = itemView.findViewById(R.id.goodsOrderItemCouponLayout);
            couponDLayout = itemView.findViewById(R.id.goodsOrderItemCouponDLayout);
            couponTextView = itemView.findViewById(R.id.goodsOrderItemCouponTextView);
            couponDTextView = itemView.findViewById(R.id.goodsOrderItemCouponDTextView);

            choosePayTypeRadioGroup = itemView.findViewById(R.id.choosePayTypeRadioGroup);
            chooseAliPayRadioButton = itemView.findViewById(R.id.chooseAliPayRadioButton);
            chooseWxPayRadioButton = itemView.findViewById(R.id.chooseWxPayRadioButton);
            // The shared listener sets PayType from whichever radio button ends up checked.
            choosePayTypeRadioGroup.setOnCheckedChangeListener(listen);

            slPayLinearLayout = itemView.findViewById(R.id.slPayLinearLayout);
            payAliPay = itemView.findViewById(R.id.payAliPay);
            payWxPay = itemView.findViewById(R.id.payWxPay);

            payWayLayout = itemView.findViewById(R.id.goodsOrderPayWayLayout);
            payTextView = itemView.findViewById(R.id.goodsOrderPayTextView);
            billTextView = itemView.findViewById(R.id.goodsOrderBillTextView);
            totalPriceTextView = itemView.findViewById(R.id.goodsOrderGoodsTotalPriceTextView);
            // Totals are printed with String.valueOf, so 120.5 shows as "120.5" without currency
            // formatting.
            totalPriceTextView.setText(String.valueOf(mTotalPrice));
            freightTextView = itemView.findViewById(R.id.goodsOrderFreightTextView);
            freightTextView.setText(String.valueOf(mFreight));

            // Reports through onEnterCouponView whether the coupon list was empty when this row
            // was created. Calling impressionCoupon afterwards does not rerun this check.
            if (mCouponAllList.size() == 0) {
                mListener.onEnterCouponView(true);
            } else {
                mListener.onEnterCouponView(false);
                couponTextView.setText("使用优惠券");
            }

            couponLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListener.onEnterCouponView(false);
                }
            });

            couponDLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Orders under 100 are refused before any network call. For 99.99 the host
                    // gets onEnterCouponView(true) along with a notice.
                    if (mTotalPrice < 100.00) {
                        mListener.onEnterCouponView(true);

                        Toast.makeText(mContext, "订单金额小于100元，不可使用代金券", Toast.LENGTH_SHORT).show();
                    } else {
                        // Asks the server whether this member may still use a voucher today. An
                        // empty body, a code other than "10000" or a failed call all do nothing.
                        RetrofitHost.getRetrofit().create(RetrofitServer.class).
                                CheckCoupon(manager.getVipID()).enqueue(new Callback<CommonStringResponse>() {
                            @Override
                            public void onResponse(Call<CommonStringResponse> call, Response<CommonStringResponse> response) {
                                if (response.body() == null) {
                                    return;
                                } else if (response.body().getNo().equals("10000")) {
                                    //判断该会员是否可用代金券
                                    if (response.body().getData().equals("0")) {
                                        Toast.makeText(mContext, "您今天已经超过代金券使用次数，请明天再试哦~", Toast.LENGTH_SHORT).show();
                                        mListener.onEnterCouponDView(true);
                                    } else mListener.onEnterCouponDView(false);
                                }
                            }

                            @Override
                            public void onFailure(Call<CommonStringResponse> call, Throwable t) {

                            }
                        });

                    }
                }
            });
            // These rows set the same codes as the radio buttons (3 and 2) but do not change the
            // radio group's checked state.
            payAliPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayType = 3;
                }
            });
            payWxPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PayType = 2;
                }
            });
            // Picking here updates the label text, mPayText and PayType (from payMap), then shows a
            // notice about the chosen method.
            payWayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker offers four labels, all keys of payMap. The index returned by the
                    // picker is looked up in this list.
                    final List<String> optionList = new ArrayList<>();
                    optionList.add("货到付款");
                    optionList.add("支付宝");
                    optionList.add("银行卡");
                    optionList.add("线下付款");

                    OptionsPickerView payWayPickerView = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            Utils.takeUpKeyboard(mActivity);
                            final String payType = optionList.get(options1);
                            mPayText = payType;
                            // Codes from this picker can be 1, 3, 4 or 5. createOrder runs a
                            // payment step only for 2, 3 and 5.
                            PayType = payMap.get(payType);
                            payTextView.setText(payType);
                            final AlertView payTypeAlertView = new AlertView("您选择了" + payType + "方式支付", "请到“我的”->“支付说明”页面\n查看具体支付操作", null, new String[]{"知道了"}, null, mContext, AlertView.Style.Alert, null)
                                    .setCancelable(true);
                            payTypeAlertView.show();
                        }
                    }).setCancelText("取消").setSubmitText("确定").build();
                    payWayPickerView.setPicker(optionList);
                    payWayPickerView.show();
                }
            });
        }
    }

    private boolean isCanUseCoupon() {
        RetrofitHost.getRetrofit().create(RetrofitServer.class).
                CheckCoupon(manager.getVipID()).enqueue(new Callback<CommonStringResponse>() {
            @Override
            public void onResponse(Call<CommonStringResponse> call, Response<CommonStringResponse> response) {
                if (response.body() == null) {
                    return;
                } else if (response.body().getNo().equals("10000")) {
                    if (response.body().getData().equals("1")) {
                        isUsed = true;
                    } else if (response.body().getData().equals("0")) {
                        isUsed = false;
                    }
                }
            }

            @Override
            public void onFailure(Call<CommonStringResponse> call, Throwable t) {
            }
        });

        return isUsed;
    }

    /**
     * Reads the group's checked id, not the checkedId argument, to decide the code. Card gives 5,
     * and an unknown id leaves PayType unchanged.
     */
    private RadioGroup.OnCheckedChangeListener listen = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            switch (group.getCheckedRadioButtonId()) {
                case R.id.chooseAliPayRadioButton:
                    PayType = 3;
                    break;
                case R.id.chooseWxPayRadioButton:
                    PayType = 2;
                    break;
                // After setting 5 the switch falls into the empty default, so the result is the
                // same as a break.
                case R.id.chooseCardRadioButton:
                    PayType = 5;
                default:
                    break;
            }
        }
    };

    /**
     * Coupons available to this order, replaced by impressionCoupon. The footer constructor only
     * checks whether it is empty.
     */
    List<CouponResponse.DateBean> mCouponAllList = new ArrayList<>();
    /**
     * Item coupons chosen in the coupon screen. createOrder sends a copy of this list with any
     * voucher entry added.
     */
    List<CreateOrderParameters.ItemCouponListBean> ItemCouponListBeanlist = new ArrayList<>();

    /**
     * Replaces the chosen coupons and their total discount. A price of 0 or less resets the label
     * to the default prompt. Needs the footer row to exist, because couponTextView is set there.
     */
    void impressionCouponSelect(List<CreateOrderParameters.ItemCouponListBean> select, double price) {

        mCouponPrice = price;
        ItemCouponListBeanlist = select;
        if (mCouponPrice > 0) {

            couponTextView.setText("-￥" + String.valueOf(mCouponPrice));
        } else couponTextView.setText("使用优惠券");
    }

    /**
     * Records the chosen voucher, its discount and its item. For example, (7, 15.0, 42) shows
     * "-￥15.0", and createOrder adds a type-2 entry for coupon 7 on item 42.
     */
    void impressionCouponDSelect(int Id, double price, int ItemID) {

        mCouponDPrice = price;
        mOrderCouponId = Id;
        this.ItemID = ItemID;
        if (mCouponDPrice > 0) {

            couponDTextView.setText("-￥" + String.valueOf(mCouponDPrice));
        } else couponDTextView.setText("使用代金券");
    }

    /**
     * Only stores the list. selectName is not read.
     */
    void impressionCoupon(List<CouponResponse.DateBean> list, String selectName) {

        mCouponAllList = list;
    }

    /**
     * Shows the chosen address in the header and stores its id for createOrder. After this call
     * isExistOfAddress returns true.
     */
    void impressionAddress(String name, String tel, String address, int AddressId) {

        switchAddressImpressionUI();
        mAddressId = AddressId;
        receiverTextView.setText(name);
        // The phone number is passed through Utils.replacePhoneNumberWithSymbol before it is
        // shown, not set as given.
        phoneTextView.setText(Utils.replacePhoneNumberWithSymbol(tel));
        addressTextView.setText(address);
    }

    /**
     * Changes only the label and mPayText. PayType, which createOrder checks, stays as it was.
     */
    void impressionPayType(String payText) {
        mPayText = payText;
        payTextView.setText(mPayText);
    }

    /**
     * The only place in this code that makes the address view visible.
     */
    private void switchAddressImpressionUI() {
        buttonLayout.setVisibility(View.GONE);
        impressionLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Treats a hidden address view as "no address chosen" and shows a notice. Callers check this
     * before createOrder, which does not check it itself.
     */
    boolean isExistOfAddress() {
        if (impressionLayout.getVisibility() == View.GONE) {
            Toast.makeText(mContext, "请选择地址", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Builds the whole request from adapter state and posts it asynchronously. The button is only
     * changed on a successful response, two seconds later and only if no payment step returned
     * early.
     */
    void createOrder(final Button button) {

        final RetrofitServer retrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        // Nothing is sent until a pay code has been set by the radio group, a pay row or the
        // pay-way picker.
        if (PayType == 0) {
            Toast.makeText(mContext, "请选择支付方式", Toast.LENGTH_SHORT).show();

            return;
        }

        CreateOrderParameters orderParameters = new CreateOrderParameters();
        orderParameters.setVipId(manager.getVipID());
        orderParameters.setPayType(PayType);
        orderParameters.setAddressId(mAddressId);
        orderParameters.setOrderSource(ORDER_SOURCE_ANDROID);
        orderParameters.setOrderTotalPrice(mTotalPrice);
        orderParameters.setOrderFreight(mFreight);

        // The coupon and voucher discounts are combined into one order discount. For example, 20
        // plus 15 gives 35.
        mOrderCouponPrice = Utils.add(mCouponPrice, mCouponDPrice);
        orderParameters.setOrderCouponPrice(mOrderCouponPrice);

        orderParameters.setOrderCouponId(mOrderCouponId);
        // A chosen voucher is sent as one more entry in the item coupon list with coupon type 2.
        // It is appended to a copy of the list handed in by impressionCouponSelect, so a second
        // attempt does not send it twice.
        List<CreateOrderParameters.ItemCouponListBean> itemCouponList = new ArrayList<>(ItemCouponListBeanlist);
        if (mOrderCouponId > 0) {
            CreateOrderParameters.ItemCouponListBean itemCouponListBean = new CreateOrderParameters.ItemCouponListBean();
            itemCouponListBean.setCouponType(2);
            itemCouponListBean.setItemCouponId(mOrderCouponId);
            itemCouponListBean.setItemId(ItemID);
            itemCouponList.add(itemCouponListBean);
        }
        // Amount due is total plus freight minus discount. For example, 120 + 10 - 35 = 95, while
        // discounts of 200 give -70, which is sent as 0.
        double mRePrice = Utils.sub(Utils.add(mTotalPrice, mFreight), mOrderCouponPrice);
        if (mRePrice < 0) {
            orderParameters.setOrderReceivablePrice(0);
        } else {
            orderParameters.setOrderReceivablePrice(mRePrice);
        }
        // The invoice type is always sent as 1.
        orderParameters.setOrderInvoiceType(1);
        orderParameters.setBuyType(mBuyType);

        // Each chosen cart item becomes an order item grouped under its store. It takes that
        // store's coupon id, delivery type and remark, looked up by store index i.
        List<CreateOrderParameters.OrderStoreListBean> orderStoreList = new ArrayList<>();
        for (int i = 0; i < mGoodsOrderList.size(); i++) {
            GetAllShoppingCartResponse.DataBean.StoreListBean storeListBean = mGoodsOrderList.get(i);
            CreateOrderParameters.OrderStoreListBean orderStoreListBean = new CreateOrderParameters.OrderStoreListBean();
            orderStoreListBean.setItemStoreId(storeListBean.getItemStoreId());
            List<CreateOrderParameters.OrderStoreListBean.ItemListBean> itemList = new ArrayList<>();

            for (int j = 0; j < storeListBean.getItemList().size(); j++) {
                GetAllShoppingCartResponse.DataBean.StoreListBean.ItemListBean itemListBean = storeListBean.getItemList().get(j);
                CreateOrderParameters.OrderStoreListBean.ItemListBean orderItemListBean = new CreateOrderParameters.OrderStoreListBean.ItemListBean();
                orderItemListBean.setItemId(itemListBean.getItemId());
                orderItemListBean.setItemSalePrice(itemListBean.getItemSalePrice());
                orderItemListBean.setBuyCount(itemListBean.getBuyCount());
                int coupondId = couponIdHasMap.get(i);
                // The map holds strings such as "1", so they are parsed back to ints. The
                // constructor and picker only store dMap values.
                int deliverType = Integer.parseInt(deliveryTypeHasMap.get(i));
                String remark = markHashMap.get(i);
                orderItemListBean.setOrderCouponId(coupondId);
                orderItemListBean.setDeliveryType(deliverType);
                // A remark cleared to an empty string is sent as "无", the same default the
                // constructor stores.
                if (TextUtils.isEmpty(remark)) {
                    remark = "无";
                }
                orderItemListBean.setOrderRemark(remark);
                orderItemListBean.setItemAreaPriceId(itemListBean.getItemAreaPriceId());

                // The region ids come from DataManager's static fields, not from the chosen
                // address.
                orderItemListBean.setProvinceId(DataManager.c_province);
                orderItemListBean.setCityId(DataManager.c_city);
                orderItemListBean.setAreaId(DataManager.c_district);
                itemList.add(orderItemListBean);
            }
            orderStoreListBean.setItemList(itemList);
            orderStoreList.add(orderStoreListBean);
        }
        orderParameters.setOrderStoreList(orderStoreList);
        orderParameters.setItemCouponList(itemCouponList);
        orderParameters.setCustomerIP("127.0.0.1");
        // Only a body with code "10000" counts as success. Other codes show the server message, an
        // empty body is ignored, and a network failure does nothing.
        retrofitServer.createOrder(orderParameters).enqueue(new Callback<OrderInfoResponse>() {
            @Override
            public void onResponse(Call<OrderInfoResponse> call, Response<OrderInfoResponse> response) {
                if (response.body() == null) {
                    return;
                } else if (response.body().getNo().equals("10000")) {
                    Toast.makeText(mContext, "生成订单成功", Toast.LENGTH_SHORT).show();

                    // Buying directly (1) closes the goods detail and order screens by name.
                    // Buying from the cart (2) posts a GenerateOrderEvent instead.
                    if (mBuyType == 1) {
                        BaseApp.destoryActivity("GoodsDetailActivity");
                        BaseApp.destoryActivity("GoodsOrderActivity");
                    }
                    if (mBuyType == 2) {
                        GenerateOrderEvent generateOrderEvent = new GenerateOrderEvent();
                        EventBus.getDefault().post(generateOrderEvent);
                    }

                    if (PayType == 3) {
                        // A missing payment string broadcasts "action.RechargeFail" and returns.
                        // The button-disable step below is then skipped.
                        if (TextUtils.isEmpty(response.body().getData().getZFBString())) {
                            Intent intent = new Intent();
                            intent.setAction("action.RechargeFail");
                            mContext.sendBroadcast(intent);
                            return;
                        }
                        SlPayUtils slPayUtils = new SlPayUtils(mContext);
                        slPayUtils.payZhifubao(response.body().getData().getZFBString());
                    } else if (PayType == 2) {
                        if (TextUtils.isEmpty(response.body().getData().getWXString().partnerid)) {
                            Intent intent = new Intent();
                            intent.setAction("action.RechargeFail");
                            mContext.sendBroadcast(intent);
                            return;
                        }
                        SlPayUtils slPayUtils = new SlPayUtils(mContext);
                        slPayUtils.doPayWXZm(response.body().getData().getWXString());
                    } else if (PayType == 5) {
                        GenerateOrderEvent generateOrderEvent = new GenerateOrderEvent();
                        EventBus.getDefault().post(generateOrderEvent);
                        MyOrderEvent myOrderEvent = new MyOrderEvent();
                        EventBus.getDefault().post(myOrderEvent);
                        SwitchFragmentEvent event = new SwitchFragmentEvent();
                        event.setCurrentItem(DataManager.BOTTOM_MY);
                        EventBus.getDefault().postSticky(event);        //回到主页
                        // For a direct purchase the detail screens were closed above, so
                        // MainActivity is started explicitly.
                        if (mBuyType == 1) {
                            Intent intent = new Intent(mContext, MainActivity.class);
                            Utils.startActivityWithAnimation(mContext, mActivity, intent);
                        }
                        if (mListener != null) {
                            mListener.onFinish();
                        }
                    }

                    // Runs two seconds after success on a Handler for the current thread. It
                    // disables the submit button and paints it black.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            Log.v("LCB", "延时");
                            button.setEnabled(false);
                            button.setBackgroundColor(Color.BLACK);
                        }
                    }, 2000);

                } else
                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<OrderInfoResponse> call, Throwable t) {
            }
        });
    }

}
