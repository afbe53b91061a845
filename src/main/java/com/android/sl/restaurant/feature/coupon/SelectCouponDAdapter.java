/*
 * Shows the coupon rows as a single-choice list. Ticking a row clears every other choice in
 * booleanMap, stores the position in checkedPosition and reports the position, amount and coupon
 * id to the listener. Unticking the only chosen row sets checkedPosition to -1 and reports an
 * amount of 0.0 with id -1. Each change except those made while binding redraws the whole list, so
 * the other rows' boxes are rebound from booleanMap and show unticked.
 */
package com.android.sl.restaurant.feature.coupon;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.model.response.CouponResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
选择优惠券adapter
 */

@SuppressWarnings("ALL")
public class SelectCouponDAdapter extends RecyclerView.Adapter {

    private Context context;

    private List<CouponResponse.DateBean> arrayList;

    /**
     * The last ticked position, or -1 once nothing is ticked; it is 0 before any tick.
     */
    private int checkedPosition;

    private List<Boolean> list = new ArrayList<>();

    //选中位置
    public Map<Integer,Boolean> booleanMap = new HashMap<>();

    public SelectCouponDAdapter(Context context, List<CouponResponse.DateBean> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }


    public interface SelectCouponItemListener {
        void selectCouponWithPosition(int position,double couponAmount,int couponId);
    }

    private SelectCouponItemListener itemListener;

    public void setItemListener(SelectCouponItemListener itemListener) {
        this.itemListener = itemListener;
    }


    /**
     * Redraws at once, but booleanMap keeps the old positions, so the row now at a previously
     * chosen position shows ticked.
     */
    public void Updata(List<CouponResponse.DateBean> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_coupon, parent, false);
        return new SelectCouponViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SelectCouponViewHolder) holder).fillUIWithPosition(position);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public class SelectCouponViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.CouponMoneyTextView)
        TextView CouponMoneyTextView;
        @BindView(R.id.CouponNameTextView)
        TextView CouponNameTextView;
        @BindView(R.id.CouponDateStartTextView)
        TextView CouponDateStartTextView;
        @BindView(R.id.CouponDateEndTextView)
        TextView CouponDateEndTextView;
        @BindView(R.id.couponRadioButton)
        CheckBox couponRadioButton;

        public SelectCouponViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void fillUIWithPosition(final int position) {

            CouponMoneyTextView.setText(String.valueOf(arrayList.get(position).getCouponAmount()));
            CouponNameTextView.setText(arrayList.get(position).getCouponName());
            // Shows the validity times in full, with "-" after the start.
            CouponDateStartTextView.setText(arrayList.get(position).getCouponValidityStartTime()+"-");
            CouponDateEndTextView.setText(arrayList.get(position).getCouponValidityEndTime());

            // The old listener is not detached, so when a setChecked call below changes a recycled
            // box, this new listener runs for this position; onBind then blocks only the refresh.
            couponRadioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        booleanMap.clear(); //首先清楚所有的数据  防止出现多选问题 为优惠券实现单选
                        booleanMap.put(position,true);
                        checkedPosition = position;
                        if (itemListener != null) {
                            itemListener.selectCouponWithPosition(position,arrayList.get(position).getCouponAmount(),arrayList.get(position).getCouponId());
                        }
                    } else {
                        booleanMap.remove(position);
                        //仅做单选,判断当前是否无选中状态
                        if (booleanMap.size()==0){
                            checkedPosition = -1;
                            if (itemListener != null) {
                                itemListener.selectCouponWithPosition(position,0.0,-1);
                            }
                         }
                    }
                    // The refresh rebinds every row, which unticks the previous choice because its
                    // key is gone from booleanMap.
                    if (!onBind){
                        notifyDataSetChanged();//这里会重新绑定
                    }
                }
            });

            //绑定过程中设置选中状态时不刷新列表
            onBind=true;
            if (booleanMap != null && booleanMap.containsKey(position)) {
                couponRadioButton.setChecked(true);
            } else {
                couponRadioButton.setChecked(false);
            }

            onBind=false;
        }
    }

    /**
     * Shared by all holders and true only around the setChecked calls at the end of
     * fillUIWithPosition.
     */
    private boolean onBind;
}
