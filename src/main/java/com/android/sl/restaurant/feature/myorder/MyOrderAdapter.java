/*
 * Binds one card per order from the list the activity passes through setMyOrderList, and keeps its
 * own copy of that list. Tapping a card's header or its item area opens the order detail screen. A
 * bottom action button appears only for orders awaiting receipt. Each order's stores and items are
 * flattened into one list for a nested MyOrderItemAdapter. When the server accepts an action, the
 * adapter calls the registered onOrderChangedListener, which the activity uses to reload its
 * current tab.
 */
package com.android.sl.restaurant.feature.myorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.model.request.CancelOrderParameters;
import com.android.sl.restaurant.model.response.CommonResponse;
import com.android.sl.restaurant.model.response.GetOrderResponse;
import com.android.sl.restaurant.model.response.OrderDetailResponse;
import com.bigkoo.alertview.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderAdapter extends RecyclerView.Adapter implements OnItemClickListener {

    /**
     * Maps order status labels to the numeric codes 1 to 5, the same range the activity sends as
     * the order status filter. It fills the status of a cancel request.
     */
    private Map<String, Integer> mStatusMap;
    private Context mContext;
    /**
     * Passed together with mContext to Utils.startActivityWithAnimation when the detail screen is
     * opened.
     */
    private Activity mActivity;
    private onOrderChangedListener mListener;

    private List<GetOrderResponse.DataBean> mMyOrderList;

    /**
     * Starts with an empty list, so getItemCount returns 0 before the first load.
     */
    MyOrderAdapter(Context context,Activity activity){
        mContext = context;
        mActivity = activity;

        mMyOrderList = new ArrayList<>();
        mStatusMap = new HashMap<>();
        mStatusMap.put("待付款",1);
        mStatusMap.put("待发货",2);
        mStatusMap.put("待收货",3);
        mStatusMap.put("已完成",4);
        mStatusMap.put("已取消",5);
    }

    /**
     * Copies the elements into the adapter's own list instead of keeping the caller's list, so
     * changes the caller makes later show only after the next call. An empty list clears every
     * card.
     */
    void setMyOrderList(List<GetOrderResponse.DataBean> list){
        if (mMyOrderList == null){
            mMyOrderList = new ArrayList<>();
        }
        mMyOrderList.clear();
        mMyOrderList.addAll(list);
        notifyDataSetChanged();
    }

    void setmListener(onOrderChangedListener listener){
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.recyclerview_my_order_item, parent, false);
        return new ContentViewHolder(view);
    }

    /**
     * Every holder comes from onCreateViewHolder, so the cast to ContentViewHolder always holds.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ContentViewHolder) holder).fillUIWithPosition(position);
    }

    @Override
    public int getItemCount() {
        return mMyOrderList.size();
    }

    @Override
    public void onItemClick(Object o, int position) {

    }

    private class ContentViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout myOrderLayout;
        private TextView myOrderNumberTextView;
        private TextView myOrderStatusTextView;
        private TextView myOrderReceivableTextView;

        private LinearLayout myOrderBottomLayout;
        private Button myOrderBottomButton;

        private RecyclerView itemRecyclerView;

        /**
         * Wraps the nested item list and gets its own click listener, so taps on the item area
         * also open the detail screen.
         */
        private MyOrderLinearLayout recyclerViewLayout;
        private MyOrderItemAdapter mAdapter;

        ContentViewHolder(View itemView) {
            super(itemView);
            myOrderLayout = (LinearLayout) itemView.findViewById(R.id.myOrderLayout);
            myOrderNumberTextView = (TextView) itemView.findViewById(R.id.myOrderNumberTextView);
            myOrderStatusTextView = (TextView) itemView.findViewById(R.id.myOrderStatusTextView);
            myOrderReceivableTextView = (TextView) itemView.findViewById(R.id.myOrderReceivableTextView);
            myOrderBottomLayout = (LinearLayout) itemView.findViewById(R.id.myOrderBottomLayout);
            myOrderBottomButton = (Button) itemView.findViewById(R.id.myOrderBottomButton);
            itemRecyclerView = (RecyclerView) itemView.findViewById(R.id.myOrderItemRecyclerView);
            // Each card's nested list gets a vertical layout manager once, when the holder is
            // created, not on every bind.
            itemRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerViewLayout = (MyOrderLinearLayout) itemView.findViewById(R.id.myOrderRecyclerViewLayout);
        }

        private void fillUIWithPosition(final int position) {
            final GetOrderResponse.DataBean dataBean = mMyOrderList.get(position);
            myOrderLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext,MyOrderDetailActivity.class);
                    // The detail screen reads this order number back from the intent under the
                    // same key to request the order.
                    intent.putExtra(DataManager.ORDER_NUMBER,dataBean.getOrderNumber());
                    Utils.startActivityWithAnimation(mContext,mActivity,intent);
                }
            });

            recyclerViewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext,MyOrderDetailActivity.class);
                    intent.putExtra(DataManager.ORDER_NUMBER,dataBean.getOrderNumber());
                    Utils.startActivityWithAnimation(mContext,mActivity,intent);
                }
            });

            myOrderNumberTextView.setText(dataBean.getOrderNumber());
            myOrderStatusTextView.setText(dataBean.getOrderStatusString());
            // The receivable price is shown as String.valueOf renders it, with no currency
            // formatting.
            myOrderReceivableTextView.setText(String.valueOf(dataBean.getOrderReceivablePrice()));

            // Reset to visible first because holders are recycled. Without this, a card hidden for
            // one order would stay hidden when it is bound to an order awaiting receipt.
            myOrderBottomLayout.setVisibility(View.VISIBLE);
            // Only the awaiting-receipt status gets a button, labelled for confirming receipt;
            // every other status hides the whole bottom area.
            switch (dataBean.getOrderStatusString()){
                case "待收货":
                    myOrderBottomButton.setText("确认收货");
                    break;
                default:myOrderBottomLayout.setVisibility(View.GONE);
                    break;
            }

            // The request is chosen by the button label, so these strings must match the labels
            // set above exactly. Each call treats only code "10000" as success: it then asks the
            // listener to reload and shows a toast. Empty bodies and failures do nothing, except that
            // a receipt confirmation that fails says so.
            myOrderBottomButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DataManager manager = new DataManager(mContext.getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));
                    RetrofitServer server = RetrofitHost.getRetrofit().create(RetrofitServer.class);
                    CancelOrderParameters parameters = new CancelOrderParameters();
                    parameters.setVipId(manager.getVipID());
                    // Member id and order number are shared by all three requests; the label check
                    // below picks the endpoint.
                    parameters.setOrderNumber(mMyOrderList.get(position).getOrderNumber());
                    if (myOrderBottomButton.getText().toString().equals("取消订单")){
                        String status = mMyOrderList.get(position).getOrderStatusString();
                        // Cancel also sends the order's numeric status, looked up in mStatusMap by
                        // its status label.
                        parameters.setOrderStatus(mStatusMap.get(status));
                        server.cancelOrder(parameters).enqueue(new Callback<CommonResponse>() {
                            @Override
                            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                                if (response.body() == null) return;

                                if (response.body().getNo().equals("10000")){
                                    if (mListener != null){
                                        mListener.onOrderChanged();
                                    }
                                    Toast.makeText(mContext,"取消订单成功",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<CommonResponse> call, Throwable t) {

                            }
                        });
                    }else if (myOrderBottomButton.getText().toString().equals("删除订单")) {
                        server.deleteOrder(parameters).enqueue(new Callback<CommonResponse>() {
                            @Override
                            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                                if (response.body() == null) return;

                                if (response.body().getNo().equals("10000")){
                                    if (mListener != null){
                                        mListener.onOrderChanged();
                                    }
                                    Toast.makeText(mContext,"删除订单成功",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<CommonResponse> call, Throwable t) {

                            }
                        });
                    }else if (myOrderBottomButton.getText().toString().equals("确认收货")){
                        server.ConfirmOrder(parameters).enqueue(new Callback<CommonResponse>() {
                            @Override
                            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                                if (response.body() == null) return;

                                if (response.body().getNo().equals("10000")){
                                    if (mListener != null){
                                        mListener.onOrderChanged();
                                    }
                                    Toast.makeText(mContext,"订单已确认收货",Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(mContext,"确认收货失败",Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<CommonResponse> call, Throwable t) {
                                Toast.makeText(mContext,"确认收货失败",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            });

            // Flattens stores and items into one mixed list: for each store, a header object that
            // carries only its supplier code, followed by that store's items. For example, two
            // stores with 3 items and 1 item give 6 rows: header, 3 items, header, 1 item.
            List<Object> dataList = new ArrayList<>();
            List<GetOrderResponse.DataBean.OrderStoreBean> order = mMyOrderList.get(position).getNewOrderStore();
            for (int i = 0; i < order.size(); i++){
                OrderDetailResponse detailResponse = new OrderDetailResponse();
                detailResponse.setSupplierCode(order.get(i).getSupplierCode());
                dataList.add(detailResponse);
                for (int j = 0; j < order.get(i).getItemList().size(); j++){
                    // Each item is copied into a fresh bean, and only the seven fields set below
                    // are carried over.
                    GetOrderResponse.DataBean.OrderStoreBean.ItemListBean bean = new GetOrderResponse.DataBean.OrderStoreBean.ItemListBean();
                    bean.setBuyCount(order.get(i).getItemList().get(j).getBuyCount());
                    bean.setItemId(order.get(i).getItemList().get(j).getItemId());
                    bean.setItemMainImage(order.get(i).getItemList().get(j).getItemMainImage());
                    bean.setItemName(order.get(i).getItemList().get(j).getItemName());
                    bean.setItemPec(order.get(i).getItemList().get(j).getItemPec());
                    bean.setItemSalePrice(order.get(i).getItemList().get(j).getItemSalePrice());
                    bean.setItemUnitString(order.get(i).getItemList().get(j).getItemUnitString());
                    dataList.add(bean);
                }
            }
            // A new item adapter is built on every bind, so a recycled card shows only the rows of
            // the order it is bound to.
            mAdapter = new MyOrderItemAdapter(mContext,dataList);
            itemRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * The activity implements this to reload page 1 of its current tab. It is called only after
     * the server reports success for an action.
     */
    public interface onOrderChangedListener {
        void onOrderChanged();
    }

}
