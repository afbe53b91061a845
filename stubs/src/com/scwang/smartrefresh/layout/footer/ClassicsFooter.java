// Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which no registry serves.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** A spinner and a line of text that follow the pull-up states. */
public class ClassicsFooter extends LinearLayout implements RefreshFooter {
    private final ProgressBar mProgress;
    private final TextView mTitle;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
        mProgress = new ProgressBar(context);
        addView(mProgress);
        mTitle = new TextView(context);
        addView(mTitle);
        setDrawableSize(20);
        onStateChanged(RefreshLayout.STATE_NONE);
    }

    /** Size of the spinner, in dp. */
    public ClassicsFooter setDrawableSize(float size) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, getResources().getDisplayMetrics());
        mProgress.setLayoutParams(new LayoutParams(px, px));
        mTitle.setPadding(px / 2, 0, 0, 0);
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(int state) {
        mProgress.setVisibility(state == RefreshLayout.STATE_LOADING ? VISIBLE : GONE);
        if (state == RefreshLayout.STATE_LOADING) {
            mTitle.setText("正在加载...");
        } else if (state == RefreshLayout.STATE_RELEASE_TO_START) {
            mTitle.setText("释放立即加载");
        } else {
            mTitle.setText("上拉加载更多");
        }
    }
}
