/*
 * Counts down on a TextView, showing the whole seconds left and keeping it unclickable while
 * running, then restoring the retry label and making it clickable once finished.
 */
package com.android.sl.restaurant.feature.Utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 自定义倒计时
 */
public class MyCountDownTimer extends CountDownTimer {

    TextView view;

    public MyCountDownTimer(long millisInFuture, long countDownInterval, TextView view)
    {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {

        view.setClickable(false);
        // Integer division rounds down, so 59999 ms left shows "59s" and the last tick can show
        // "0s".
        view.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {

        view.setText("重新获取");
        view.setClickable(true);
    }
}
