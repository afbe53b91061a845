/*
 * Lets a logged-in member change the bound phone number. A verification code is requested for the
 * new number, and the number and code are then sent to the server. On success the new number is
 * stored, a login event is posted and the app returns to the main screen. onClick starts either
 * the code request or judgeRegisterIsEmpty, which checks the fields in order before calling
 * doChangePhone.
 */
package com.android.sl.restaurant.feature.user;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.MainActivity;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.event.LoginEvent;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.common.utils.VerificationCodeUtil;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.model.request.UserParameters;
import com.android.sl.restaurant.model.response.CommonResponse;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener{

    EditText changePhoneUserEditText, changePhoneVcEditText;
    TextView changePhoneGetVerificationCodeButton;
    Button changePhoneButton;

    /**
     * Static, so it is shared across instances. onCreate assigns it, and doChangePhone and
     * loginSuccess read it, so both rely on onCreate having run.
     */
    private static SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE);
        initializedUI();
    }

    private void initializedUI() {
        changePhoneGetVerificationCodeButton = (TextView) findViewById(R.id.changePhoneGetVerificationCodeButton);
        changePhoneGetVerificationCodeButton.setOnClickListener(this);

        changePhoneButton = (Button) findViewById(R.id.changePhoneButton);
        changePhoneButton.setOnClickListener(this);

        changePhoneUserEditText = (EditText) findViewById(R.id.changePhoneUserEditText);

        changePhoneVcEditText = (EditText) findViewById(R.id.changePhoneVcEditText);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.changePhoneButton:
                judgeRegisterIsEmpty();
                break;
            case R.id.changePhoneGetVerificationCodeButton:
                // Requests the code with type 4, which doChangePhone sends again. The number goes
                // out as typed, without the checks judgeRegisterIsEmpty makes.
                VerificationCodeUtil.getVerificationCode(this, 4,
                        changePhoneUserEditText.getText().toString(),
                        "Android", changePhoneGetVerificationCodeButton);
                break;
        }
    }

    /**
     * Stops at the first failing check with a toast. The checks run in this order: empty number,
     * then bad mobile format, then empty code.
     */
    private void judgeRegisterIsEmpty() {
        if (TextUtils.isEmpty(changePhoneUserEditText.getText().toString())) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isMobileNumber(changePhoneUserEditText.getText().toString())) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(changePhoneVcEditText.getText().toString())) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        doChangePhone();
    }

    private void doChangePhone() {
        // The vip id comes from the stored preferences, so the change applies to the account saved
        // on this device.
        final DataManager dataManager = new DataManager(sharedPreferences);
        RetrofitServer service = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        UserParameters parameters = new UserParameters();
        final String newPhone = changePhoneUserEditText.getText().toString();
        parameters.setNewVipUserName(newPhone);
        parameters.setCode(changePhoneVcEditText.getText().toString());
        // Code type 4 has to match the type used when the code was requested in onClick, and
        // codeRole is fixed at 1.
        parameters.setCodeType(4);
        parameters.setCodeRole(1);
        parameters.setVipId(dataManager.getVipID());
        service.updateVipMobile(parameters).
                enqueue(new retrofit2.Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call,
                                           Response<CommonResponse> response) {
                        // Retrofit gives a null body for non-2xx replies, so those end silently.
                        if (response.body() == null)
                            return;
                        // Only the reply code "10000" counts as success. Any other reply shows the
                        // server's message and leaves the user on this screen with the fields
                        // filled.
                        if (response.body().getNo().equals("10000")) {
                            // The stored number is the one that was sent, whatever the field holds now.
                            loginSuccess(dataManager.getVipID(), newPhone);
                            Toast.makeText(ChangePhoneActivity.this,
                                    response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            back();
                        } else {
                            Toast.makeText(ChangePhoneActivity.this,
                                    response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        // Network or conversion failures only show a toast, so the user can tap
                        // again to retry.
                        Toast.makeText(ChangePhoneActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 保存新绑定的手机号并通知登录状态更新
     * @param vipId
     * @param phoneNum
     */
    public void loginSuccess(int vipId , String phoneNum) {
        // The number is stored before the event is posted, so subscribers that react to LoginEvent
        // can read the new number.
        DataManager datamanagerFile = new DataManager(sharedPreferences);
        datamanagerFile.storageLoginSuccessWithPhoneNumber(vipId , phoneNum);

        LoginEvent loginEvent = new LoginEvent();
        EventBus.getDefault().post(loginEvent);

    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected String getChildTitle() {
        return "修改绑定手机";
    }


    private void back() {
        // Returns by starting MainActivity through the shared animated start helper, not by
        // finishing this activity.
        Intent intent = new Intent(this, MainActivity.class);
        Utils.startActivityWithAnimation(this, this, intent);
    }

}
