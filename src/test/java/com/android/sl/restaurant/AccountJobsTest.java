/*
 * Drives the account screens end to end under Robolectric against the test server held in server.
 * Tests sign up or log in through the UI or helpers, tap views and let background calls finish
 * with settle(). Each then checks toasts, the stored login state, the next started activity and
 * server records. The photo helpers share one flow: allowCameraAndAlbum makes capture and pick
 * intents resolvable, takePhoto answers TakePhotoActivity with a generated JPEG, and uploadFails
 * points Retrofit at a failing server and then restores it. Many steps rely on server state
 * created earlier in the same test, so their order matters.
 */
package com.android.sl.restaurant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.StorageUtils;
import com.android.sl.restaurant.feature.buttom.commonActivity.CrashTestActivity;
import com.android.sl.restaurant.feature.coupon.CouponActivity;
import com.android.sl.restaurant.feature.location.ReceiveAddressActivity;
import com.android.sl.restaurant.feature.myorder.MyOrderActivity;
import com.android.sl.restaurant.feature.setting.PrivatePolicyActivity;
import com.android.sl.restaurant.feature.setting.SettingActivity;
import com.android.sl.restaurant.feature.setting.TakePhotoActivity;
import com.android.sl.restaurant.feature.setting.TestVipAuthenticationActivity;
import com.android.sl.restaurant.feature.setting.VipAuthenticationActivity;
import com.android.sl.restaurant.feature.slPay.SlPayActivity;
import com.android.sl.restaurant.feature.user.ForgetPasswordActivity;
import com.android.sl.restaurant.feature.user.LoginActivity;
import com.android.sl.restaurant.feature.user.UpdatePasswordActivity;
import com.android.sl.restaurant.model.request.AddShoppingCartParameters;
import com.android.sl.restaurant.model.response.AuthenticationInfoResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: login, register, passwords, settings, real-name authentication and the My tab. */
public class AccountJobsTest extends AppTest {

    /**
     * Login phone used by most tests. The My tab header shows it masked as 138****0001: the first
     * three and last four digits are kept and the middle four become asterisks.
     */
    private static final String PHONE = "13800000001";
    /**
     * ID number typed on the authentication screens; later checks compare the server record's
     * IdCardNumber with it.
     */
    private static final String ID = "110101199001011234";

