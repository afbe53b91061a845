/*
 * Shows goods in a RecyclerView, binding each GoodsResponse to a row of image, name, supplier
 * code, minimum order and prices. Each bind reads login state from shared preferences: logged-in
 * users see the sale price or price range, and others see a fixed hint instead. Row and cart-icon
 * clicks pass the row position to an OnGoodsItemClickListener. addCart flies a copy of a goods
 * image along a curve inside the FrameLayout from the second constructor, then removes it.
 */
package com.android.sl.restaurant.feature.buttom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.listener.OnGoodsItemClickListener;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.model.response.GoodsResponse;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class TypeFragmentAdapter extends RecyclerView.Adapter {
    /**
     * Hosts the temporary flying image; only the two-argument constructor sets it, and addCart
     * needs it.
     */
    private FrameLayout rl;
    private Context mContext;
    private ArrayList<GoodsResponse> dataList;
    private OnGoodsItemClickListener mListener;
    /**
     * Reused buffer that getPosTan fills with x and y on each animation frame.
     */
    private float mCurrentPosition[] = new float[2];
    /**
     * Measures the latest flight path; the update listener reads this field on every frame.
     */
    private PathMeasure mPathMeasure;

    public TypeFragmentAdapter(Context context) {
        super();
        this.mContext = context;
        // Starts empty, so the count is 0 until setDataList supplies items.
        dataList = new ArrayList<>();
    }

    public TypeFragmentAdapter(Context context, FrameLayout rl) {
        super();
        this.mContext = context;
        this.rl = rl;
        dataList = new ArrayList<>();
    }

    public void setGoodsItemClickListener(OnGoodsItemClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public RecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_type_item, parent, false);
        return new RecycleViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecycleViewHolder recycleViewHolder = (RecycleViewHolder) holder;
        recycleViewHolder.onBindView(position);
    }


    /**
     * Looks up each child view once per inflated row, so later binds only set values.
     */
    public class RecycleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        LinearLayout itemLinearLayout;
        ImageView goodsImageView;
        TextView goodsTitle;
        TextView goodsChannel;
        TextView goodsStandard;
        TextView goodsPriceJin;
        TextView goodsItemStandard;
        TextView goodsPriceBag;
        TextView ItemSaleOriginalPrice;
        TextView goodsPriceStandard;
        ImageView goodsShoppingCar;
        TextView gonePriceTextView;

        private RecycleViewHolder(View itemView) {
            super(itemView);
            linearLayout = itemView.findViewById(R.id.goodsItem);
            itemLinearLayout = itemView.findViewById(R.id.itemLinearLayout);
            goodsImageView = itemView.findViewById(R.id.goodsImageView);
            goodsTitle = itemView.findViewById(R.id.goodsTitle);
            goodsChannel = itemView.findViewById(R.id.goodsChannel);
            goodsStandard = itemView.findViewById(R.id.goodsStandard);
            goodsPriceJin = itemView.findViewById(R.id.goodsPriceJin);
            goodsItemStandard = itemView.findViewById(R.id.goodsItemStandard);
            goodsPriceBag = itemView.findViewById(R.id.goodsPriceBag);
            ItemSaleOriginalPrice = itemView.findViewById(R.id.ItemSaleOriginalPrice);
            // setFlags replaces the paint's flags with strike-through plus anti-aliasing, so the
            // original price appears crossed out on every bind of this holder.
            ItemSaleOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            goodsPriceStandard = itemView.findViewById(R.id.goodsPriceStandard);
            goodsShoppingCar = itemView.findViewById(R.id.goodsShoppingCar);
            gonePriceTextView = itemView.findViewById(R.id.gonePriceTextView);
        }

        /**
         * Both click listeners are rebuilt on each bind, so they capture this bind's position.
         */
        void onBindView(final int position) {
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onItemClick(position);
                    }
                }
            });
            goodsShoppingCar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onShopClick(position);
                    }
                }
            });

            GoodsResponse mData = dataList.get(position);
            // Binding marks the item chosen, so every item displayed is flagged.
            mData.setChose(true);
            // Glide loads the main image and shows the product mipmap if loading fails.
            Glide.with(mContext).load(mData.getItemMainImage()).error(R.mipmap.product).into(goodsImageView);
            goodsTitle.setText(mData.getItemName());
            goodsChannel.setText(mData.getSupplierCode());
            // A minimum count of 5 and unit string U give "5U起订".
            goodsStandard.setText(String.format("%d", mData.getItemMinBuyCount()) + mData.getItemUnitString() + "起订");
            goodsPriceJin.setText(String.valueOf(mData.getItemUnitPrice()));
            goodsItemStandard.setText("(" + mData.getItemPec() + ")");
            // The original price appears only when positive; 0.0 hides it.
            if (mData.getItemSaleOriginalPrice() > 0d) {
                ItemSaleOriginalPrice.setVisibility(View.VISIBLE);
                ItemSaleOriginalPrice.setText("(" + String.valueOf(mData.getItemSaleOriginalPrice()) + ")");
            } else {
                ItemSaleOriginalPrice.setVisibility(View.GONE);
            }

            // A new DataManager is built on every bind and reads login state from USER_FILE_NAME.
            DataManager manager = new DataManager(mContext.getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));
            if (manager.isLogin()) {
                // A lower limit of 0.0 means a single sale price. Otherwise a range is shown, e.g.
                // lower 10.0 and upper 12.5 give "10.0~￥12.5".
                if (mData.getLowerLimitPrice() == 0d) {
                    goodsPriceBag.setText(String.valueOf(mData.getItemSalePrice()));
                } else {
                    goodsPriceBag.setText(String.valueOf(mData.getLowerLimitPrice()) + "~￥" + String.valueOf(mData.getUpperLimitPrice()));
                }

                itemLinearLayout.setVisibility(View.VISIBLE);
                gonePriceTextView.setVisibility(View.GONE);
            } else {
                // Logged-out users get the price block hidden and the goods_sale_price text in its
                // place.
                itemLinearLayout.setVisibility(View.GONE);
                gonePriceTextView.setVisibility(View.VISIBLE);
                gonePriceTextView.setText(R.string.goods_sale_price);
            }



            goodsPriceStandard.setText(mData.getItemUnitString());
        }
    }

    /**
     * Replaces the list reference instead of copying it, then rebinds every row.
     */
    public void setDataList(ArrayList<GoodsResponse> data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    /**
     * 添加到购物车
     *
     * @param target
     */
    private void addCart(final ImageView ivGood, ImageView target) {//加入购物车飞入动画效果
        //创建出一个ImageView
        final ImageView goods = new ImageView(mContext);
        // The copy shares the source image's drawable and is added to rl at 100 by 100 pixels.
        goods.setImageDrawable(ivGood.getDrawable());

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(100, 100);
        rl.addView(goods, params);

        //父容器在窗口中的坐标
        int[] parentLocation = new int[2];
        rl.getLocationInWindow(parentLocation);

        //起点控件在窗口中的坐标
        int[] targetLocation = new int[2];
        target.getLocationInWindow(targetLocation);

        //商品开始移动时——需要走的横坐标
        float startX = targetLocation[0] - parentLocation[0];
        //商品开始移动时——需要走的纵坐标
        float startY = targetLocation[1] - parentLocation[1];
        //商品移动结束时——需要走的横坐标
        float endX = parentLocation[0] + rl.getWidth() / 4;
        //商品移动结束时——需要走的纵坐标
        float endY = rl.getHeight();

        // Traced: rl at window (0,200), 800 wide and 1000 high, with target at (600,500). The
        // start is (600,300) relative to rl, the end is (0+800/4, 1000) = (200,1000), and the
        // control point (400,300) keeps the start height, giving the arc.
        Path path = new Path();
        path.moveTo(startX, startY);
        path.quadTo((startX + endX) / 2, startY, endX, endY);
        // forceClosed is false, so the length covers only the open curve and becomes the
        // animator's range.
        mPathMeasure = new PathMeasure(path, false);

        //商品抛物线落点动画
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
        // Over one second with a linear interpolator, distance along the curve grows evenly.
        valueAnimator.setDuration(1000);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatorValue = (float) animation.getAnimatedValue();
                //利用pathMeasure类获取长度处的坐标
                mPathMeasure.getPosTan(animatorValue, mCurrentPosition, null);

                //mCurrentPosition[0]即x，mCurrentPosition[1]即y
                goods.setTranslationX(mCurrentPosition[0]);
                // Translations offset the image from its layout origin at rl's top-left, matching
                // the rl-relative path coordinates.
                goods.setTranslationY(mCurrentPosition[1]);
            }
        });
        // The end listener is added after start, but it is attached before any later frame can end
        // the animation.
        valueAnimator.start();

        //动画结束后，将view移除
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override

            public void onAnimationStart(Animator animator) {

            }


            @Override
            public void onAnimationEnd(Animator animator) {
                // Removing the copy keeps repeated calls from leaving images behind in rl.
                rl.removeView(goods);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }


}
