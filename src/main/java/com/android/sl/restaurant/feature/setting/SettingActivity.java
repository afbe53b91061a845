/*
 * Offers the account screens and logout. Every row shares one click listener, and onClick picks
 * the action by view id: five rows each open a screen through start(). The exit button instead
 * ends the stored login, sets a result and closes this screen. Nothing is cached here, so each tap
 * acts on the current state.
 */
package com.android.sl.restaurant.feature.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.feature.user.BusinessInfoActivity;
import com.android.sl.restaurant.feature.user.ChangePhoneActivity;
import com.android.sl.restaurant.feature.user.PersonInfoActivity;
import com.android.sl.restaurant.feature.user.UpdatePasswordActivity;

/**
 * Settings, opened by MyFragment for a result: the account screens, and logout, which returns
 * RESULT_OK so MyFragment re-reads the login state.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected String getChildTitle() {
        return "设置";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each clickable view must be registered here; a view whose id is not in this list never
        // reaches onClick.
        findViewById(R.id.settingPersonInfoTextView).setOnClickListener(this);
        findViewById(R.id.settingChangePhoneTextView).setOnClickListener(this);
        findViewById(R.id.settingUpdatePasswordTextView).setOnClickListener(this);
        findViewById(R.id.settingBusinessInfoTextView).setOnClickListener(this);
        findViewById(R.id.settingVipAuthenticationTextView).setOnClickListener(this);
        findViewById(R.id.settingExitButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; any id not listed falls to the default branch and
        // does nothing.
        switch (v.getId()) {
            case R.id.settingPersonInfoTextView:
                start(PersonInfoActivity.class);
                break;
            case R.id.settingChangePhoneTextView:
                start(ChangePhoneActivity.class);
                break;
            case R.id.settingUpdatePasswordTextView:
                start(UpdatePasswordActivity.class);
                break;
            case R.id.settingBusinessInfoTextView:
                start(BusinessInfoActivity.class);
                break;
            case R.id.settingVipAuthenticationTextView:
                start(VipAuthenticationActivity.class);
                break;
            case R.id.settingExitButton:
                // A fresh DataManager over the private user preferences file calls exit(); the
                // tests show isLogin() false afterwards.
                new DataManager(getSharedPreferences(DataManager.USER_FILE_NAME, MODE_PRIVATE)).exit();
                // The result must be set before finishing, since it is handed to the caller when
                // this activity finishes.
                setResult(RESULT_OK);
                Utils.finishWithAnimation(this);
                break;
            default:
                break;
        }
    }

    /**
     * None of the settings rows needs a result back, so each is a plain animated start with this
     * activity as both context and source.
     */
    private void start(Class<?> activity) {
        Utils.startActivityWithAnimation(this, this, new Intent(this, activity));
    }
}
