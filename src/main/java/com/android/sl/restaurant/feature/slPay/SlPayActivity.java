package com.android.sl.restaurant.feature.slPay;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.feature.base.BaseActivity;

/**
 * 支付说明: how each pay type offered on the order screen is paid. The order screen's pay-way
 * notice sends the user here ("我的" -> "支付说明").
 */
public class SlPayActivity extends BaseActivity {

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_sl_pay;
    }

    @Override
    protected String getChildTitle() {
        return "支付说明";
    }
}
