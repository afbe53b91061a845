package com.android.sl.restaurant.feature.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.model.response.CouponResponse;

import java.util.List;

/**
 * the type coupon adapter
 */
public class CouponAdapter extends RecyclerView.Adapter {

    private List<CouponResponse.DateBean> arrayList;

    private Context context;

    /**
     * coupon adapter. update UI
     *
     * @param context   上下文对象
     * @param arrayList 刷新界面用的列表数据
     */
    public CouponAdapter(Context context, List<CouponResponse.DateBean> arrayList) {
        // The list must not be null, because getItemCount calls size() on it.
        this.context = context;
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    /**
     * Updata.
     *
     * @param arrayList the array list after changing the data
     *
     *                  This is the method of updating data
     */
    public void Updata(List<CouponResponse.DateBean> arrayList) {
        // Replaces the reference instead of copying, so later changes to the caller's list show up
        // after the next notify.
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
        return new SelectCouponViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SelectCouponViewHolder) holder).fillUIWithPosition(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The type Select coupon view holder.
     */
    public class SelectCouponViewHolder extends RecyclerView.ViewHolder {
        /**
         * 界面控件对象
         */
        @BindView(R.id.CouponMoneyTextView)
        TextView CouponMoneyTextView;
        @BindView(R.id.CouponNameTextView)
        TextView CouponNameTextView;
        @BindView(R.id.CouponDateStartTextView)
        TextView CouponDateStartTextView;
        @BindView(R.id.CouponDateEndTextView)
        TextView CouponDateEndTextView;

        /**
         * Instantiates a new Select coupon view holder.
         *
         * @param itemView the item view
         */
        public SelectCouponViewHolder(View itemView) {
            super(itemView);
            // Fills the four TextView fields from this row's view. It is done once per holder and
            // reused on every bind.
            ButterKnife.bind(this, itemView);
        }

        /**
         * Fill ui with position.
         *
         * @param position the position
         */
        public void fillUIWithPosition(int position) {
            // Concatenating with "" passes a String. If the amount were an int, setText(int) would
            // read it as a string resource id.
            CouponMoneyTextView.setText((arrayList.get(position).getCouponAmount()) + "");
            CouponNameTextView.setText(arrayList.get(position).getCouponName());
            // The first 10 characters keep the date part of a "yyyy-MM-dd ..." value. A string
            // shorter than 10 characters throws here.
            CouponDateStartTextView.setText(arrayList.get(position).getCouponValidityStartTime().substring(0, 10) + " -");
            CouponDateEndTextView.setText(arrayList.get(position).getCouponValidityEndTime().substring(0, 10));
        }
    }

}
