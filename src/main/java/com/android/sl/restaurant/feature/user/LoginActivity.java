/*
 * A login screen offers three modes that share one layout: password login, verification-code login
 * and registration. switchView shows one mode's widgets and hides the others'. Each confirm button
 * runs a validation method, which shows a toast and stops on the first bad field, or calls a
 * Retrofit request. A success response stores the user id and phone number through DataManager and
 * posts a LoginEvent on EventBus. Registration then opens a popup that asks for a province and
 * city before leaving. back() closes the screen in one of two ways, chosen by the intent extra
 * read at startup.
 */
package com.android.sl.restaurant.feature.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.MainActivity;
import com.android.sl.restaurant.Navigator;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.event.LoginEvent;
import com.android.sl.restaurant.common.event.SwitchFragmentEvent;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.CityUtils;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.GetCityCodeManager;
import com.android.sl.restaurant.common.utils.JsonFileReader;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.common.utils.VerificationCodeUtil;
import com.android.sl.restaurant.feature.base.BaseFragmentActivity;
import com.android.sl.restaurant.model.request.UserParameters;
import com.android.sl.restaurant.model.response.CommonResponse;
import com.android.sl.restaurant.model.response.CommonStringResponse;
import com.android.sl.restaurant.model.response.UserResponse;
import com.bigkoo.pickerview.OptionsPickerView;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every widget field is filled in initializeUI, which onCreate runs before setListener. Each
 * listener dereferences those fields, so that order must be kept.
 */
public class LoginActivity extends BaseFragmentActivity {

    /**
     * Mode constants for switchView. Any other value falls through to the password-login mode.
     */
    private class ViewType {
        private static final int VIEW_LOGIN = 1;
        private static final int VIEW_QUICK_LOGIN = 2;
        private static final int VIEW_REGISTER = 3;
    }

    //Common
    private static SharedPreferences sharedPreferences;
    /**
     * Appended to every plain password before Utils.md5, in both login() and register(). Those two
     * hashes must stay identical, or a newly registered account could not log in with its
     * password.
     */
    private final String SSL_TS_Admin = "SSL_TS_Admin";
    private TextView backTextView;
    /**
     * Set once from the launching intent. It decides whether back() finishes this screen or starts
     * MainActivity.
     */
    private boolean isComeFromPurchaseList;

    //Login
    private Button registerSwitchButton, loginSwitchButton, quickLoginPasswordLoginButton, quickLoginSwitchButton,
            forgetPasswordButton, loginButton;
    private EditText userEditText, passwordEditText;
    private CheckBox showOrHiddenCheckBox;

    //Quick Login
    private EditText quickLoginUserEditText, quickLoginVerifyEditText;
    private Button quickLoginConfirmButton;
    private TextView quickLoginGetVerificationCodeButton, quickLoginProtocol;
    private CheckBox quickLoginCheckBox;

    //Register
    private EditText registerUserEditText, registerVerificationCodeEditText, registerPasswordEditText,
            referralCodeEditText, registerPasswordAgainEditText;
    private TextView registerGetVerificationCodeButton, registerProtocol;
    private Button registerButton;
    private CheckBox registerShowOrHiddenCheckBox, registerCheckBox;

    //Address
    private PopupWindow window;
    /**
     * Created on each picker confirmation. It turns the chosen names into the ids stored in the
     * three fields below.
     */
    private GetCityCodeManager mCodeManager;
    /**
     * The three ids stay 0 until the user confirms a picker choice. setVipArea refuses to send
     * while the province or city id is still 0.
     */
    int mProvinceId = 0;
    int mCityId = 0;
    int mAreaId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // sharedPreferences is static and assigned only here. loginSuccess, which is public,
        // depends on onCreate having run first.
        sharedPreferences = getSharedPreferences(DataManager.USER_FILE_NAME, MODE_PRIVATE);

