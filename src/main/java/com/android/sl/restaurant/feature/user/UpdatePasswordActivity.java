/*
 * Changes the signed-in user's password. A button click runs judgeIsEmpty, which calls
 * updatePassword only when all three fields are filled and the two new entries match.
 * updatePassword takes the account name from the phone number stored through DataManager, hashes
 * the old and new passwords with the same suffix as ForgetPasswordActivity and posts them through
 * Retrofit. It returns to MainActivity when the reply code is 10000.
 */
package com.android.sl.restaurant.feature.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.MainActivity;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.model.request.UserParameters;
import com.android.sl.restaurant.model.response.CommonResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener{

    /**
     * The suffix is appended before MD5, and it matches ForgetPasswordActivity's literal, so a
     * password reset there hashes to the same value here.
     */
    private final String SSL_TS_Admin = "SSL_TS_Admin";
    TextView updatePasswordOriginalEditText;
    TextView updatePasswordRenewEditText;
    TextView updatePasswordRenewAgainEditText;
    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_update_password;
    }

    @Override
    protected String getChildTitle() {
        return "修改密码";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeUI();
    }

    private void initializeUI() {
        // The fields are typed as TextView, since getText is all this class needs from them.
        updatePasswordOriginalEditText = (TextView)findViewById(R.id.updatePasswordOriginalEditText);
        updatePasswordRenewAgainEditText = (TextView) findViewById(R.id.updatePasswordRenewAgainEditText);
        updatePasswordRenewEditText = (TextView) findViewById(R.id.updatePasswordRenewEditText);
        Button updatePasswordButton = (Button)findViewById(R.id.updatePasswordButton);
        updatePasswordButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.updatePasswordButton:
                judgeIsEmpty();
                break;
        }
    }

    /**
     * Each empty check stops at the first blank field with the same message. The match check
     * compares only the two new entries, so a new password equal to the old one is still sent.
     */
    private void judgeIsEmpty() {
        if (TextUtils.isEmpty(updatePasswordOriginalEditText.getText().toString())){
            Toast.makeText(UpdatePasswordActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
            return;
        }if (TextUtils.isEmpty(updatePasswordRenewEditText.getText().toString())){
            Toast.makeText(UpdatePasswordActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
            return;
        }if (TextUtils.isEmpty(updatePasswordRenewAgainEditText.getText().toString())){
            Toast.makeText(UpdatePasswordActivity.this, "不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // TextUtils.equals compares the contents, so abc1 and abc 1 differ and trigger the
        // mismatch toast.
        if (!TextUtils.equals(updatePasswordRenewAgainEditText.getText().toString(),updatePasswordRenewEditText.getText().toString())){
            Toast.makeText(UpdatePasswordActivity.this, "俩次密码输入不同", Toast.LENGTH_SHORT).show();
            return;
        }
        updatePassword();
    }

    private void updatePassword() {
        // Read again for every request, so the account name is whatever phone number is stored at
        // click time.
        DataManager manager = new DataManager(getSharedPreferences(DataManager.USER_FILE_NAME, MODE_PRIVATE));

        RetrofitServer service = RetrofitHost.getRetrofit().create(RetrofitServer.class);

        UserParameters parameters = new UserParameters();
        parameters.setVIPUserName(manager.getPhoneNumber());
        // Passwords are sent as the MD5 of the plain text plus a fixed suffix
        parameters.setVIPPassWord(Utils.md5(updatePasswordOriginalEditText.getText().toString() + SSL_TS_Admin));
        // Only the first new entry is hashed, because judgeIsEmpty has already checked that the
        // repeat equals it.
        parameters.setNewVipPwd(Utils.md5(updatePasswordRenewEditText.getText().toString() + SSL_TS_Admin));
        Call<CommonResponse> call = service.updateVipPwd(parameters);
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // A null body ends the callback without any message.
                if (response.body() == null){
                    return;
                }
                // On 10000 the server's message is shown. Any other code shows a fixed failure
                // text instead, unlike ForgetPasswordActivity, which shows the server's message.
                if (response.body().getNo().equals("10000")) {
                    Toast.makeText(UpdatePasswordActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    Utils.startActivityWithAnimation(UpdatePasswordActivity.this, UpdatePasswordActivity.this, new Intent(UpdatePasswordActivity.this, MainActivity.class));
                } else
                    Toast.makeText(UpdatePasswordActivity.this, "操作失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {}
        });
    }
}
