/*
 * LinearLayout that intercepts every touch event, so its children never receive touches and all
 * input reaches this layout's own onTouchEvent.
 */
package com.android.sl.restaurant.feature.myorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MyOrderLinearLayout extends LinearLayout{

    public MyOrderLinearLayout(Context context) {
        super(context);
    }

    public MyOrderLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyOrderLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true already on ACTION_DOWN keeps the whole gesture away from child views.
        return true;
    }
}
