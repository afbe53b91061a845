/*
 * Exercises app-wide jobs under Robolectric on top of AppTest, which starts a backend server,
 * points RetrofitHost at it and resets static state before each test. Each test launches a screen
 * with launch or follow, lets backend answers arrive through settle or waitFor, and then checks
 * what screens, dialogs, toasts, files or shared preferences show. The version tests steer the
 * server with setVersions, and one puts its own HttpServer in front of it. The crash test swaps
 * the default uncaught-exception handler and restores it in a finally block. The private helpers
 * at the end find dialogs by their text, register apps that answer camera and gallery intents, and
 * read page content.
 */
package com.android.sl.restaurant;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.BottomNavigationView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.feature.Utils.CrashHandler;
import com.android.sl.restaurant.feature.Utils.UseCameraActivity;
import com.android.sl.restaurant.feature.setting.TakePhotoActivity;
import com.android.sl.restaurant.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Scanner;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** App-level jobs: start, version check and update, crash record, pages, WeChat entry, photos. */
public class AppJobsTest extends AppTest {

    @Test
    public void startRecordsFirstEntryAndOpensHomeWhoseBackKeyAsksOnce() throws Exception {
        // This is checked before any screen is launched, so the handler is already in place once
        // Robolectric has created the application.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        assertTrue(BaseApp.getInstance().isFirstEnterApp());
        Activity welcome = launch(WelcomeActivity.class);
        // WelcomeActivity has already started the next screen and is finishing; follow launches
        // the intent it started.
        assertTrue(welcome.isFinishing());
        assertFalse(BaseApp.getInstance().isFirstEnterApp());

        MainActivity main = (MainActivity) follow(welcome);
        // AppTest's setup sets both codes to 0, so these values were stored during this launch
        // after the backend answered.
        assertEquals(11, DataManager.c_province);
        assertEquals(1101, DataManager.c_city);
        assertEquals(5, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getMenu().size());
        assertEquals("猪肉", main.currentSLCategoryListBean.get(0).getCateName());
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());   // the home index's progress dialog
        // Shown dialogs stay listed after they close, so the list is not empty; every one of them
        // has closed, so no update prompt remains.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());   // up to date: no update prompt

        // Both presses reuse one ACTION_DOWN event. The first only shows the toast and leaves the
        // activity running; the second, sent right after, finishes it.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    @Test
    public void entryIsRecordedAgainForANewVersionAndLaterStartsGoStraightOn() throws Exception {
        // Stores an earlier entry record. As the next assertion shows, the app still counts this
        // start as a first entry, as it does for a new version.
        new DataManager(app.getSharedPreferences(DataManager.FIRST_LOGIN_APP, Context.MODE_PRIVATE)).isFirstLoginAppEditor("packageName:0");
        assertTrue(BaseApp.getInstance().isFirstEnterApp());
        launch(WelcomeActivity.class);
        assertFalse(BaseApp.getInstance().isFirstEnterApp());
        // The entry is recorded now, so this launch goes straight on to MainActivity.
        Activity again = launch(WelcomeActivity.class);
        assertFalse(BaseApp.getInstance().isFirstEnterApp());
        assertTrue(follow(again) instanceof MainActivity);
    }

    @Test
    public void optionalUpdateDownloadsThePackageAndDeletesItWhenUnsigned() throws Exception {
        // The server now reports version 2.0, so the launch below shows the optional update
        // dialog.
        server.setVersions("2.0", "1.0");
        // Storage is granted up front, so tapping download starts at once without a permission
        // request; the next test covers the other path.
        shadowOf((Application) app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final File apk = new File(Environment.getExternalStorageDirectory(), "app-release.apk");
        apk.getParentFile().mkdirs();
        // A stale file at the download path shows that the download writes over it before waitFor
        // sees the path deleted.
        Files.write(apk.toPath(), "stale".getBytes(StandardCharsets.UTF_8));
        MainActivity main = launch(MainActivity.class);
        tap(shownDialog("发现新的版本"), "立即下载");
        assertTrue(main.pd.isShowing());
        // waitFor runs the main looper for up to 400 rounds of 15 ms, about six seconds, then
        // asserts the condition one last time.
        waitFor(() -> !apk.exists());   // downloaded over the stale file, then deleted: not signed like the app
        waitFor(() -> !main.pd.isShowing());
    }

    /** Asked for storage first, the download starts once it is granted; a failed one closes its dialog and says so. */
    @Test
    public void updateDownloadWaitsForStorageAndReportsAFailure() throws Exception {
        server.setVersions("2.0", "1.0");
        MainActivity main = launch(MainActivity.class);
        tap(shownDialog("发现新的版本"), "立即下载");
        // Storage is not granted here, so the tap asks for the permission instead of downloading.
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        shadowOf((Application) app).grantPermissions(asked.requestedPermissions);
        // The backend is stopped before the grant is delivered, so the download request cannot
        // connect. backendUp later restarts it on the same port and resets port to 0, so the
        // teardown stops it as usual.
        backendDown();
        // The grant result, 0 for PERMISSION_GRANTED, is delivered by hand, as the system would
        // after the user allows it.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});
        assertTrue(main.pd.isShowing());
        waitFor(() -> !main.pd.isShowing());
        assertEquals("下载失败", lastToast());
        backendUp();
    }

    @Test
    public void forcedUpdateCancelLogsOutAndCloses() throws Exception {
        // loginAs registers and stores a login through the backend, so the logout after cancelling
        // can be observed.
        loginAs("13800000011");
        server.setVersions("2.0", "1.5");                                   // storage not granted: cancelling needs none
        MainActivity main = launch(MainActivity.class);
        // In the forced dialog, cancelling both clears the stored login and finishes the activity.
        tap(shownDialog("请更新版本！"), "取消");
        assertFalse(new DataManager(app.getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE)).isLogin());
        assertTrue(main.isFinishing());
    }

