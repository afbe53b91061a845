/*
 * Shows a list of goods as rows with image, name, spec and price, and opens the detail screen when
 * a row's image is tapped. The list is handed in through `setDataBeam`. Each `ContentViewHolder`
 * reads the outer list and context when it is bound. Whether a price is shown depends on the login
 * state stored in shared preferences.
 */
package com.android.sl.restaurant.feature.buttom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.feature.goodsdetail.GoodsDetailActivity;
import com.android.sl.restaurant.model.response.GoodsResponse;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class MainFragmentContentAdapter extends RecyclerView.Adapter {

    /**
     * Null until `setDataBeam` runs. Holders read it both when they are bound and later when an
     * image is clicked.
     */
    private ArrayList<GoodsResponse> arrayList;
    private Context mContext;
    private Activity mActivity;

    MainFragmentContentAdapter(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
    }

    /**
     * Keeps the caller's list by reference, not a copy, and redraws every row.
     */
    void setDataBeam(ArrayList<GoodsResponse> contextList) {
        this.arrayList = contextList;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // `attachToRoot` is false so the row takes its layout params from `parent` while the
        // `RecyclerView` attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_content, parent, false);
        return new ContentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ContentViewHolder) holder).fillUIWithData(position);
    }

    @Override
    public int getItemCount() {
        // Reads `arrayList` directly, so `setDataBeam` must have supplied a list before the
        // `RecyclerView` asks for the count.
        return arrayList.size();
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.content_img)
        ImageView imageView;

        @BindView(R.id.text_content)
        TextView textContentView;

        @BindView(R.id.text_price)
        TextView textPriceView;

        @BindView(R.id.text_spec)
        TextView textSpecView;

        ContentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void fillUIWithData (final int position) {
            // If the image URL fails to load, `R.mipmap.product` is shown in its place.
            Glide.with(mContext).load(arrayList.get(position).getItemMainImage())
                    .error(R.mipmap.product)
                    .into(imageView);
            textContentView.setText(arrayList.get(position).getItemName());
            textSpecView.setText(arrayList.get(position).getItemPec());

            // The login state is read from preferences on every bind, so rows bound after a login
            // or logout pick up the new state.
            DataManager dataManager = new DataManager(mContext.getSharedPreferences(DataManager.USER_FILE_NAME,
                    Context.MODE_PRIVATE));
            if (dataManager.isLogin()) {
                // Logged-in users see the sale price prefixed with the yen/yuan sign, for example
                // a price of 12.5 shows as "￥12.5".
                textPriceView.setText("￥" +
                        String.valueOf(arrayList.get(position).getItemSalePrice()));
            } else {
                // Logged-out users see a fixed string resource instead of the number.
                textPriceView.setText(R.string.goods_sale_price);
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    // Uses the `position` captured when this row was bound and looks it up in the
                    // adapter's current list at click time. It sends the area price id and item id
                    // that `GoodsDetailActivity` is opened with.
                    GoodsResponse response = arrayList.get(position);
                    intent.putExtra(DataManager.ITEM_AREA_PRICE_ID, response.getItemAreaPriceId());
                    intent.putExtra(DataManager.GOODS_ITEM_ID, response.getItemId());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