        initializeUI();
        setListener();
    }

    private void initializeUI() {
        // The picker singleton is initialised with this activity before the popup's address row
        // calls setConfig on it.
        CityPickerView.getInstance().init(this);

        backTextView = findViewById(R.id.loginBack);
        registerSwitchButton = findViewById(R.id.loginRegisterButton);

        userEditText = findViewById(R.id.loginUserEditText);
        passwordEditText = findViewById(R.id.loginPwEditText);
        // Both password fields start masked. The show/hide checkboxes later swap the
        // transformation method.
        passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        showOrHiddenCheckBox = findViewById(R.id.loginPwShowOrHiddenCheckBox);
        quickLoginSwitchButton = findViewById(R.id.loginQuickLoginButton);
        forgetPasswordButton = findViewById(R.id.loginForgetPasswordButton);
        loginButton = findViewById(R.id.loginButton);

        quickLoginUserEditText = findViewById(R.id.quickLoginUserEditText);
        quickLoginGetVerificationCodeButton = findViewById(R.id.quickLoginGetVerificationCodeButton);
        quickLoginVerifyEditText = findViewById(R.id.quickLoginVcEditText);
        quickLoginPasswordLoginButton = findViewById(R.id.quickLoginPasswordLoginButton);
        quickLoginConfirmButton = findViewById(R.id.quickLoginButton);
        quickLoginCheckBox = findViewById(R.id.quickLoginCheckBox);
        // The agreement boxes start checked, so the confirm buttons begin clickable and in their
        // enabled colour.
        quickLoginCheckBox.setChecked(true);
        quickLoginProtocol = findViewById(R.id.quickLoginProtocol);
        loginSwitchButton = findViewById(R.id.registerLoginButton);
        registerUserEditText = findViewById(R.id.registerUserEditText);
        registerGetVerificationCodeButton = findViewById(R.id.registerGetVerificationCodeButton);
        registerVerificationCodeEditText = findViewById(R.id.registerVcEditText);
        registerPasswordEditText = findViewById(R.id.registerPwEditText);
        registerPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        referralCodeEditText = findViewById(R.id.referralCodeEditText);
        registerPasswordAgainEditText = findViewById(R.id.registerPwAgainEditText);
        registerPasswordAgainEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        registerButton = findViewById(R.id.registerButton);
        registerShowOrHiddenCheckBox = findViewById(R.id.registerPwShowOrHiddenCheckBox);
        registerCheckBox = findViewById(R.id.registerCheckBox);
        registerCheckBox.setChecked(true);
        registerProtocol = findViewById(R.id.registerProtocol);

        // Defaults to false when the extra is absent, so back() then opens MainActivity.
        isComeFromPurchaseList = getIntent().getBooleanExtra(DataManager.IS_COME_FROM_PURCHASE_LIST, false);
    }

    private void setListener() {

        // Both agreement links open the same screen with argument 0.
        quickLoginProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.starServerActivity(LoginActivity.this, 0);
            }
        });

        registerProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.starServerActivity(LoginActivity.this, 0);
            }
        });

        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without logging in. No LoginEvent is posted on this path.
                Utils.finishWithAnimation(LoginActivity.this);
            }
        });

        registerSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView(ViewType.VIEW_REGISTER);
            }
        });

        quickLoginSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView(ViewType.VIEW_QUICK_LOGIN);
            }
        });

        forgetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forgot-password opens a separate activity with an animation. This screen stays
                // on the back stack.
                Utils.startActivityWithAnimation(LoginActivity.this, LoginActivity.this, new Intent(LoginActivity.this, ForgetPasswordActivity.class));
            }
        });

        // A checked box swaps in HideReturnsTransformationMethod, which shows the password as
        // plain text. Unchecking masks it again.
        showOrHiddenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judgeIsEmpty();
            }
        });

        quickLoginGetVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast shows the number as typed, before VerificationCodeUtil checks or sends
                // anything.
                Toast.makeText(LoginActivity.this, quickLoginUserEditText.getText().toString(), Toast.LENGTH_SHORT)
                        .show();

                // The code-type argument here is 2, the same value loginQuick sends as
                // setCodeType. The register button uses 1 in both places. The button is handed
                // over so the helper can work with it.
                VerificationCodeUtil.getVerificationCode(LoginActivity.this, 2, quickLoginUserEditText.getText()
                        .toString(), "Android", quickLoginGetVerificationCodeButton);
            }
        });

        quickLoginConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judgeQuickLoginIsEmpty();
            }
        });

        quickLoginPasswordLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView(ViewType.VIEW_LOGIN);
            }
        });

        quickLoginCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking the agreement makes the quick-login button unclickable and paints it
                // with the second colour. Checking it again restores both.
                quickLoginConfirmButton.setClickable(isChecked);
                quickLoginConfirmButton.setBackgroundColor(isChecked ?  0xFF3F51B5 : 0xFF808080);
            }
        });

        loginSwitchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchView(ViewType.VIEW_LOGIN);
            }
        });

        registerGetVerificationCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requests a registration code with type 1, which matches setCodeType(1) in
                // register().
                VerificationCodeUtil.getVerificationCode(LoginActivity.this, 1, registerUserEditText.getText()
                        .toString(), "Android", registerGetVerificationCodeButton);
            }
        });

        registerShowOrHiddenCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Only the first register password field follows this box. The repeat field
                    // stays masked.
                    registerPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    registerPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        registerCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setClickable(false) blocks taps on the button. judgeRegisterIsEmpty also checks
                // the box itself before it registers.
                registerButton.setClickable(isChecked);
                registerButton.setBackgroundColor(isChecked ?  0xFF3F51B5 : 0xFF808080);
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judgeRegisterIsEmpty();
            }
        });
    }

    /**
     * The checks run in order and each stops at the first failure: empty phone, then format, then
     * empty password. For example, an empty phone field shows only the empty-phone toast, even if
     * the password is also empty.
     */
    private void judgeIsEmpty() {
        if (TextUtils.isEmpty(userEditText.getText().toString())) {
            Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The format check runs only on a non-empty value, so each failure shows a different
        // message.
        if (!Utils.isMobileNumber(userEditText.getText().toString())) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(passwordEditText.getText().toString())) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        login();
    }

    /**
     * Same check order as judgeIsEmpty, but the verification code takes the place of the password.
     * The agreement box is not checked here.
     */
    private void judgeQuickLoginIsEmpty() {
        if (TextUtils.isEmpty(quickLoginUserEditText.getText().toString())) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isMobileNumber(quickLoginUserEditText.getText().toString())) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(quickLoginVerifyEditText.getText().toString())) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        loginQuick();
    }

    /**
     * Sends the phone number and code with code type 2 and code role 1. Success stores the
     * returned VIP id, posts LoginEvent and leaves through back().
     */
    private void loginQuick() {
        RetrofitServer retrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);

        UserParameters parameters = new UserParameters();
        parameters.setVIPUserName(quickLoginUserEditText.getText().toString());
        parameters.setCode(quickLoginVerifyEditText.getText().toString());
        parameters.setCodeType(2);
        parameters.setCodeRole(1);

        retrofitServer.byCodeLogin(parameters).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                // A response with no body, such as a non-2xx status, is dropped with no toast.
                if (response.body() == null) {
                    return;
                }
                // Only the result code "10000" counts as success. Any other code shows the
                // server's message and keeps the screen open.
                if (response.body().getNo().equals("10000")) {
                    // The phone number is read again from the field when the response arrives, not
                    // at the moment the request was sent.
                    loginSuccess(response.body().getData().getVIPId(), quickLoginUserEditText.getText().toString());

                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();

                    back();
                } else {
                    Toast.makeText(LoginActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                // onFailure covers network and conversion errors. No body is available, so a fixed
                // message is shown.
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Seven checks run in order: phone empty, phone format, code empty, password empty, repeat
     * empty, the two passwords equal, agreement checked. Only when all of them pass does
     * register() run.
     */
    private void judgeRegisterIsEmpty() {
        if (TextUtils.isEmpty(registerUserEditText.getText().toString())) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Utils.isMobileNumber(registerUserEditText.getText().toString())) {
            Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(registerVerificationCodeEditText.getText().toString())) {
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(registerPasswordEditText.getText().toString())) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(registerPasswordAgainEditText.getText().toString())) {
            Toast.makeText(this, "请再次输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // TextUtils.equals compares the two strings exactly. For example, "abc1" against "abc1 "
        // fails because of the trailing space.
        if (!TextUtils.equals(registerPasswordEditText.getText().toString(), registerPasswordAgainEditText.getText()
                .toString())) {
            Toast.makeText(this, "俩次输入的密码不同，请重新提交", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!registerCheckBox.isChecked()) {
            Toast.makeText(this, "请勾选双链商城服务协议", Toast.LENGTH_SHORT).show();
            return;
        }

        register();
    }

    /**
     * Builds the registration request: phone, salted md5 password, source id 3, code role 1, code,
     * optional referral number and code type 1. Success returns an int id as data.
     */
    private void register() {
        RetrofitServer retrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        UserParameters parameters = new UserParameters();
        parameters.setVIPUserName(registerUserEditText.getText().toString());
        parameters.setVIPPassWord(Utils.md5(registerPasswordEditText.getText().toString() + SSL_TS_Admin));
        parameters.setSourceId(3);
        parameters.setCodeRole(1);
        parameters.setCode(registerVerificationCodeEditText.getText().toString());
        try {
            // An empty referral field sends 0 and "123" sends 123. Text that does not parse, such
            // as "12a" or a number too large for an int, throws NumberFormatException. The catch
            // shows a toast and returns before any request is sent.
            parameters.setUserId((TextUtils.isEmpty(referralCodeEditText.getText().toString())) ? 0 : Integer.parseInt
                    (referralCodeEditText.getText().toString()));
        } catch (NumberFormatException e) {
            Toast.makeText(this, "推荐码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        parameters.setCodeType(1);

        retrofitServer.register(parameters).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response.body() == null) {
                    return;
                }
                // Success here does not leave the screen. It stores the login, posts LoginEvent
                // and then opens the address popup, whose buttons call back().
                if (response.body().getNo().equals("10000")) {
                    loginSuccess(response.body().getData(), registerUserEditText.getText().toString());

                    Toast.makeText(LoginActivity.this, "注册成功", Toast.LENGTH_SHORT).show();

                    // The same data int is the user id given to loginSuccess and the vipId later
                    // sent by setVipArea.
                    showPopWindow(response.body().getData());
                } else {
                    Toast.makeText(LoginActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "注册失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Password login sends only the phone number and the salted hash. Its success and failure
     * paths match loginQuick.
     */
    private void login() {
        RetrofitServer retrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);

        UserParameters parameters = new UserParameters();
        parameters.setVIPUserName(userEditText.getText().toString());
        // The hash is md5 of the password followed by SSL_TS_Admin, the same form register() uses.
        parameters.setVIPPassWord(Utils.md5(passwordEditText.getText().toString() + SSL_TS_Admin));

        retrofitServer.login(parameters).enqueue(new Callback<UserResponse>() {
            @Override
            public void onResponse(Call<UserResponse> call, Response<UserResponse> response) {
                if (response.body() == null) {
                    return;
                }
                if (response.body().getNo().equals("10000")) {
                    loginSuccess(response.body().getData().getVIPId(), userEditText.getText().toString());

                    Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT).show();

                    back();
                } else {
                    Toast.makeText(LoginActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UserResponse> call, Throwable t) {
                Toast.makeText(LoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A new DataManager wraps the shared preferences each time. The data is stored before
     * LoginEvent is posted, so subscribers that react to the event can read it.
     */
    public void loginSuccess(int userId, String phoneNumber) {
        DataManager dataManager = new DataManager(sharedPreferences);
        dataManager.storageLoginSuccessWithPhoneNumber(userId, phoneNumber);

        EventBus.getDefault().post(new LoginEvent());
    }

    /**
     * Inflates the address layout, wires its buttons, then shows it near the top of the screen.
     * The popup is kept in window so the button handlers can dismiss it.
     */
    private void showPopWindow(int vipId) {
        View contentView = LayoutInflater.from(LoginActivity.this).inflate(R.layout.popupwindow_address, null);
        // Listeners are attached before the PopupWindow is created. window is only assigned
        // afterwards, but no handler can run until the popup is on screen.
        initializePopWindow(contentView, vipId);

        DisplayMetrics dm = LoginActivity.this.getResources()
                .getDisplayMetrics();

        window = new PopupWindow(contentView);
        // Width is the screen width minus 10 pixels; a 1080-pixel screen gives 1070. Height wraps
        // the content.
        window.setWidth(dm.widthPixels - 10);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // With focus and outside touches both off, tapping outside does not dismiss the popup. It
        // closes through its own buttons.
        window.setFocusable(false);
        window.setOutsideTouchable(false);
        window.setAnimationStyle(R.style.popWindow_anim_style);
        // Anchored by Gravity.TOP, 200 pixels down from the top edge and not shifted sideways.
        window.showAtLocation(contentView, Gravity.TOP, 0, 200);
    }

    /**
     * Wires four controls: the close and go-back buttons both dismiss and leave, the address row
     * opens the picker, and the confirm button sends the chosen area. vipId is final so the inner
     * listeners can capture it.
     */
    private void initializePopWindow(View contentView, final int vipId) {

        TextView shutdownTextView = contentView.findViewById(R.id.selectAddressShutdownTextView);
        shutdownTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the popup before back() so it does not outlive the screen.
                window.dismiss();

                back();
            }
        });

        LinearLayout linearLayout = contentView.findViewById(R.id.selectAddressLinearLayout);
        final TextView addressTextView = contentView.findViewById(R.id.addressTextView);
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap on the address row reconfigures the picker singleton, re-reads
                // province.json and builds a new OptionsPickerView into the static
                // CityUtils.pvOptions.
                CityConfig cityConfig = new CityConfig.Builder().showBackground(false).build();
                CityPickerView.getInstance().setConfig(cityConfig);

                // cu is used only at the end, to show the picker. The parsing goes through static
                // CityUtils members.
                CityUtils cu = new CityUtils(LoginActivity.this);
                String json = JsonFileReader.getJson(LoginActivity.this, "province.json");
                CityUtils.parseJson(json);
                //城市选择器
                CityUtils.pvOptions = new OptionsPickerView.Builder(LoginActivity.this, new OptionsPickerView
                        .OnOptionsSelectListener() {

                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置
                        String commuName = CityUtils.cityList.get(options1).get(option2);
                        // The three indices pick from nested lists. For indices (0, 1, 2), the
                        // city is cityList[0][1] and the area is districtList[0][1][2].
                        String areaName = CityUtils.districtList.get(options1).get(option2).get(options3);

                        // Each level's id is looked up separately. Lower-level names are passed as
                        // empty strings for the province and city lookups.
                        mCodeManager = new GetCityCodeManager(LoginActivity.this);
                        mProvinceId = mCodeManager.getCityCode(CityUtils.provinceBeanList.get(options1), "",
                                "", DataManager.TYPE_PROVINCE);
                        mCityId = mCodeManager.getCityCode(CityUtils.provinceBeanList.get(options1), commuName, "", DataManager.TYPE_CITY);
                        mAreaId = mCodeManager.getCityCode(CityUtils.provinceBeanList.get(options1), commuName,
                                areaName, DataManager.TYPE_AREA);

                        // The displayed text joins province, city and area names with no
                        // separator.
                        addressTextView.setText(String.format("%s%s%s", CityUtils.provinceBeanList.get(options1), CityUtils
                                .cityList.get(options1).get(option2), CityUtils.districtList.get(options1).get(option2).get
                                (options3)));
                    }
                })

                        .setTitleText("城市选择")
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setSubCalSize(18)
                        .setTitleSize(20)
                        .setTitleColor(Color.BLACK)
                        .setContentTextSize(18)
                        .build();

                // The three lists are passed as province, city and area levels. The select
                // listener indexes the same static lists.
                CityUtils.pvOptions.setPicker(CityUtils.provinceBeanList, CityUtils.cityList, CityUtils.districtList);
                cu.showPicker();
            }
        });

        TextView selectAddressTextView = (TextView) contentView.findViewById(R.id.selectAddressTextView);
        selectAddressTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // vipId is the id from the register response. mProvinceId and mCityId come from
                // the last picker choice.
                setVipArea(vipId);
            }
        });

        TextView goBackTextView = (TextView) contentView.findViewById(R.id.goBackTextView);
        goBackTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();

                back();
            }
        });
    }

    /**
     * 添加用户区域
     */
    private void setVipArea(int vipId) {
        RetrofitServer server = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        // The check runs before any request, so a user who never confirmed a picker choice only
        // sees a toast.
        if (mProvinceId == 0 || mCityId == 0) {
            Toast.makeText(LoginActivity.this, "请选择注册地区", Toast.LENGTH_SHORT).show();
            return;
        }

        // Only the VIP id, province id and city id are sent.
        server.SetVipArea(vipId, mProvinceId, mCityId).enqueue(new Callback<CommonStringResponse>() {
            @Override
            public void onResponse(Call<CommonStringResponse> call, Response<CommonStringResponse> response) {
                if (response.body() == null) {
                    return;
                }
                // As elsewhere, only "10000" closes the popup and leaves. Other codes keep the
                // popup open and show the server message.
                if (response.body().getNo().equals("10000")) {
                    window.dismiss();

                    back();
                } else {
                    Toast.makeText(LoginActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonStringResponse> call, Throwable t) {
            }
        });
    }

    public void getAddress() {
    }

    /**
     * Called after any successful login or registration step, and from the popup buttons.
     */
    private void back() {
        if (isComeFromPurchaseList) {
            // When opened from the purchase list, this screen finishes with the in/out animation.
            // It then posts a SwitchFragmentEvent with DataManager.BOTTOM_SHOP as the current item
            // for a subscriber to act on.
            finish();
            overridePendingTransition(R.anim.in, R.anim.out);

            SwitchFragmentEvent event = new SwitchFragmentEvent();
            event.setCurrentItem(DataManager.BOTTOM_SHOP);
            EventBus.getDefault().post(event);
        } else {
            // Otherwise it starts MainActivity with an animation, without calling finish() here.
            Utils.startActivityWithAnimation(LoginActivity.this, LoginActivity.this, new Intent
                    (LoginActivity.this, MainActivity.class));
        }
    }

    /**
     * Computes three visibilities plus one for the register switch, then applies them to every
     * widget group, so exactly one mode's widgets are visible. For example, VIEW_REGISTER makes
     * the register group visible and hides the login group, the quick-login group and the register
     * switch.
     */
    private void switchView(int viewType) {
        int loginVisibility = View.INVISIBLE, quickLoginVisibility = View.INVISIBLE, registerVisibility = View
                .INVISIBLE;
        // the register switch stays visible everywhere except on the register view
        int registerSwitchVisibility = View.VISIBLE;

        switch (viewType) {
            case ViewType.VIEW_QUICK_LOGIN:
                quickLoginVisibility = View.VISIBLE;
                break;
            case ViewType.VIEW_REGISTER:
                registerVisibility = View.VISIBLE;
                registerSwitchVisibility = View.INVISIBLE;
                break;
            case ViewType.VIEW_LOGIN:
            // Unknown values show the password-login mode, the same as VIEW_LOGIN.
            default:
                loginVisibility = View.VISIBLE;
                break;
        }

        // INVISIBLE, not GONE, keeps the hidden widgets' space in the layout. The three groups can
        // therefore overlap without shifting one another.
        registerSwitchButton.setVisibility(registerSwitchVisibility);
        userEditText.setVisibility(loginVisibility);
        passwordEditText.setVisibility(loginVisibility);
        showOrHiddenCheckBox.setVisibility(loginVisibility);
        quickLoginSwitchButton.setVisibility(loginVisibility);
        forgetPasswordButton.setVisibility(loginVisibility);
        loginButton.setVisibility(loginVisibility);

        quickLoginUserEditText.setVisibility(quickLoginVisibility);
        quickLoginGetVerificationCodeButton.setVisibility(quickLoginVisibility);
        quickLoginVerifyEditText.setVisibility(quickLoginVisibility);
        quickLoginPasswordLoginButton.setVisibility(quickLoginVisibility);
        quickLoginConfirmButton.setVisibility(quickLoginVisibility);
        quickLoginCheckBox.setVisibility(quickLoginVisibility);
        quickLoginProtocol.setVisibility(quickLoginVisibility);

        loginSwitchButton.setVisibility(registerVisibility);
        registerUserEditText.setVisibility(registerVisibility);
        registerGetVerificationCodeButton.setVisibility(registerVisibility);
        registerVerificationCodeEditText.setVisibility(registerVisibility);
        registerPasswordEditText.setVisibility(registerVisibility);
        registerPasswordAgainEditText.setVisibility(registerVisibility);
        referralCodeEditText.setVisibility(registerVisibility);
        registerButton.setVisibility(registerVisibility);
        registerShowOrHiddenCheckBox.setVisibility(registerVisibility);
        registerCheckBox.setVisibility(registerVisibility);
        registerProtocol.setVisibility(registerVisibility);
    }
}
