/*
 * Shows one order's details as a two-row list: a content row with status, order number, recipient
 * and a nested list of items grouped by store, and a footer row with prices, payment, delivery
 * info and an action button. setOrderDetail stores the order in mOrderDetail and sets the row
 * count, and each view holder fills its views from that shared field in its own constructor, so
 * the order must be set before the RecyclerView asks for holders. The footer button depends on the
 * status text: for unpaid orders it runs checkCoupon, then chosePay, then changePayType; for
 * orders awaiting receipt it sends a confirm-receipt request. A server reply with code "10000"
 * counts as success and finishes the hosting activity.
 */
package com.android.sl.restaurant.feature.myorder;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.SlPayUtils;
import com.android.sl.restaurant.model.request.CancelOrderParameters;
import com.android.sl.restaurant.model.response.CommonResponse;
import com.android.sl.restaurant.model.response.CommonStringResponse;
import com.android.sl.restaurant.model.response.GetOrderDetailResponse;
import com.android.sl.restaurant.model.response.OrderDetailResponse;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Rows are fixed by position rather than by a data list: position 0 is the content row and
 * position 1 is the footer.
 */
public class MyOrderDetailAdapter extends RecyclerView.Adapter {
    /**
     * Holds 0 while no order is set and 2 once one is, and getItemCount returns it directly.
     */
    private int ORDER_DETAIL_COUNT = 0;
    /**
     * View type for position 0; getItemViewType returns 999 for every other position, and
     * onCreateViewHolder treats any type other than this one as the footer.
     */
    private final int CONTENT_TYPE = 1;
    private Context mContext;
    private Activity mActivity;
    /**
     * Shared by both holders and by the network callbacks; every holder constructor dereferences
     * it without a null check.
     */
    private GetOrderDetailResponse.DataBean mOrderDetail;

    /**
     * The context inflates layouts, shows toasts and reads shared preferences; the activity is
     * passed to the item adapter and is finished after a successful confirm or pay-type update.
     */
    MyOrderDetailAdapter(Context mContext, Activity activity) {
        this.mContext = mContext;
        this.mActivity = activity;
    }

    /**
     * Passing null sets the count to 0, which keeps the RecyclerView from creating holders that
     * would dereference a null order.
     */
    void setOrderDetail(GetOrderDetailResponse.DataBean orderDetail) {
        mOrderDetail = orderDetail;
        ORDER_DETAIL_COUNT = mOrderDetail != null ? 2 : 0;
        // Needed so the RecyclerView re-reads getItemCount; without it the new count would not be
        // picked up.
        notifyDataSetChanged();
    }

    /**
     * Fills its views in the constructor instead of in onBindViewHolder, so the text reflects
     * mOrderDetail as it was when the holder was created.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView statusTextView;//状态
        private TextView orderNumberTextView;
        private TextView receiverTextView;//收货人
        private TextView phoneTextView;
        private TextView addressTextView;
        private TextView channelTextView;
        private MyOrderDetailItemAdapter orderDetailItemAdapter;
        private RecyclerView orderItemRecyclerView;
        /**
         * Mixed list for the nested adapter: each store contributes one OrderDetailResponse header
         * followed by that store's items.
         */
        private List<Object> list = new ArrayList<>();

