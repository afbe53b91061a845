/*
 * Loads promotion goods and lists them, and each tap on a row opens a dialog with an image chosen
 * by the row's position. onCreate calls postDate, which sends GetPromotionItem asynchronously; a
 * successful reply stores the goods in arrayList and only then builds the RecyclerView through
 * initializeUI. BaseActivity takes the layout and title from getChildLayoutId and getChildTitle.
 * MyAdapter reads the same list, and its click listener finds each row's position from the view
 * tag set while binding.
 */
package com.android.sl.restaurant.feature.oftenbuy;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.model.request.GetItemParameters;
import com.android.sl.restaurant.model.response.GoodsListResponse;
import com.android.sl.restaurant.model.response.GoodsResponse;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ImageActivity extends BaseActivity {

    /**
     * Null until a successful response arrives; initializeUI hands this same list to MyAdapter.
     */
    private ArrayList<GoodsResponse> arrayList;
    @BindView(R.id.RecyclerViewList)
    RecyclerView RecyclerViewList;
    @BindView(R.id.SmartRefreshLayout)
    SmartRefreshLayout mSmartRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        postDate();
    }

    private void postDate() {
        // A new service proxy is built for each request from the shared Retrofit instance.
        RetrofitServer server = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        GetItemParameters itemParameters = new GetItemParameters();
        itemParameters.setAreaId(-1);
        itemParameters.setCityId(-1);
        itemParameters.setProvinceId(-1);
        Call<GoodsListResponse> listCall = server.GetPromotionItem(itemParameters);
        // Retrofit on Android delivers these callbacks on the main thread, so the UI and the Toast
        // can be touched directly.
        listCall.enqueue(new Callback<GoodsListResponse>() {
            @Override
            public void onResponse(Call<GoodsListResponse> call, Response<GoodsListResponse> response) {
                // Retrofit leaves the body null for unsuccessful HTTP responses, so these return
                // without changing the screen.
                if (response.body() == null) {
                    return;
                }
                // Only code "10000" fills the list and shows the server message. Other codes give no
                // feedback.
                if (response.body().getNo().equals("10000")) {
                    arrayList = response.body().getData();
                    initializeUI();
                    Toast.makeText(ImageActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<GoodsListResponse> call, Throwable t) {

            }

        });
    }

    private void initializeUI() {
        // Runs once per successful response; because postDate is called only from onCreate, the
        // divider decoration is added only once.
        RecyclerViewList.setLayoutManager(new LinearLayoutManager(ImageActivity.this));
        MyAdapter myAdapter = new MyAdapter(ImageActivity.this, arrayList);
        RecyclerViewList.setAdapter(myAdapter);
        RecyclerViewList.addItemDecoration(new DividerItemDecoration(ImageActivity.this, DividerItemDecoration.VERTICAL));
    }


    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected String getChildTitle() {
        return "图片测试";
    }

    /**
     * One row per entry of arrayList, at most iconA.length (7), so setData and iconB stay in range.
     */
    public class MyAdapter extends RecyclerView.Adapter<MyAdapter.ListHolder> {

        /**
         * The same list object as the activity's arrayList.
         */
        private ArrayList<GoodsResponse> arrayList;
        private Context mContext;
        /**
         * iconA only caps the row count. iconB holds the image opened for each row position, so
         * it needs at least as many entries as iconA.
         */
        int[] iconA = new int[]{R.mipmap.sl_icon, R.mipmap.sl_icon, R.mipmap.sl_icon, R.mipmap.sl_icon, R.mipmap.sl_icon, R.mipmap.sl_icon, R.mipmap.sl_icon};
        int[] iconB = new int[]{R.mipmap.sl_icon, R.mipmap.sl_icon, R.mipmap.sl_icon, R.mipmap.sl_icon, R.mipmap.sl_icon, R.mipmap.sl_icon, R.mipmap.sl_icon};

        public MyAdapter(Context context, ArrayList<GoodsResponse> list) {
            this.mContext = context;
            this.arrayList = list;
        }

        @Override
        public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent gives the row no layout params, so RecyclerView applies
            // the layout manager's defaults.
            View view = View.inflate(parent.getContext(), R.layout.grid_item, null);
            return new ListHolder(view);
        }

        @Override
        public void onBindViewHolder(ListHolder holder, int position) {
            holder.setData(position);
        }

        @Override
        public int getItemCount() {
            // For example, 10 goods give 7 rows, 3 goods give 3 rows, and a null list gives 0.
            return arrayList == null ? 0 : Math.min(arrayList.size(), iconA.length);
        }

        /**
         * One listener is shared by all rows; it reads the row position from the view tag set in
         * setData.
         */
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the position from the last bind of this row, which selects the
                // iconB entry.
                int position = (int) v.getTag();
                // Each tap builds a fresh dialog and image view; tapping the image dismisses that
                // dialog.
                final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                final ImageView view = getView(position);
                dialog.setView(view);
                dialog.show();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        };

        private ImageView getView(int position) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            // The iconB resource is opened as a raw stream and decoded into a drawable sized to
            // fill the dialog.
            imageView.setImageDrawable(BitmapDrawable.createFromStream(mContext.getResources()
                    .openRawResource(iconB[position]), null));

            return imageView;
        }

        class ListHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.ItemNameTextView)
            TextView ItemNameTextView;
            @BindView(R.id.ItemPecTextView)
            TextView ItemPecTextView;
            @BindView(R.id.SalesPriceTextView)
            TextView SalesPriceTextView;

            public ListHolder(View itemView) {
                super(itemView);
                // Fills the @BindView fields through ListHolder_ViewBinding; the shared click
                // listener is attached once per holder, not on each bind.
                ButterKnife.bind(this, itemView);
                itemView.setOnClickListener(onClickListener);
            }

            public void setData(int position) {
                // The tag must be set here so the shared listener sees this row's current position
                // after recycling.
                itemView.setTag(position);
                ItemNameTextView.setText(arrayList.get(position).getItemName());
                ItemPecTextView.setText(arrayList.get(position).getItemPec());
                // The price is shown with the 元 suffix appended.
                SalesPriceTextView.setText(arrayList.get(position).getItemSalePrice() + "元");
            }
        }

    }

}
