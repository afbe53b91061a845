/*
 * Minimal screen with no behaviour of its own: it only gives BaseActivity the activity_test layout
 * and the 测试 title.
 */
package com.android.sl.restaurant.feature.setting;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.feature.base.BaseActivity;

/**
 * Plain test screen opened by Navigator.starTestActivity.
 */
public class TestActivity extends BaseActivity {

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected String getChildTitle() {
        return "测试";
    }
}
