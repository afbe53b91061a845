package com.android.sl.restaurant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.CityUtils;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.model.request.UserParameters;
import com.android.sl.restaurant.model.request.VerificationCodeParameters;
import com.android.sl.restaurant.wxapi.WXEntryActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import butterknife.internal.DebouncingOnClickListener;
import com.sun.net.httpserver.HttpServer;
import okhttp3.OkHttpClient;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the backend stand-in runs in-process on a free port, RetrofitHost points
 * at it, and the app's static state starts clean.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected BackendServer server;
    protected Context app;
    private final List<ActivityController<?>> launched = new ArrayList<>();
    /** What proxy() counts: the last part of each path asked, and the paths whose answers it holds back. */
    protected final Map<String, Integer> asked = new ConcurrentHashMap<>();
    protected final Set<String> held = ConcurrentHashMap.newKeySet();
    private HttpServer proxy;
    private String recorded;
    private final List<String> bodies = new java.util.concurrent.CopyOnWriteArrayList<>();
    private int port;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        RetrofitHost.setBaseUrl(server.url());
        app = RuntimeEnvironment.getApplication();
        DataManager.c_province = 0;
        DataManager.c_city = 0;
        DataManager.c_district = 0;
        DataManager.l_province = null;
        DataManager.l_city = null;
        DataManager.l_district = null;
        CityUtils.provinceBeanList.clear();
        CityUtils.cityList.clear();
        CityUtils.districtList.clear();
        EventBus.getDefault().removeAllStickyEvents();   // e.g. an order's switch to the My tab
        // Statics that outlive a test: the file provider's roots (another test's data folder)
        // and ButterKnife's click debounce, left off by a test that ends right after a click.
        ((Map<?, ?>) staticField(FileProvider.class, "sCache").get(null)).clear();
        staticField(DebouncingOnClickListener.class, "enabled").setBoolean(null, true);
    }

    private static Field staticField(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Destroys what the test launched, so no screen of it stays registered on the EventBus. */
    @After
    public void stopBackend() {
        for (ActivityController<?> controller : launched) {
            try {
                controller.destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
        if (proxy != null) proxy.stop(0);
        if (port == 0) server.stop();
    }

    /** Points the app at a port where nothing listens, so its requests fail as without a network. */
    protected static void offline() {
        RetrofitHost.setBaseUrl("http://127.0.0.1:1/");
    }

    /** Points the app at proxy() and keeps the bodies sent to the path. */
    protected List<String> recordBodies(String path) throws IOException {
        recorded = path;
        proxy();
        return bodies;
    }

    /** Points the app at a proxy that counts the paths asked and forwards each to the stand-in, once held has no part of it. */
    protected void proxy() throws IOException {
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.setExecutor(Executors.newCachedThreadPool());
        proxy.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            asked.merge(path.substring(path.lastIndexOf('/') + 1), 1, Integer::sum);
            while (held.stream().anyMatch(path::contains)) sleep(15);
            HttpURLConnection on = (HttpURLConnection) new URL(server.url() + ex.getRequestURI().toString().substring(1)).openConnection();
            on.setRequestMethod(ex.getRequestMethod());
            on.setRequestProperty("Content-Type", ex.getRequestHeaders().getFirst("Content-Type"));
            if (ex.getRequestMethod().equals("POST")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                if (path.endsWith(String.valueOf(recorded))) bodies.add(new String(body, StandardCharsets.UTF_8));
                on.setDoOutput(true);
                on.getOutputStream().write(body);
            }
            ex.sendResponseHeaders(on.getResponseCode(), 0);
            on.getInputStream().transferTo(ex.getResponseBody());
            ex.close();
        });
        proxy.start();
        RetrofitHost.setBaseUrl("http://127.0.0.1:" + proxy.getAddress().getPort() + "/");
    }

    /** Stops the stand-in, as when the network drops; backendUp starts it again on the same port. */
    protected void backendDown() {
        port = server.port();
        server.stop();
    }

    protected void backendUp() throws IOException {
        server = BackendServer.start(port);
        port = 0;
    }

    /** A pull whose request fails says so and ends: a second pull can start. */
    protected void pullFails(SmartRefreshLayout pull, String told) {
        ShadowToast.reset();
        assertTrue(pull.autoRefresh());
        settle();
        assertEquals(told, lastToast());
        assertTrue(pull.autoRefresh());
        settle();
    }

    /** Runs the main looper until every request has been answered and its callback has run. */
    protected void settle() {
        OkHttpClient client = (OkHttpClient) RetrofitHost.getRetrofit().callFactory();
        int quiet = 0;
        for (int i = 0; i < 400 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quiet = client.dispatcher().runningCallsCount() == 0 ? quiet + 1 : 0;
            sleep(15);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (running the main looper) until the condition holds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            sleep(15);
        }
        assertTrue("condition not reached", condition.call());
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(app, screen));
    }

    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        launched.add(controller);
        settle();
        return controller.get();
    }

    /** Starts the activity the given one started last, as the system would. */
    protected Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("nothing was started", next != null);
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        return launch(screen, next);
    }

    /** The intent WeChat starts with its answer, built by the open SDK's own channel for the given entry screen. */
    protected Intent fromWeChat(BaseResp resp, Class<? extends Activity> entry) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp?appid=" + WXEntryActivity.APP_ID;
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent intent = shadowOf((Application) app).getNextStartedActivity();
        assertEquals(entry.getName(), intent.getComponent().getClassName());
        return intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
    }

    /** Registers a VIP through the backend's own paths and stores the login as the app does. */
    protected int loginAs(String phone) throws Exception {
        RetrofitServer api = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        VerificationCodeParameters code = new VerificationCodeParameters();
        code.setPhone(phone);
        code.setCodeType(1);
        code.setCodeRole(1);
        code.setSource("Android");
        api.sendVerificationCode(code).execute();
        UserParameters user = new UserParameters();
        user.setVIPUserName(phone);
        user.setVIPPassWord(Utils.md5("secret1" + "SSL_TS_Admin"));
        user.setCode(server.lastCode(phone, 1));
        user.setCodeType(1);
        user.setCodeRole(1);
        user.setSourceId(3);
        int vipId = api.register(user).execute().body().getData();
        new DataManager(app.getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE))
                .storageLoginSuccessWithPhoneNumber(vipId, phone);
        return vipId;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
    }

    /** Lays the view out on a 1080x4000 screen, after what the main looper holds, so lists bind their rows. */
    protected static <T extends View> T layout(T view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 4000);
        return view;
    }

    /** Drags a finger across the refresh layout by dy (down refreshes, up loads more) and lifts it. */
    protected static void pull(View refresh, int dy) {
        layout(refresh);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 540, 2000 + dy * i / 2, 0));
    }

    protected static <T extends Activity> T layout(T activity) {
        layout(activity.getWindow().getDecorView());
        return activity;
    }

    /** The text of the TextView with this id under the view, or null when there is none. */
    protected static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The first TextView under the view, shown or not, that reads exactly this text. */
    protected static TextView withText(View root, String text) {
        for (TextView view : views(root, TextView.class)) if (text.equals(view.getText().toString())) return view;
        throw new AssertionError("no " + text + " in " + texts(root));
    }

    protected static void tap(View root, String text) {
        withText(root, text).performClick();
    }

    /** Every text under the view, shown or not. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        for (TextView view : views(root, TextView.class)) out.add(view.getText().toString());
        return out;
    }

    /** Every view of the type under the root (the root too), shown or not, level by level. */
    protected static <T> List<T> views(View root, Class<T> type) {
        List<View> all = new ArrayList<>();
        all.add(root);
        List<T> out = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            View view = all.get(i);
            if (type.isInstance(view)) out.add(type.cast(view));
            if (view instanceof ViewGroup) {
                for (int k = 0; k < ((ViewGroup) view).getChildCount(); k++) all.add(((ViewGroup) view).getChildAt(k));
            }
        }
        return out;
    }

    /** Every shown text under the view, joined by newlines. */
    protected static String shownText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (!view.isShown()) return;
        if (view instanceof TextView) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