    @Test
    public void versionAnswerWithAnotherStateShowsNoPrompt() throws Exception {
        // A one-element array lets the handler, which runs on the server's thread, count the
        // version requests.
        final int[] asked = {0};
        // Port 0 lets the system pick a free port.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", ex -> {
            if (ex.getRequestURI().getPath().endsWith("getLastest")) {
                asked[0]++;
                byte[] b = "{\"msg\":\"fail\",\"state\":\"10001\",\"data\":1}".getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
            } else {   // everything else from the stand-in
                // Every other path gets a 307 to the same path on the backend server; 307 keeps
                // the request method. The substring drops the leading slash, since the backend URL
                // already ends in one.
                ex.getResponseHeaders().set("Location", server.url() + ex.getRequestURI().toString().substring(1));
                ex.sendResponseHeaders(307, -1);
            }
            // Closing the exchange ends the reply. A length of -1 in the redirect means no body
            // follows.
            ex.close();
        });
        other.start();
        try {
            // This replaces the backend URL set in setup, so every request from the launch below
            // reaches this server first.
            RetrofitHost.setBaseUrl("http://127.0.0.1:" + other.getAddress().getPort() + "/");
            launch(MainActivity.class);
            assertEquals(1, asked[0]);
            for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
        } finally {
            // Stopped in finally because AppTest's teardown does not know this server; otherwise
            // it would outlive a failed assertion.
            other.stop(0);
        }
    }

    @Test
    public void crashTestIsRecordedThenHandedOn() throws Exception {
        final Throwable[] handedOn = new Throwable[1];
        // Kept so that the finally block restores the runtime's handler for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // A recording handler takes the runtime's place, so CrashHandler.init wraps it and handing
        // on can be observed.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
        CrashHandler.getInstance().init(app);   // as BaseApp does, over the handler the runtime had
        try {
            MainActivity main = launch(MainActivity.class);
            click(main, R.id.item_my);
            click(main, R.id.mySupplier);
            Activity crash = follow(main);
            RuntimeException thrown = null;
            try {
                // performClick runs the listener synchronously, so the crash comes out of click;
                // reaching fail means nothing was thrown.
                click(crash, R.id.crashTestButton);
                fail("no crash");
            } catch (RuntimeException e) {
                thrown = e;
            }
            // The caught exception is passed to the default handler by hand, as the runtime would
            // do with an uncaught one.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), thrown);
            File[] logs = new File(app.getFilesDir(), "crash").listFiles();
            // Exactly one file under files/crash means this crash was written once. listFiles
            // returns null if the folder was never made.
            assertEquals(1, logs.length);
            assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8).contains("CrashTestActivity 测试崩溃"));
            // The same object reached the recording handler, so CrashHandler hands the exception
            // on after writing it.
            assertSame(thrown, handedOn[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void servicePolicyPayAndTestPagesOpenWithTheirContent() throws Exception {
        MainActivity main = launch(MainActivity.class);
        // assertServed checks the page's toolbar title and fetches the URL its WebView loaded from
        // the backend.
        click(main, R.id.CouponImageView);
        assertServed(follow(main), "积分优惠规则");
        click(main, R.id.item_shop);   // not logged in: the login screen, whose agreement link opens the service page
        Activity login = follow(main);
        click(login, R.id.registerProtocol);
        assertServed(follow(login), "服务协议");
        Navigator.starServerActivity(main, 2);
        assertServed(follow(main), "售后规则");

        click(main, R.id.myPrivatePolicyLinearLayout);
        Activity policy = follow(main);
        assertEquals("用户授权协议", title(policy));
        String url = shadowOf((WebView) policy.findViewById(R.id.privatePolicyWebView)).getLastLoadedUrl();
        assertTrue(read(app.getAssets().open(url.replace("file:///android_asset/", ""))).contains("我们收集的信息"));

        click(main, R.id.myPayForOrder);
        Activity pay = follow(main);
        assertEquals("支付说明", title(pay));
        // The payment text is part of the screen itself, so it is read from the shown views.
        assertTrue(shownText(pay.getWindow().getDecorView()).contains("货到付款"));
        Navigator.starTestActivity(main);
        assertTrue(shownText(follow(main).getWindow().getDecorView()).contains("测试页面"));
    }

    @Test
    public void weChatResultIsHandledAndTheEntryCloses() throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wechat-code";
        // fromWeChat delivers the response through the open SDK's own channel; the entry screen
        // handles it and finishes.
        assertTrue(launch(WXEntryActivity.class, fromWeChat(resp, WXEntryActivity.class)).isFinishing());
    }

    @Test
    public void cameraAndAlbumReturnThePhoto() throws Exception {
        // Built directly rather than with launch, so this controller is not on AppTest's destroy
        // list. setup starts the camera request at once.
        Activity camera = Robolectric.buildActivity(UseCameraActivity.class).setup().get();
        ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is handed to the camera as a content URI rather than a file path.
        assertEquals("content", output.getScheme());
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // On RESULT_OK the result carries that same URI, as a string, under EXTRA_PHOTO_URL.
        assertEquals(output.toString(), shadowOf(camera).getResultIntent().getStringExtra(Navigator.EXTRA_PHOTO_URL));
        assertTrue(camera.isFinishing());
        Activity cancelled = Robolectric.buildActivity(UseCameraActivity.class).setup().get();
        shot = shadowOf(cancelled).getNextStartedActivityForResult();
        shadowOf(cancelled).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        assertTrue(cancelled.isFinishing());
        // On cancel the reserved output URI is deleted through the content resolver, and it is the
        // only URI deleted.
        assertEquals(Collections.singletonList(shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)),
                shadowOf(app.getContentResolver()).getDeletedUris());

        offer(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        offer(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI));
        // Flag 1 opens the camera and flag 2 opens the gallery pick, as the started intents show.
        Activity take = launch(TakePhotoActivity.class, new Intent(app, TakePhotoActivity.class).putExtra("flag", 1));
        ShadowActivity.IntentForResult capture = shadowOf(take).getNextStartedActivityForResult();
        Uri target = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);   // a cache file behind the FileProvider
        // Writes a real 64x48 PNG into the cache file named by the URI's last segment, as a camera
        // would, so the activity has an image to read.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(app.getCacheDir(), target.getLastPathSegment()));
        shadowOf(take).receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertPhoto(take);

        File picked = new File(app.getFilesDir(), "picked.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picked);
        take = launch(TakePhotoActivity.class, new Intent(app, TakePhotoActivity.class).putExtra("flag", 2));
        ShadowActivity.IntentForResult pick = shadowOf(take).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery answers with a file URI to a PNG in the files folder.
        shadowOf(take).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertPhoto(take);
    }

    private void assertPhoto(Activity take) {
        // Both the camera and gallery paths must end with RESULT_OK and a non-empty file in the
        // cache folder, whose path is under "data".
        assertEquals(Activity.RESULT_OK, shadowOf(take).getResultCode());
        String path = shadowOf(take).getResultIntent().getStringExtra("data");
        assertTrue(path, new File(path).length() > 0);
        assertTrue(path.startsWith(app.getCacheDir().getPath()));
    }

    /** An app that answers the intent, as the camera and the gallery do on a phone. */
    private void offer(Intent intent) {
        // A ResolveInfo with a package and class name lets the shadow package manager resolve the
        // intent, as if an app on the phone handled it.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.camera";
        info.activityInfo.name = "com.example.camera.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private void assertServed(Activity page, String title) throws Exception {
        assertEquals(title, title(page));
        String url = shadowOf((WebView) page.findViewById(R.id.serverWebView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(server.url()));
        // The page is fetched live from the backend and must carry the title as an h3 heading.
        assertTrue(read(new URL(url).openStream()).contains("<h3>" + title + "</h3>"));
    }

    private static String title(Activity page) {
        return text(page, R.id.customToolbarTitle);
    }

    /** The window of the showing dialog that shows the text. */
    private static View shownDialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count, since getShownDialogs also keeps closed ones.
            if (d.isShowing() && shownText(d.getWindow().getDecorView()).contains(text)) return d.getWindow().getDecorView();
        }
        throw new AssertionError("no dialog shows " + text);
    }

    private static String read(InputStream in) {
        // The \A delimiter makes the whole stream one token. An empty stream has no token, so the
        // method returns "". The Scanner closes the stream.
        try (Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
