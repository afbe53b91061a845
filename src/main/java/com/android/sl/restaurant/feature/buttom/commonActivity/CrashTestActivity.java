/*
 * Screen whose single button throws a RuntimeException on the main thread; nothing here catches
 * it, so it reaches the uncaught-exception handler and the app ends.
 */
package com.android.sl.restaurant.feature.buttom.commonActivity;

import android.os.Bundle;
import android.view.View;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.feature.base.BaseActivity;

/**
 * Test page: the button throws an uncaught RuntimeException, which the app's CrashHandler
 * records before the process ends.
 */
public class CrashTestActivity extends BaseActivity {

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_crash_test;
    }

    @Override
    protected String getChildTitle() {
        // The title shown for this screen.
        return "崩溃测试";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.crashTestButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Thrown inside the click callback on the main thread, so the main looper stops
                // and the process crashes.
                throw new RuntimeException("CrashTestActivity 测试崩溃");
            }
        });
    }
}
