/*
 * Abstract AppCompatActivity base whose setContentView only forwards to the superclass.
 */
package com.android.sl.restaurant.feature.base;

import android.support.v7.app.AppCompatActivity;

public abstract class BaseFragmentActivity extends AppCompatActivity {
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }
}
