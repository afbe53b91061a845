package com.android.sl.restaurant;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.android.sl.restaurant.common.utils.DataManager;

/**
 * Launcher. On the first start of this version it records the version in the "firstLoginApp"
 * file, so BaseApp.isFirstEnterApp() is false afterwards; every start then goes on to MainActivity.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        BaseApp app = BaseApp.getInstance();
        if (app.isFirstEnterApp()) {
            new DataManager(getSharedPreferences(DataManager.FIRST_LOGIN_APP, MODE_PRIVATE))
                    .isFirstLoginAppEditor(app.getVersion());
        }
        Navigator.startMainActivity(this);
        finish();
    }
}