    @Test
    public void passwordLoginFromCartTabReturnsToCart() throws Exception {
        // Seeds one cart line for this account on the server before the app starts, so the cart
        // tab has a known item to show once the user logs in.
        AddShoppingCartParameters line = new AddShoppingCartParameters();
        line.setVipId(registered(PHONE));
        line.setItemIdList(Collections.singletonList(1));
        line.setItemAreaPriceId(11);
        line.setBuyCount(1);
        // execute() runs the call synchronously, so the cart line exists before MainActivity is
        // launched.
        RetrofitHost.getRetrofit().create(RetrofitServer.class).addShoppingCart(line).execute();
        MainActivity main = launch(MainActivity.class);
        // The My tab header must be written on the main thread (a background write throws there).
        final List<Thread> headerWriters = new CopyOnWriteArrayList<>();
        ((TextView) main.findViewById(R.id.myInfoTextView)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(Editable s) {
                headerWriters.add(Thread.currentThread());
            }
        });
        // Tapping the cart tab while logged out must start the login screen, which follow opens
        // from main.
        click(main, R.id.item_shop);
        Activity login = follow(main);
        type(login, R.id.loginUserEditText, PHONE);
        type(login, R.id.loginPwEditText, "secret1");
        click(login, R.id.loginButton);
        settle();
        assertEquals("登录成功", lastToast());
        assertTrue(user().isLogin() && login.isFinishing());
        // Page index 3 is the cart tab: after login the pager must return to the tab that asked
        // for it, not to the first page.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("138****0001", header(main));
        // Exactly one header write, made on the main thread; a second write or a background write
        // makes this list differ.
        assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), headerWriters);
        // The cart loads in the background, so the test polls until the seeded item's name appears
        // instead of asserting at once.
        waitFor(() -> shownText(main.findViewById(R.id.shopSmartRefreshLayout)).contains("冷鲜猪五花肉"));
    }

    @Test
    public void codeLoginFromMyTab() throws Exception {
        // registered() creates the account and logs out again, so the login screen starts logged
        // out with a known user on the server.
        registered(PHONE);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.item_my);
        click(main, R.id.myInfoLayout);
        Activity login = follow(main);
        click(login, R.id.loginQuickLoginButton);
        type(login, R.id.quickLoginUserEditText, PHONE);
        click(login, R.id.quickLoginGetVerificationCodeButton);
        settle();
        TextView getCode = login.findViewById(R.id.quickLoginGetVerificationCodeButton);
        // After a code is requested, the button shows a countdown starting at 60s and cannot be
        // tapped again until it ends.
        assertEquals("60s", getCode.getText().toString());
        assertFalse(getCode.isClickable());
        // lastCode's second argument is the code type. In these tests, 1 is register, 2 is code
        // login, 3 is forgotten password and 4 is phone change.
        type(login, R.id.quickLoginVcEditText, server.lastCode(PHONE, 2));
        click(login, R.id.quickLoginButton);
        settle();
        assertEquals("登录成功", lastToast());
        // started() takes the next started intent from the login screen's queue; a successful code
        // login goes on to MainActivity.
        assertEquals(MainActivity.class.getName(), started(login));
        assertEquals("138****0001", header(main));
    }

    @Test
    public void registerThenPickRegion() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.item_my);
        click(main, R.id.mySettingTextView);
        Activity login = follow(main);
        click(login, R.id.loginRegisterButton);
        type(login, R.id.registerUserEditText, PHONE);
        click(login, R.id.registerGetVerificationCodeButton);
        settle();
        type(login, R.id.registerVcEditText, server.lastCode(PHONE, 1));
        type(login, R.id.registerPwEditText, "secret1");
        type(login, R.id.registerPwAgainEditText, "secret1");
        click(login, R.id.registerButton);
        settle();
        assertEquals("注册成功", lastToast());
        assertTrue(user().isLogin());
        // A successful registration opens a region popup. Committing before a region is chosen
        // only shows a toast and keeps the popup open.
        View popup = latestPopup().getContentView();
        popup.findViewById(R.id.selectAddressTextView).performClick();
        assertEquals("请选择注册地区", lastToast());
        popup.findViewById(R.id.selectAddressLinearLayout).performClick();
        // Confirming the region dialog without changes fills in the province, city and area joined
        // without separators, here 北京市北京市东城区.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertEquals("北京市北京市东城区", text(popup, R.id.addressTextView));
        // With a region set, the commit closes the popup and the login screen moves on to
        // MainActivity.
        popup.findViewById(R.id.selectAddressTextView).performClick();
        settle();
        assertFalse(latestPopup().isShowing());
        assertEquals(MainActivity.class.getName(), started(login));
    }

    @Test
    public void recoverPasswordThenLogInWithIt() throws Exception {
        registered(PHONE);
        Activity login = launch(LoginActivity.class);
        click(login, R.id.loginForgetPasswordButton);
        // Forgetting the password opens its own screen from login. Login stays alive underneath,
        // so it can be used again afterwards.
        Activity forget = follow(login);
        type(forget, R.id.forgetPwUserEditText, PHONE);
        click(forget, R.id.forgetPasswordGetVerificationCodeButton);
        settle();
        type(forget, R.id.forgetPwVcEditText, server.lastCode(PHONE, 3));
        type(forget, R.id.forgetPwPwEditText, "newpass");
        click(forget, R.id.forgetPwConfirmButton);
        settle();
        assertEquals("找回密码成功", lastToast());
        assertEquals(MainActivity.class.getName(), started(forget));
        // Logs in on the original login screen with the new password, proving that secret1 was
        // replaced on the server.
        type(login, R.id.loginUserEditText, PHONE);
        type(login, R.id.loginPwEditText, "newpass");
        click(login, R.id.loginButton);
        settle();
        assertEquals("登录成功", lastToast());
    }

    @Test
    public void myTabHeaderRowsAndLogout() throws Exception {
        loginAs(PHONE);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.item_my);
        assertEquals("138****0001", header(main));
        // Each row pairs a My tab view id with the activity its tap must start. Both order rows
        // open MyOrderActivity.
        Object[][] rows = {{R.id.myOrderLayout, MyOrderActivity.class}, {R.id.myOrderNotReceiveLayout, MyOrderActivity.class},
                {R.id.myOrderAddressLayout, ReceiveAddressActivity.class}, {R.id.myCouponLayout, CouponActivity.class},
                {R.id.myPrivatePolicyLinearLayout, PrivatePolicyActivity.class}, {R.id.mySupplier, CrashTestActivity.class},
                {R.id.myPayForOrder, SlPayActivity.class}};
        for (Object[] row : rows) {
            click(main, (Integer) row[0]);
            // started() consumes one intent per tap, so each row is checked against its own start
            // and not a leftover one.
            assertEquals(((Class<?>) row[1]).getName(), started(main));
        }
        Activity setting = settings(main);
        click(setting, R.id.settingExitButton);
        assertTrue(setting.isFinishing());
        // Robolectric does not deliver results by itself. Feeding the settings screen's result
        // code back to main runs main's result handling, which must show the logged-out header.
        shadowOf(main).receiveResult(new Intent(main, SettingActivity.class), shadowOf(setting).getResultCode(), null);
        assertFalse(user().isLogin());
        assertEquals("登录/注册", header(main));
        click(main, R.id.myInfoLayout);
        // When logged out, tapping the header leads to the login screen.
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void changeBoundPhoneFromSettings() throws Exception {
        loginAs(PHONE);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.item_my);
        Activity setting = settings(main);
        click(setting, R.id.settingChangePhoneTextView);
        Activity change = follow(setting);
        type(change, R.id.changePhoneUserEditText, "13900000002");
        click(change, R.id.changePhoneGetVerificationCodeButton);
        settle();
        // Code type 4 is the phone change code, sent to the new number rather than the logged-in
        // one.
        type(change, R.id.changePhoneVcEditText, server.lastCode("13900000002", 4));
        click(change, R.id.changePhoneButton);
        settle();
        assertEquals("手机号修改成功", lastToast());
        // The new number is written to local storage and the header masks it the same way,
        // 139****0002.
        assertEquals("13900000002", user().getPhoneNumber());
        assertEquals("139****0002", header(main));
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        loginAs(PHONE);
        Activity setting = launch(SettingActivity.class);
        click(setting, R.id.settingUpdatePasswordTextView);
        Activity update = follow(setting);
        type(update, R.id.updatePasswordOriginalEditText, "secret1");
        type(update, R.id.updatePasswordRenewEditText, "secret2");
        type(update, R.id.updatePasswordRenewAgainEditText, "secret2");
        click(update, R.id.updatePasswordButton);
        settle();
        assertEquals("密码修改成功", lastToast());
        assertEquals(MainActivity.class.getName(), started(update));
        // The fields still hold secret1 as the original password, which no longer matches after
        // the change, so a second submit is refused.
        click(update, R.id.updatePasswordButton);
        settle();
        assertEquals("操作失败", lastToast());
    }

    @Test
    public void editPersonInfoIsKeptLocally() throws Exception {
        loginAs(PHONE);
        Activity setting = launch(SettingActivity.class);
        click(setting, R.id.settingPersonInfoTextView);
        Activity info = follow(setting);
        // The phone field is filled in from the stored login.
        assertEquals(PHONE, text(info, R.id.personInfoPhoneEditText));
        type(info, R.id.personInfoShopNameEditText, "老王饭店");
        type(info, R.id.personInfoLinkmanEditText, "王五");
        type(info, R.id.personInfoDetailAddressEditText, "朝阳路1号");
        // No settle() follows: saving finishes before the assertions. Reopening the screen and
        // reading user() both return the typed values.
        click(info, R.id.personInfoStorageButton);
        assertEquals("保存成功", lastToast());
        assertTrue(info.isFinishing());
        click(setting, R.id.settingPersonInfoTextView);
        Activity again = follow(setting);
        assertEquals("老王饭店", text(again, R.id.personInfoShopNameEditText));
        assertEquals("朝阳路1号", user().getAddress());
    }

    @Test
    public void businessInfoChoicesAndPhoto() throws Exception {
        loginAs(PHONE);
        Activity setting = launch(SettingActivity.class);
        click(setting, R.id.settingBusinessInfoTextView);
        Activity business = follow(setting);
        click(business, R.id.clickNatureUserLayout);
        // Row 1 of the nature list is 个体工商户; a single-choice list fills the field on one tap.
        checkRow(1);
        assertEquals("个体工商户", text(business, R.id.businessNatureUserTextView));
        click(business, R.id.clickUserTypeLayout);
        checkRow(4);
        assertEquals("餐饮", text(business, R.id.businessTypeUserTextView));
        click(business, R.id.clickMainProductLayout);
        // Committing the multi-choice popup with nothing checked is refused with a toast.
        latestPopup().getContentView().findViewById(R.id.selectCommitTextView).performClick();
        assertEquals("请至少选择一项", lastToast());
        // Checks rows 0 and 1, unchecks 0, then checks 3, so the final selection is rows 1 and 3.
        // On commit the field shows them joined by a comma.
        checkRow(0);
        checkRow(1);
        checkRow(0);
        checkRow(3);
        // Binding one fresh holder to row 3 and then row 0 shows that the checkbox state comes
        // from the adapter's data, not from a reused view.
        RecyclerView list = latestPopup().getContentView().findViewById(R.id.businessRecyclerView);
        RecyclerView.ViewHolder recycled = list.getAdapter().createViewHolder(list, 0);
        CheckBox box = recycled.itemView.findViewById(R.id.popupTypeCheckBox);
        list.getAdapter().bindViewHolder(recycled, 3);
        assertTrue(box.isChecked());
        list.getAdapter().bindViewHolder(recycled, 0);
        assertFalse(box.isChecked());
        latestPopup().getContentView().findViewById(R.id.selectCommitTextView).performClick();
        assertEquals("水产类,禽肉类", text(business, R.id.businessMainProductTextView));

        // Counts the cache files first, so the saved photo shows up as exactly one more file.
        int cached = StorageUtils.getCacheDirectory(business).list().length;
        click(business, R.id.clickTypeUserImg);
        chooseDialogItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(business).getNextStartedActivityForResult();
        // The album choice is started for a result with request code 2001, and the test answers it
        // with a file URI for a generated JPEG.
        assertEquals(2001, pick.requestCode);
        shadowOf(business).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("licence.jpg"))));
        ShadowActivity.IntentForResult crop = shadowOf(business).getNextStartedActivityForResult();
        // The picked image then goes to a crop intent whose output extra equals its data URI, so
        // the crop writes over the same file.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(crop.intent.getData(), crop.intent.getParcelableExtra("output"));
        // An OK crop result with an empty intent is enough to trigger the save.
        shadowOf(business).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        assertEquals("正在保存图片", lastToast());
        assertEquals(cached + 1, StorageUtils.getCacheDirectory(business).list().length);
    }

    @Test
    public void realNameAuthenticationFirstAndUpdate() throws Exception {
        int vipId = loginAs(PHONE);
        // Without these resolve entries TakePhotoActivity would find no camera or album app and
        // cancel straight away.
        allowCameraAndAlbum();
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.item_my);
        click(main, R.id.myVipAuthenticationLinearLayout);
        Activity auth = follow(main);
        // The My tab row opens TestVipAuthenticationActivity, while the settings row later opens
        // VipAuthenticationActivity.
        assertTrue(auth instanceof TestVipAuthenticationActivity);
        // The front photo comes from the tvCamera sheet row and the back from tvPhoto, so both
        // TakePhotoActivity branches run in one submit.
        fillIn(auth, ID, R.id.tvCamera);
        click(auth, R.id.determineUploadingButton);
        settle();
        assertEquals("提交成功，等待审核", lastToast());
        assertTrue(auth.isFinishing());
        assertEquals(ID, record(vipId).getIdCardNumber());

        // Changes the record's review state on the server before the update screen is opened from
        // settings.
        server.reviewAuth(vipId, false);
        Activity setting = launch(SettingActivity.class);
        click(setting, R.id.settingVipAuthenticationTextView);
        Activity update = follow(setting);
        assertTrue(update instanceof VipAuthenticationActivity);
        type(update, R.id.RealNameEditText, "张三丰");
        type(update, R.id.IdCardNumberEditText, "110101199001015678");
        // For each side: tap the image, choose the first sheet item, and answer the started pick
        // with a new JPEG file named after the side's id.
        for (int side : new int[]{R.id.imageIdCardFrontImg, R.id.imageIdCardBackImg}) {
            click(update, side);
            chooseDialogItem(0);
            ShadowActivity.IntentForResult pick = shadowOf(update).getNextStartedActivityForResult();
            shadowOf(update).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo("side" + side + ".jpg"))));
            settle();
        }
        // Two failed uploads must keep the screen open and its form filled, so the next submit can
        // still succeed.
        uploadFails(update);
        click(update, R.id.determineUploadingButton);
        settle();
        assertEquals("提交成功，等待审核", lastToast());
        assertTrue(update.isFinishing());
        assertEquals("110101199001015678", record(vipId).getIdCardNumber());
    }

    @Test
    public void authenticationWithRecordAndFailedUploads() throws Exception {
        int vipId = loginAs(PHONE);
        allowCameraAndAlbum();
        Activity auth = launch(TestVipAuthenticationActivity.class);
        fillIn(auth, ID, R.id.tvPhoto);
        uploadFails(auth);
        click(auth, R.id.determineUploadingButton);
        settle();
        assertTrue(auth.isFinishing());

        // The server record is passed as an extra. The screen fills the name and ID from it, and
        // its stored photos are reused.
        Intent withRecord = new Intent().putExtra("VipAuthenticationInfo", record(vipId));
        Activity update = launch(VipAuthenticationActivity.class, withRecord.setClass(app, VipAuthenticationActivity.class));
        assertEquals("张三", text(update, R.id.RealNameEditText));
        assertEquals(ID, text(update, R.id.IdCardNumberEditText));
        uploadFails(update);
        click(update, R.id.determineUploadingButton);   // the stored photos are sent again
        settle();
        assertEquals("提交成功，等待审核", lastToast());

        // The same record is given to the other screen. A new ID and new photos must replace the
        // stored values on the server.
        Activity again = launch(TestVipAuthenticationActivity.class, withRecord.setClass(app, TestVipAuthenticationActivity.class));
        fillIn(again, "110101199001015678", R.id.tvPhoto);
        uploadFails(again);
        click(again, R.id.determineUploadingButton);
        settle();
        assertEquals("110101199001015678", record(vipId).getIdCardNumber());
    }

    @Test
    public void loginChecksAndServerAnswers() throws Exception {
        registered(PHONE);
        Activity login = launch(LoginActivity.class);
        // Each row holds a phone, a password and the expected toast. The rows run in order on one
        // screen, so each row overwrites both fields.
        String[][] cases = {{"", "x", "手机号不能为空"}, {"12345", "x", "手机号码格式不正确"}, {PHONE, "", "密码不能为空"},
                {PHONE, "wrong", "用户名或密码错误"}};
        for (String[] c : cases) {
            type(login, R.id.loginUserEditText, c[0]);
            type(login, R.id.loginPwEditText, c[1]);
            click(login, R.id.loginButton);
            settle();
            // The phone is the assertion message, naming which row failed.
            assertEquals(c[0], c[2], lastToast());
        }
        click(login, R.id.loginQuickLoginButton);
        type(login, R.id.quickLoginUserEditText, "1380000");
        click(login, R.id.quickLoginGetVerificationCodeButton);
        settle();
        // A phone that is too short is refused before any code is requested.
        assertEquals("手机号码格式不正确", lastToast());
        type(login, R.id.quickLoginUserEditText, PHONE);
        click(login, R.id.quickLoginButton);
        // No settle() here: the empty-code check fires before any request is made.
        assertEquals("验证码不能为空", lastToast());
        click(login, R.id.quickLoginGetVerificationCodeButton);
        settle();
        // wrongCode gives six digits that differ from the code the server sent, so login must fail
        // on the server's check.
        type(login, R.id.quickLoginVcEditText, wrongCode(PHONE, 2));
        click(login, R.id.quickLoginButton);
        settle();
        assertEquals("验证码错误", lastToast());
        assertFalse(user().isLogin());
    }

    @Test
    public void registerChecks() throws Exception {
        Activity login = launch(LoginActivity.class);
        click(login, R.id.loginRegisterButton);
        type(login, R.id.registerUserEditText, PHONE);
        // No settle() in this test: every refusal below comes from checks made before any network
        // call, so the typed code is never verified.
        type(login, R.id.registerVcEditText, "123456");
        type(login, R.id.registerPwEditText, "secret1");
        click(login, R.id.registerButton);
        assertEquals("请再次输入密码", lastToast());
        type(login, R.id.registerPwAgainEditText, "secret2");
        click(login, R.id.registerButton);
        assertEquals("俩次输入的密码不同，请重新提交", lastToast());
        type(login, R.id.registerPwAgainEditText, "secret1");
        // Unticking the agreement box blocks registration. Ticking it again lets the next check,
        // on the referral code, be reached.
        click(login, R.id.registerCheckBox);
        click(login, R.id.registerButton);
        assertEquals("请勾选双链商城服务协议", lastToast());
        click(login, R.id.registerCheckBox);
        // This referral code fails the format check while every other field is valid.
        type(login, R.id.referralCodeEditText, "99999999999");
        click(login, R.id.registerButton);
        assertEquals("推荐码格式不正确", lastToast());
    }

    @Test
    public void passwordScreensChecks() throws Exception {
        registered(PHONE);
        Activity forget = launch(ForgetPasswordActivity.class);
        type(forget, R.id.forgetPwUserEditText, PHONE);
        click(forget, R.id.forgetPwConfirmButton);
        assertEquals("验证码不能为空", lastToast());
        click(forget, R.id.forgetPasswordGetVerificationCodeButton);
        settle();
        type(forget, R.id.forgetPwVcEditText, wrongCode(PHONE, 3));
        type(forget, R.id.forgetPwPwEditText, "newpass");
        click(forget, R.id.forgetPwConfirmButton);
        settle();
        assertEquals("验证码错误", lastToast());

        // A second account logs in, so the password update checks run under a fresh login.
        loginAs("13900000002");
        Activity update = launch(UpdatePasswordActivity.class);
        type(update, R.id.updatePasswordOriginalEditText, "secret1");
        type(update, R.id.updatePasswordRenewEditText, "secret2");
        click(update, R.id.updatePasswordButton);
        // An empty confirmation field is caught first; a mismatched one gives a different toast.
        assertEquals("不能为空", lastToast());
        type(update, R.id.updatePasswordRenewAgainEditText, "secret3");
        click(update, R.id.updatePasswordButton);
        assertEquals("俩次密码输入不同", lastToast());
    }

    @Test
    public void authenticationChecks() throws Exception {
        loginAs(PHONE);
        allowCameraAndAlbum();
        Activity auth = launch(TestVipAuthenticationActivity.class);
        // With nothing filled in, the name is checked before the photos.
        click(auth, R.id.determineUploadingButton);
        settle();
        assertEquals("请输入正确的姓名", lastToast());
        type(auth, R.id.RealNameEditText, "张三");
        click(auth, R.id.imageIdCardFrontImg);
        // Only the front photo is set, so submit asks for both sides.
        takePhoto(auth, R.id.tvPhoto);
        click(auth, R.id.determineUploadingButton);
        assertEquals("请上传完整的身份证照片", lastToast());
    }

    /** ButterKnife's click debouncing is static and is re-enabled by a post that a torn-down test's looper never runs. */
    private DataManager user() {
        // Wraps the app's private user preferences file, the same one SettingActivity's logout
        // acts on, so tests read the state the screens wrote.
        return new DataManager(app.getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE));
    }

    /**
     * Returns 000000 unless that is the real code, and then 111111. For example, if the sent code
     * is 000000 it returns 111111, so the result never matches.
     */
    private String wrongCode(String phone, int codeType) {
        return "000000".equals(server.lastCode(phone, codeType)) ? "111111" : "000000";
    }

    /**
     * Creates the account through loginAs and then logs out locally. The VipId is returned for
     * later server lookups.
     */
    private int registered(String phone) throws Exception {
        int vipId = loginAs(phone);
        user().exit();
        return vipId;
    }

    private AuthenticationInfoResponse.DataBean record(int vipId) throws Exception {
        // Fetches the stored authentication record synchronously, so the assertions see what the
        // server saved, not what the screen shows.
        return RetrofitHost.getRetrofit().create(RetrofitServer.class).GetVipAuthenticationInfo(vipId).execute().body().getData();
    }

    /** Uploads while the server answers 503, then while nothing listens: each time 提交失败 and the screen stays. */
    private void uploadFails(Activity auth) throws Exception {
        // Port 0 lets the OS pick a free port, read back just below for the base URL.
        HttpServer down = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        down.createContext("/", ex -> {
            // 503 with a response length of -1 sends the status with no body.
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        down.start();
        RetrofitHost.setBaseUrl("http://127.0.0.1:" + down.getAddress().getPort() + "/");
        try {
            for (int i = 0; i < 2; i++) {
                // In the second round the stopped server makes the connection itself fail, a
                // different error path from the 503 answer.
                if (i == 1) down.stop(0);
                // Resets the toasts so lastToast cannot return the previous round's toast.
                ShadowToast.reset();
                click(auth, R.id.determineUploadingButton);
                settle();
                assertEquals("提交失败", lastToast());
                assertFalse(auth.isFinishing());
            }
        } finally {
            // Restored in finally, so later steps reach the normal test server even when an
            // assertion above fails.
            RetrofitHost.setBaseUrl(server.url());
        }
    }

    private static String started(Activity from) {
        // Consumes the next started intent from the activity's queue; if nothing was started, the
        // call throws.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private static String header(Activity main) {
        return text(main, R.id.myInfoTextView);
    }

    /** Taps the My tab's 设置 row and starts the SettingActivity it asked for. */
    private Activity settings(MainActivity main) throws Exception {
        click(main, R.id.mySettingTextView);
        // The settings screen is started for a result. Launching it with that same intent lets its
        // result be fed back to main later.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return launch(SettingActivity.class, intent);
    }

    private PopupWindow latestPopup() {
        return shadowOf((Application) app).getLatestPopupWindow();
    }

    /** Clicks the checkbox of a row in the latest bottom popup (its RecyclerView, laid out first). */
    private void checkRow(int position) {
        RecyclerView list = latestPopup().getContentView().findViewById(R.id.businessRecyclerView);
        // Lays out the list first so it has child views; getChildAt is null before layout.
        layout(list);
        list.getChildAt(position).findViewById(R.id.popupTypeCheckBox).performClick();
    }

    private static void chooseDialogItem(int position) {
        // Rows of the latest MaterialDialog's list, laid out before the click for the same reason.
        RecyclerView list = ((MaterialDialog) ShadowDialog.getLatestDialog()).getRecyclerView();
        layout(list);
        list.getChildAt(position).performClick();
    }

    private File photo(String name) throws Exception {
        return photo(new File(app.getFilesDir(), name));
    }

    private static File photo(File file) throws Exception {
        // A 64 by 48 solid-colour JPEG: a small image that decodes, used to answer pick and
        // capture intents.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Lets a camera app and a gallery app answer TakePhotoActivity's intents. */
    private void allowCameraAndAlbum() {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "stand.in.gallery";
        info.activityInfo.name = "stand.in.gallery.Main";
        // One ResolveInfo answers both intents. resolveActivity then finds an app, and
        // queryIntentActivities returns its package for the URI grant.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), info);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), info);
    }

    /** Types 张三 and the ID number, and takes the front photo through the sheet row and the back one from the album. */
    private void fillIn(Activity auth, String id, int frontRow) throws Exception {
        type(auth, R.id.RealNameEditText, "张三");
        type(auth, R.id.IdCardNumberEditText, id);
        click(auth, R.id.imageIdCardFrontImg);
        takePhoto(auth, frontRow);
        click(auth, R.id.imageIdCardBackImg);
        takePhoto(auth, R.id.tvPhoto);
    }

    /** Taps a row of the photo sheet, runs TakePhotoActivity with the camera or album answering, and returns its result. */
    private void takePhoto(Activity auth, int sheetRow) throws Exception {
        // The sheet row starts TakePhotoActivity for a result, and launching it with that intent
        // runs its onCreate.
        ShadowDialog.getLatestDialog().findViewById(sheetRow).performClick();
        ShadowActivity.IntentForResult started = shadowOf(auth).getNextStartedActivityForResult();
        Activity take = launch(TakePhotoActivity.class, started.intent);
        ShadowActivity.IntentForResult chooser = shadowOf(take).getNextStartedActivityForResult();
        Intent answer = null;
        // Camera branch: the JPEG is written where EXTRA_OUTPUT points, the cache file named by
        // the URI's last segment, and the answer carries no data. Album branch: the answer is a
        // file URI.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(chooser.intent.getAction())) {
            Uri output = chooser.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            photo(new File(app.getCacheDir(), output.getLastPathSegment()));
        } else {
            answer = new Intent().setData(Uri.fromFile(photo("album.jpg")));
        }
        shadowOf(take).receiveResult(chooser.intent, Activity.RESULT_OK, answer);
        // TakePhotoActivity must end with RESULT_OK. Its result intent, carrying the path, is then
        // passed back to the screen that asked.
        assertEquals(Activity.RESULT_OK, shadowOf(take).getResultCode());
        shadowOf(auth).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(take).getResultIntent());
    }
}
