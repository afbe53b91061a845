/*
 * Lets a user reset a forgotten password. The activity gives BaseActivity its layout and title,
 * and onCreate looks up the views before wiring the listeners, so initializeUI must run before
 * setListener or the listeners would be set on null fields. The verification-code view sends the
 * typed phone number to VerificationCodeUtil. The checkbox toggles whether the new password is
 * visible, and the confirm button runs judgeIsEmpty. That method validates the fields, builds a
 * UserParameters request with the hashed new password, posts it through the Retrofit service and
 * opens MainActivity when the reply code is 10000.
 */
package com.android.sl.restaurant.feature.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.MainActivity;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.common.utils.VerificationCodeUtil;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.model.request.UserParameters;
import com.android.sl.restaurant.model.response.CommonResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPasswordActivity extends BaseActivity{

    /**
     * Appended to the plain password before hashing. UpdatePasswordActivity uses the same literal,
     * so a password set here produces the same hash there only while the two strings match.
     */
    private final String SSL_TS_Admin = "SSL_TS_Admin";
    /**
     * Sent both when requesting the verification code and in the reset request, so both calls
     * carry the same code type.
     */
    private static final int CodeType = 3;
    private EditText forgetPasswordUserEditText,forgetPasswordVerificationCodeEditText,forgetPasswordPasswordEditText;
    private TextView forgetPasswordGetVerificationCodeButton;
    private Button forgetPasswordConfirmButton;
    private CheckBox forgetPasswordShowOrHiddenCheckBox;

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected String getChildTitle() {
        return "找回密码";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initializeUI();
        setListener();
    }

    private void initializeUI() {
        forgetPasswordUserEditText = (EditText)findViewById(R.id.forgetPwUserEditText);
        forgetPasswordGetVerificationCodeButton = (TextView)findViewById(R.id.forgetPasswordGetVerificationCodeButton);
        forgetPasswordVerificationCodeEditText = (EditText)findViewById(R.id.forgetPwVcEditText);
        forgetPasswordPasswordEditText = (EditText)findViewById(R.id.forgetPwPwEditText);
        // The password starts masked, and the checkbox listener switches it between this and
        // HideReturnsTransformationMethod.
        forgetPasswordPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        forgetPasswordConfirmButton = (Button)findViewById(R.id.forgetPwConfirmButton);
        forgetPasswordShowOrHiddenCheckBox = (CheckBox)findViewById(R.id.forgetPwPwShowOrHiddenCheckBox);
    }

    private void setListener() {
        forgetPasswordGetVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The phone number is passed exactly as typed, without the mobile-number format
                // check that judgeIsEmpty applies later.
                VerificationCodeUtil.getVerificationCode(ForgetPasswordActivity.this, CodeType, forgetPasswordUserEditText.getText().toString(), "Android", forgetPasswordGetVerificationCodeButton);            }
        });
        forgetPasswordShowOrHiddenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // HideReturnsTransformationMethod shows the password as plain text while the
                    // box is checked.
                    forgetPasswordPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    forgetPasswordPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        forgetPasswordConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                judgeIsEmpty();
            }
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears: empty
     * user name, then phone format, then empty code, then empty password. For example, a
     * completely blank form reports only the empty user name.
     */
    private void judgeIsEmpty() {
        boolean userIsEmpty = TextUtils.isEmpty(forgetPasswordUserEditText.getText().toString());
        boolean codeIsEmpty = TextUtils.isEmpty(forgetPasswordVerificationCodeEditText.getText().toString());
        boolean passwordIsEmpty = TextUtils.isEmpty(forgetPasswordPasswordEditText.getText().toString());
        if (userIsEmpty) {
            Toast.makeText(ForgetPasswordActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only with a non-empty user name, which must be a mobile number because the same
        // text is sent as VIPUserName.
        if (!Utils.isMobileNumber(forgetPasswordUserEditText.getText().toString())) {
            Toast.makeText(ForgetPasswordActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (codeIsEmpty) {
            Toast.makeText(ForgetPasswordActivity.this, "验证码不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (passwordIsEmpty) {
            Toast.makeText(ForgetPasswordActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        RetrofitServer service = RetrofitHost.getRetrofit().create(RetrofitServer.class);

        UserParameters parameters = new UserParameters();
        parameters.setCodeType(CodeType);
        parameters.setCode(forgetPasswordVerificationCodeEditText.getText().toString());
        // sourceId and codeRole are the same constants for every reset request sent from this
        // screen.
        parameters.setSourceId(3);
        parameters.setCodeRole(1);
        // The password is sent as the MD5 of the plain text plus a fixed suffix
        parameters.setVIPPassWord(Utils.md5(forgetPasswordPasswordEditText.getText().toString() + SSL_TS_Admin));
        parameters.setVIPUserName(forgetPasswordUserEditText.getText().toString());
        Call<CommonResponse> call = service.findUserPassword(parameters);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, which is why onResponse can show toasts and start an
        // activity directly.
        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                // A missing body, as with a non-2xx reply, ends the callback silently without any
                // toast.
                if (response.body() == null){
                    return;
                }
                // The string 10000 marks success and leads to MainActivity. Any other code shows
                // the server's own message text.
                if (response.body().getNo().equals("10000")) {
                    Toast.makeText(ForgetPasswordActivity.this, "找回密码成功", Toast.LENGTH_SHORT).show();
                    Utils.startActivityWithAnimation(ForgetPasswordActivity.this, ForgetPasswordActivity.this, new Intent(ForgetPasswordActivity.this, MainActivity.class));
                } else
                    Toast.makeText(ForgetPasswordActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
            }
        });
    }
}
