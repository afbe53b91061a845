/*
 * Checks the phone number locally, then sends the code request through the shared Retrofit
 * instance; a "10000" answer starts a 60-second countdown on the given button. Problems show as
 * toasts: empty or malformed numbers before any request is made, the server's own message for any
 * other code, and a fixed text when the call fails. Callbacks arrive on the main thread through
 * RetrofitHost's callback executor, so toasts and the timer can touch views directly.
 */
package com.android.sl.restaurant.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.feature.Utils.MyCountDownTimer;
import com.android.sl.restaurant.model.request.VerificationCodeParameters;
import com.android.sl.restaurant.model.response.VerificationCodeResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerificationCodeUtil {

    /**
     * Sends a verification code to phone; on success the button counts down 60 seconds.
     * codeType: 1 register, 2 quick login, 3 find password, 4 change phone.
     */
    public static void getVerificationCode(final Context context, int codeType, String phone, String source,
                                           final TextView button) {
        // Emptiness is checked before format so the user sees which of the two is wrong.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(context, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isMobileNumber(phone)) {
            Toast.makeText(context, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        VerificationCodeParameters parameters = new VerificationCodeParameters();
        // The code role is fixed at 1 on every call; only the type, source and phone vary.
        parameters.setCodeRole(1);
        parameters.setCodeType(codeType);
        parameters.setSource(source);
        parameters.setPhone(phone);

        RetrofitServer retrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        retrofitServer.sendVerificationCode(parameters).enqueue(new Callback<VerificationCodeResponse>() {
            @Override
            public void onResponse(Call<VerificationCodeResponse> call, Response<VerificationCodeResponse> response) {
                // A response without a body, such as an HTTP error, is ignored with no toast and
                // no countdown.
                if (response.body() == null) {
                    return;
                }
                if (response.body().getNo().equals("10000")) {
                    // Runs 60000 ms in 1000 ms ticks on the button passed in.
                    new MyCountDownTimer(60000, 1000, button).start();
                } else {
                    Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<VerificationCodeResponse> call, Throwable t) {
                Toast.makeText(context, "获取验证码失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