        public ContentViewHolder(View itemView) {
            super(itemView);
            statusTextView = itemView.findViewById(R.id.myOrderDetailStatusTextView);
            orderNumberTextView = itemView.findViewById(R.id.myOrderDetailOrderNumberTextView);
            receiverTextView = itemView.findViewById(R.id.myOrderDetailReceiverTextView);
            phoneTextView = itemView.findViewById(R.id.myOrderDetailTelTextView);
            addressTextView = itemView.findViewById(R.id.myOrderDetailAddressTextView);
            orderItemRecyclerView = itemView.findViewById(R.id.myOrderDetailRecyclerView);
            channelTextView = itemView.findViewById(R.id.myOrderDetailChannelTextView);

            // The recipient lines assume getAddress() returns a non-null object.
            statusTextView.setText(mOrderDetail.getOrderStatusString());
            orderNumberTextView.setText(mOrderDetail.getOrderNumber());
            receiverTextView.setText(mOrderDetail.getAddress().getRecipientName());
            phoneTextView.setText(mOrderDetail.getAddress().getRecipientTel());
            addressTextView.setText(mOrderDetail.getAddress().getAddress());

            orderItemRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            // Flattens stores and their items into one list. For example, two stores with 2 and 1
            // items give 5 entries: header, item, item, header, item.
            for (int i = 0; i < mOrderDetail.getNewOrderStore().size(); i++) {
                // Only the supplier code is copied into the header object, so the nested adapter
                // can tell store headers from items by type.
                OrderDetailResponse orderDetailResponse = new OrderDetailResponse();
                orderDetailResponse.setSupplierCode(mOrderDetail.getNewOrderStore().get(i).getSupplierCode());
                list.add(orderDetailResponse);
                for (int j = 0; j < mOrderDetail.getNewOrderStore().get(i).getItemList().size(); j++) {
                    // Builds a new ItemListBean and copies eight fields one by one; fields not
                    // listed here stay at their defaults in the copy.
                    GetOrderDetailResponse.DataBean.OrderStoreBean.ItemListBean itemListBean = new GetOrderDetailResponse.DataBean.OrderStoreBean.ItemListBean();
                    itemListBean.setBuyCount(mOrderDetail.getNewOrderStore().get(i).getItemList().get(j).getBuyCount());
                    itemListBean.setItemAreaPriceId(mOrderDetail.getNewOrderStore().get(i).getItemList().get(j).getItemAreaPriceId());
                    itemListBean.setItemId(mOrderDetail.getNewOrderStore().get(i).getItemList().get(j).getItemId());
                    itemListBean.setItemMainImage(mOrderDetail.getNewOrderStore().get(i).getItemList().get(j).getItemMainImage());
                    itemListBean.setItemName(mOrderDetail.getNewOrderStore().get(i).getItemList().get(j).getItemName());
                    itemListBean.setItemPec(mOrderDetail.getNewOrderStore().get(i).getItemList().get(j).getItemPec());
                    itemListBean.setItemSalePrice(mOrderDetail.getNewOrderStore().get(i).getItemList().get(j).getItemSalePrice());
                    itemListBean.setItemUnitString(mOrderDetail.getNewOrderStore().get(i).getItemList().get(j).getItemUnitString());
                    list.add(itemListBean);
                }
            }
            Log.v("LCB", "" + list.size());
            // The nested adapter receives the activity as well, and the list is not changed after
            // this point.
            orderDetailItemAdapter = new MyOrderDetailItemAdapter(mContext, mActivity, list);
            orderItemRecyclerView.setAdapter(orderDetailItemAdapter);
        }
    }

    /**
     * Also built entirely in its constructor; it sets the pay and confirm click handlers based on
     * the order status.
     */
    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout orderDetailFooterItemDistributionLinearLayout;
        private Button payForNowButton;

        private TextView orderDetailFooterItemCouponTextView;
        private TextView orderDetailFooterItemMarkTextView;
        private TextView orderDetailFooterItemPayWayTextView;
        private TextView orderDetailFooterItemDistributionWayTextView;
        private TextView orderDetailFooterItemBillTextView;
        private TextView orderDetailFooterItemShopPriceTextView;
        private TextView orderDetailFooterItemCouponPriceTextView;
        private TextView orderDetailFooterItemFreightPriceTextView;
        private TextView orderDetailFooterItemTotalPriceTextView;
        private TextView orderDetailFooterItemResultPriceTextView;
        private TextView orderDetailFooterItemCreateOrderTimeTextView;

        private TextView orderDetailFooterItemDriverNameTextView;
        private TextView orderDetailFooterItemDriverTelTextView;
        private TextView orderDetailFooterItemCarLicenseNumberTextView;
        private TextView orderDetailFooterItemSendCarStatusTextView;

        FooterViewHolder(View itemView) {
            super(itemView);
            orderDetailFooterItemDistributionLinearLayout = itemView.findViewById(R.id.orderDetailFooterItemDistributionLinearLayout);
            orderDetailFooterItemCouponTextView = itemView.findViewById(R.id.orderDetailFooterItemCouponTextView);
            orderDetailFooterItemMarkTextView = itemView.findViewById(R.id.orderDetailFooterItemMarkTextView);
            orderDetailFooterItemPayWayTextView = itemView.findViewById(R.id.orderDetailFooterItemPayWayTextView);
            orderDetailFooterItemDistributionWayTextView = itemView.findViewById(R.id.orderDetailFooterItemDistributionWayTextView);
            orderDetailFooterItemBillTextView = itemView.findViewById(R.id.orderDetailFooterItemBillTextView);
            orderDetailFooterItemShopPriceTextView = itemView.findViewById(R.id.orderDetailFooterItemShopPriceTextView);
            orderDetailFooterItemCouponPriceTextView = itemView.findViewById(R.id.orderDetailFooterItemCouponPriceTextView);
            orderDetailFooterItemFreightPriceTextView = itemView.findViewById(R.id.orderDetailFooterItemFreightPriceTextView);
            orderDetailFooterItemTotalPriceTextView = itemView.findViewById(R.id.orderDetailFooterItemTotalPriceTextView);
            orderDetailFooterItemResultPriceTextView = itemView.findViewById(R.id.orderDetailFooterItemResultPriceTextView);
            orderDetailFooterItemCreateOrderTimeTextView = itemView.findViewById(R.id.orderDetailFooterItemCreateOrderTimeTextView);
            orderDetailFooterItemDriverNameTextView = itemView.findViewById(R.id.orderDetailFooterItemDriverNameTextView);
            orderDetailFooterItemDriverTelTextView = itemView.findViewById(R.id.orderDetailFooterItemDriverTelTextView);
            orderDetailFooterItemCarLicenseNumberTextView = itemView.findViewById(R.id.orderDetailFooterItemCarLicenseNumberTextView);
            orderDetailFooterItemSendCarStatusTextView = itemView.findViewById(R.id.orderDetailFooterItemSendCarStatusTextView);
            payForNowButton = itemView.findViewById(R.id.payForNowButton);

            // Prices are shown with String.valueOf, so they appear as the raw numeric text with no
            // currency formatting.
            orderDetailFooterItemCouponTextView.setText(mOrderDetail.getOrderCouponString());
            orderDetailFooterItemMarkTextView.setText(mOrderDetail.getOrderRemark());
            orderDetailFooterItemPayWayTextView.setText(mOrderDetail.getPayTypeString());
            orderDetailFooterItemDistributionWayTextView.setText(mOrderDetail.getDeliveryTypeString());
            orderDetailFooterItemBillTextView.setText(mOrderDetail.getOrderInvoiceTypeString());
            orderDetailFooterItemShopPriceTextView.setText(String.valueOf(mOrderDetail.getOrderTotalPrice()));
            orderDetailFooterItemCouponPriceTextView.setText(String.valueOf(mOrderDetail.getOrderCouponPrice()));
            orderDetailFooterItemFreightPriceTextView.setText(String.valueOf(mOrderDetail.getOrderFreight()));
            // Both the total and the final price fields show the same receivable price.
            orderDetailFooterItemTotalPriceTextView.setText(String.valueOf(mOrderDetail.getOrderReceivablePrice()));
            orderDetailFooterItemResultPriceTextView.setText(String.valueOf(mOrderDetail.getOrderReceivablePrice()));
            orderDetailFooterItemCreateOrderTimeTextView.setText(mOrderDetail.getOrderCreateTime());

            // The driver, phone, license plate and dispatch status block is made visible only when
            // the status text is exactly "待收货" (awaiting receipt); for other statuses this code
            // leaves the layout's own visibility as it is.
            if (mOrderDetail.getOrderStatusString().equals("待收货")) {
                orderDetailFooterItemDistributionLinearLayout.setVisibility(View.VISIBLE);
                orderDetailFooterItemDriverNameTextView.setText("司机姓名:" + mOrderDetail.getDriverName());
                orderDetailFooterItemDriverTelTextView.setText("司机电话:" + mOrderDetail.getDriverTel());
                orderDetailFooterItemCarLicenseNumberTextView.setText("车牌号:" + mOrderDetail.getCarLicenseNumber());
                orderDetailFooterItemSendCarStatusTextView.setText(mOrderDetail.getSendCarStatus());
            }
            // The button's label, visibility and click action depend on the status string. "待付款"
            // (awaiting payment) starts the pay flow, "待收货" starts confirm receipt, and any other
            // status leaves the button as it is in the layout.
            if (mOrderDetail.getOrderStatusString().equals("待付款")) {
                payForNowButton.setText("立即支付");
                payForNowButton.setVisibility(View.VISIBLE);
                payForNowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkCoupon();
                    }
                });
            } else if (mOrderDetail.getOrderStatusString().equals("待收货")) {
                payForNowButton.setText("确认收货");
                payForNowButton.setVisibility(View.VISIBLE);
                payForNowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The VIP id is read from the user preferences file each time the button
                        // is clicked.
                        DataManager dataManager = new DataManager(mContext.getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));
                        RetrofitServer retrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
                        // The confirm-receipt call reuses the cancel-order parameter type and
                        // fills in only the VIP id and the order number.
                        CancelOrderParameters cancelOrderParameters = new CancelOrderParameters();
                        cancelOrderParameters.setVipId(dataManager.getVipID());
                        cancelOrderParameters.setOrderNumber(mOrderDetail.getOrderNumber());
                        retrofitServer.ConfirmOrder(cancelOrderParameters).enqueue(new Callback<CommonResponse>() {
                            @Override
                            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                                // A reply with no parsed body is ignored, with no message shown.
                                if (response.body() == null) return;
                                if (response.body().getNo().equals("10000")) {
                                    Toast.makeText(mContext, "订单已确认收货", Toast.LENGTH_SHORT).show();
                                    // Closing the activity on success returns the user to the
                                    // previous screen rather than refreshing this one.
                                    mActivity.finish();
                                } else {
                                    Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<CommonResponse> call, Throwable t) {

                            }
                        });

                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 gets the content layout; the 999 returned for position 1 falls through to
        // the footer layout.
        if (viewType == CONTENT_TYPE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_my_order_detail_item, parent, false);
            return new ContentViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recyclerview_my_order_detail_footer_item, parent, false);
            return new FooterViewHolder(view);
        }
    }

    /**
     * Left empty because both holders set their content when they are created.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return CONTENT_TYPE;
        }
        return 999;
    }

    @Override
    public int getItemCount() {
        // Returns ORDER_DETAIL_COUNT in both branches, so the count is 0 before an order is set
        // and 2 after.
        if (ORDER_DETAIL_COUNT != 0) return ORDER_DETAIL_COUNT;
        return 0;
    }

    /**
     * Shows an action sheet with two payment choices. It is reached only from checkCoupon after a
     * successful coupon check.
     */
    private void chosePay() {
        AlertView alertView = new AlertView("选择支付方式", null, "取消", null, new String[]{"支付宝支付", "微信支付"}, mContext,
                AlertView.Style.ActionSheet, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                // Position 0 is Alipay and position 1 is WeChat Pay; positions other than 0 and 1
                // match no case and do nothing.
                switch (position) {
                    case 0:
                        new SlPayUtils(mContext).payZhifubao(mOrderDetail.getZFBString());
                        // The pay SDK is started and the pay-type update is sent right after it,
                        // without waiting for the payment result; code 3 is sent for Alipay.
                        changePayType(mOrderDetail.getOrderNumber(), 3);
                        break;
                    case 1:
                        new SlPayUtils(mContext).doPayWXZm(mOrderDetail.getWXString());
                        // Code 2 is sent for WeChat Pay, using the order's WeChat pay string.
                        changePayType(mOrderDetail.getOrderNumber(), 2);
                        break;
                }
            }
        });
        alertView.show();
    }

    /**
     * 查看订单优惠券
     */
    private void checkCoupon() {
        // Asks the server about the order's coupon by order number before payment can go ahead.
        RetrofitHost.getRetrofit()
                .create(RetrofitServer.class)
                .CheckOrderCoupon(mOrderDetail.getOrderNumber())
                .enqueue(new Callback<CommonStringResponse>() {
                    @Override
                    public void onResponse(Call<CommonStringResponse> call, Response<CommonStringResponse> response) {
                        // With a null body or any code other than "10000" nothing happens, so the
                        // payment sheet never opens.
                        if (response.body() == null) return;
                        if (response.body().getNo().equals("10000")) {
                            // The payment sheet opens first, then the server's message is shown as
                            // a toast.
                            chosePay();
                            Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonStringResponse> call, Throwable t) {
                    }
                });
    }

    /**
     * Sends the chosen pay-type code for the order; its success response ends the detail screen.
     */
    private void changePayType(String orderNumber, int payType) {
        RetrofitHost.getRetrofit()
                .create(RetrofitServer.class)
                .UpdateOrderPayType(orderNumber, payType)
                .enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        if (response.body() == null) return;
                        // Success finishes the activity; any other code shows the server's message
                        // and leaves the screen open.
                        if (response.body().getNo().equals("10000")) {
                            mActivity.finish();
                        } else {
                            Toast.makeText(mContext, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                    }
                });
    }
}
