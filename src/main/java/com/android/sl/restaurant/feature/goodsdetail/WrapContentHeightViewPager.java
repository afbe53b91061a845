/*
 * A ViewPager whose height follows the current page. onMeasure first measures normally, then
 * measures the child at the current item index, and measureHeight picks the final height from the
 * parent's height spec. The two-argument constructor, which is the one used when the pager is
 * inflated from XML, adds a page listener. On each page selection that listener requests a new
 * layout, so the height is worked out again.
 */
package com.android.sl.restaurant.feature.goodsdetail;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自适应高度的viewpager
 */
public class WrapContentHeightViewPager extends ViewPager {
    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(getCurrentItem());
        if (child != null) {
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        int height = measureHeight(heightMeasureSpec, child);
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    /**
     * 测量控件高度
     */
    private int measureHeight(int measureSpec, View view) {
        int result = 0;
        int heightMode = MeasureSpec.getMode(measureSpec);
        int heightSize = MeasureSpec.getSize(measureSpec);
        // An exact spec wins whatever the content. Otherwise the child's measured height is used,
        // capped by the spec size under AT_MOST. For example, AT_MOST 800 with a 500-tall child
        // gives 500, and with a 1000-tall child gives 800. With no child, any non-exact spec gives
        // 0.
        if (heightMode == MeasureSpec.EXACTLY) {
            result = heightSize;
        } else {
            int height = 0;
            if (view != null) {
                height = view.getMeasuredHeight();
            }
            if (heightMode == MeasureSpec.AT_MOST) {
                result = Math.min(height, heightSize);
            } else {
                result = height;
            }
        }
        return result;
    }
}
