/*
 * Hosts the five bottom-tab pages in a ViewPager, keeps the bottom navigation highlight in step
 * with the visible page, and asks the server whether a newer app version exists. onCreate sets up
 * in order: status bar colour, an asynchronous version query, EventBus registration, a default
 * location, global refresh-layout styling, then the pager and navigation. A version reply shows an
 * optional or forced update dialog; a download click passes the storage permission check in
 * onItemClick, then downFile fetches the package on a worker thread, checks that its signature
 * matches the installed app and opens the installer. Categories arrive through process() and go to
 * the type page in a TypeEvent.
 */
package com.android.sl.restaurant;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import com.android.sl.restaurant.common.event.CloseTypeFragmentEvent;
import com.android.sl.restaurant.common.event.SwitchFragmentEvent;
import com.android.sl.restaurant.common.event.TypeEvent;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.StatuBarColorUtils;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.base.BaseFragmentActivity;
import com.android.sl.restaurant.feature.buttom.MainFragment;
import com.android.sl.restaurant.feature.buttom.MyFragment;
import com.android.sl.restaurant.feature.buttom.OftenBuyFragment;
import com.android.sl.restaurant.feature.buttom.ShopFragment;
import com.android.sl.restaurant.feature.buttom.TypeFragment;
import com.android.sl.restaurant.feature.user.LoginActivity;
import com.android.sl.restaurant.model.request.GetVersionControlParameters;
import com.android.sl.restaurant.model.response.CommonOrderResponse;
import com.android.sl.restaurant.model.response.MainResponse;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseFragmentActivity implements OnItemClickListener ,MainFragment.FragmentInteraction{

    private ViewPager mViewPager;
    ViewPagerAdapter adapter;
    private BottomNavigationView mBottomView;
    private MenuItem mMenuItem;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;
    ProgressDialog pd;
    private Fragment2Fragment fragment2Fragment;//activity和fragment沟通的桥梁
    /**
     * Categories last handed in through process(); null until then, and process() never sets it
     * back to null.
     */
    List<MainResponse.DataBean.SLCategoryListBean> currentSLCategoryListBean;

    /**
     * Optional-update dialog: cancelable, with only a download button.
     */
    private AlertView mAlertView;
    /**
     * Forced-update dialog: not cancelable, with a cancel button that logs the user out and closes
     * this activity.
     */
    private AlertView mMustUpdateAlertView;

    /**
     * Package URL used by every download path in this class.
     */
    String downloadUrl;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        new StatuBarColorUtils();
        StatuBarColorUtils.setNewStatusBarColor(MainActivity.this, getResources().getColor(R.color.colorPrimary1));
        // Only enqueues the request; the dialogs built there are shown later from its callback.
        getVersionControl();
        // Paired with the unregister in onDestroy, so onSwitchFragmentEvent is delivered only
        // while this activity exists.
        register();
        // A c_province of 0 is taken as no location yet, so fixed default codes are stored in its
        // place.
        if(DataManager.c_province== 0 ){
            setLocationDefaultValue();//定位不过来时，解决刷新加载无地址问题，为了安全起见在一集判断
        }
        // The creators are static and apply to refresh layouts built afterwards, so setting them
        // before the pages are created lets those layouts pick up the style.
        setRefreshLayoutStyle();
        initializeUI();
        // This is set before any update dialog can be clicked, because the version callback is
        // delivered only after onCreate returns. The package is served beside the version service.
        downloadUrl = RetrofitHost.getRetrofitOrder().baseUrl() + "apk/app-release.apk";
    }

    /***
     * 从服务器获取列表，自己本地进行比较,如果有更新则提示更新
     */
    private void getVersionControl() {
        mAlertView = new AlertView("发现新的版本", "新功能上线，请安装最新版本，如果下载以后安装失败，请去应用商店进行更新！", null, new String[]{"立即下载"}, null, this, AlertView.Style.Alert, this).setCancelable(true);
        mMustUpdateAlertView = new AlertView("请更新版本！", "更新版本才可以使用哦,如果下载以后安装失败，请去应用商店进行更新！~", "取消", new String[]{"立即下载"}, null, this, AlertView.Style.Alert, this).setCancelable(false);
        PackageInfo packageInfo = null;
        try {
            packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = packageInfo.versionName;
        // Uses the order service's Retrofit instance, the same base URL that downloadUrl is built
        // from.
        RetrofitServer server = RetrofitHost.getRetrofitOrder().create(RetrofitServer.class);
        GetVersionControlParameters parameters = new GetVersionControlParameters();
        parameters.setAppChannel(2);
        parameters.setSysAppType(1);
        // The installed versionName is sent and the server decides whether an update is needed.
        parameters.setAppVersion(versionName);

        Call<CommonOrderResponse> call = server.getLastest(parameters);
        call.enqueue(new Callback<CommonOrderResponse>() {
            @Override
            public void onResponse(Call<CommonOrderResponse> call, Response<CommonOrderResponse> response) {
                // Retrofit gives no body for an unsuccessful HTTP status, so such a reply shows
                // nothing.
                if (response.body() == null) return;
                // Only state "10000" is acted on: data 2 shows the optional dialog, 1 the forced
                // one, any other value shows nothing.
                if (response.body().getState().equals("10000")) {
                    if (response.body().getData() == 2) {
                        mAlertView.show();
                    } else if (response.body().getData() == 1) {
                        mMustUpdateAlertView.show();//需要更新;强制更新
                    }
                }
            }

            // A failed request is ignored, so the app runs on without any update prompt.
            @Override
            public void onFailure(Call<CommonOrderResponse> call, Throwable t) {
            }
        });
    }


    private void setLocationDefaultValue() {
        Utils.setCityCode(11,1101,-1);//默认城市编码
    }

    /**
     * 设置刷新库的全局风格
     */
    private void setRefreshLayoutStyle() {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new ClassicsHeader(MainActivity.this);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(MainActivity.this).setDrawableSize(20);
            }
        });
    }

    private void register() {
        EventBus.getDefault().register(this);
    }

    private void initializeUI() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mBottomView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        // Runs before the listener and pages are attached, so items never show in shifting mode.
        BottomNavigationViewHelper.disableShiteMode(mBottomView);
        mBottomView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        switch (item.getItemId()) {

                            case R.id.item_main:
                                // Every tab except the type tab first posts CloseTypeFragmentEvent
                                // and then moves the pager; the shop tab posts it even when it
                                // opens login instead.
                                EventBus.getDefault().post(new CloseTypeFragmentEvent());
                                mViewPager.setCurrentItem(DataManager.BOTTOM_MAIN);
                                break;
                            case R.id.item_type:
                                // Until process() has delivered the categories, the page opens
                                // without an event and keeps the categories it loaded itself.
                                if (TypeFragment.cateId == 0 && currentSLCategoryListBean == null) {
                                    mViewPager.setCurrentItem(DataManager.BOTTOM_TYPE);
                                    break;
                                }
                                // For example, with cateId 0 and a first list entry whose cateId
                                // is 35, the event carries flag 0 and category 35; with cateId 12
                                // it carries TypeFragment.flag and 12.
                                TypeEvent typeEvent = new TypeEvent();
                                // A cateId of 0 means no category has been chosen in TypeFragment
                                // yet. In that case the first category from
                                // currentSLCategoryListBean is used; that list is only filled
                                // through process(), so it is null-checked above.
                                typeEvent.setFlag(TypeFragment.cateId==0?0:TypeFragment.flag);
                                typeEvent.setcurrentCateId(TypeFragment.cateId==0?currentSLCategoryListBean.get(0).getCateId():TypeFragment.cateId);
                                typeEvent.setSlCategoryListBeans(currentSLCategoryListBean);
                                EventBus.getDefault().post(typeEvent);
                                mViewPager.setCurrentItem(DataManager.BOTTOM_TYPE);
                                break;
                            case R.id.item_buy:
                                EventBus.getDefault().post(new CloseTypeFragmentEvent());
                                mViewPager.setCurrentItem(DataManager.BOTTOM_BUY);
                                break;
                            case R.id.item_shop:
                                EventBus.getDefault().post(new CloseTypeFragmentEvent());

                                //本地化数据存储方式
                                SharedPreferences preferences=   getSharedPreferences(DataManager.USER_FILE_NAME, MODE_PRIVATE);
                                DataManager manager = new DataManager( preferences);
                                // When not logged in, the login screen opens with the
                                // purchase-list marker and the pager stays on its current page.
                                boolean login = manager.isLogin();
                                if ( !login){

                                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                    intent.putExtra(DataManager.IS_COME_FROM_PURCHASE_LIST,true);
                                    Utils.startActivityWithAnimation(MainActivity.this,MainActivity.this,intent);
                                }else{
                                    mViewPager.setCurrentItem(DataManager.BOTTOM_SHOP);
                                }
                                break;
                            case R.id.item_my:
                                EventBus.getDefault().post(new CloseTypeFragmentEvent());
                                mViewPager.setCurrentItem(DataManager.BOTTOM_MY);
                                break;
                        }
                        // Returning false keeps the view from checking the item itself; the
                        // highlight moves only in onPageSelected, so a tap that opens login leaves
                        // it where it was.
                        return false;
                    }
                });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // On the first page change no item has been stored yet, so item 0, checked by
                // default, is cleared instead.
                if (mMenuItem != null) {
                    mMenuItem.setChecked(false);
                } else {
                    mBottomView.getMenu().getItem(0).setChecked(false);
                }
                // The page index is used directly as the menu index, so a swipe or a
                // SwitchFragmentEvent moves the highlight as well as a tap.
                mMenuItem = mBottomView.getMenu().getItem(position);
                mMenuItem.setChecked(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setupViewPager(mViewPager);
    }


    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        // The order here fixes page indexes 0 to 4; it must match the menu order and the
        // DataManager.BOTTOM_* values passed to setCurrentItem.
        adapter.addFragment(MainFragment.newInstance());
        adapter.addFragment(TypeFragment.newInstance());
        adapter.addFragment(OftenBuyFragment.newInstance());
        adapter.addFragment(ShopFragment.newInstance());
        adapter.addFragment(MyFragment.newInstance());
        viewPager.setAdapter(adapter);
        // A limit of 5 covers all four other pages, so no page's view is torn down when it scrolls
        // out of sight.
        viewPager.setOffscreenPageLimit(5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchFragmentEvent( SwitchFragmentEvent event) {
        mViewPager.setCurrentItem(event.getCurrentItem());
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Presses more than 2000 ms after the last hint only show the hint again and restart
            // the window; for example, after a hint at 0 ms a press at 1500 ms closes the
            // activity, one at 2500 ms shows the hint again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            // The key is consumed either way, so the default back handling never runs here.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(Object o, int position) {
        //6.0及以上需要先向用户请求存储权限
        // Only a download needs it: cancelling the forced dialog logs out without asking.
        if (Build.VERSION.SDK_INT >= 23 && !(o == mMustUpdateAlertView && position == -1)) {
            String[] mPermissionList = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE };
            for (String permission:mPermissionList){
                // The first missing permission triggers one request for the whole list with code
                // 101 and the click is dropped; onRequestPermissionsResult starts the download if
                // it is granted.
                if ( checkSelfPermission( permission) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions( mPermissionList, 101);
                    return;
                }
            }
        }

        if ( o == mMustUpdateAlertView){
            // Position 0 is the download button and -1 the cancel button.
            if (position == 0) {
                downFile( downloadUrl);
            }else if ( position ==-1){
                SharedPreferences preferences = getSharedPreferences(DataManager.USER_FILE_NAME, MODE_PRIVATE);
                DataManager manager = new DataManager(preferences);
                // Clears the login through DataManager.exit, reports RESULT_OK to any caller and
                // closes this activity with its animation.
                manager.exit();
                setResult(RESULT_OK);
                Utils.finishWithAnimation( MainActivity.this);
            }
            return;
        }
        // Any click on the optional dialog that got past the permission check downloads.
        downFile( downloadUrl);//开始下载
    }

    /**
     * The download asked for in onItemClick starts once storage permission is granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, matching the single permission asked for; a denial
        // starts nothing.
        if (requestCode == 101 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            downFile( downloadUrl);
        }
    }

    //fragment与activity沟通的桥梁
    @Override
    public void process(List<MainResponse.DataBean.SLCategoryListBean> slCategoryListBeanList) {
        // A null list is ignored, so the categories delivered last stay in use.
        if (slCategoryListBeanList != null){
            currentSLCategoryListBean = slCategoryListBeanList;
        }
    }

    /**
     * Callback a page registers through setFragment2Fragment to be handed the pager and its
     * adapter when forSkip runs.
     */
    public interface Fragment2Fragment{
        void gotoFragment( ViewPager viewPager, ViewPagerAdapter adapter);
    }

    public void setFragment2Fragment(Fragment2Fragment fragment2Fragment) {
        this.fragment2Fragment = fragment2Fragment;
    }

    public void forSkip()
    {
        // Does nothing until a callback has been registered.
        if (fragment2Fragment != null)
            fragment2Fragment.gotoFragment( mViewPager, adapter);

    }

    public void setFragmentArgu( Fragment fragment, int cateId){
        // Replaces the fragment's arguments with a new bundle holding only the category id under
        // the key "cateId".
        Bundle bundle = new Bundle();
        bundle.putInt("cateId", cateId);
        fragment.setArguments( bundle);
        fragment.getArguments().getInt("cateId");
    }


    /**
     * 下载新版本安装包并安装
     */
    void downFile( final String url){
        // A new dialog is built and shown on each call; the worker thread below sets its max and
        // progress and finally dismisses it on the UI thread.
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setTitle("正在下载");
        pd.setMessage("请稍候...");
        pd.setProgress(0);
        pd.show();

        // Network and file work run on a plain thread so the UI thread is not blocked while the
        // package downloads.
        new Thread(){//子线程
            @Override
            public void run() {
                HttpURLConnection conn = null;
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    URL requestUrl = new URL( url);
                    conn = (HttpURLConnection) requestUrl.openConnection();//使用HttpURLConnection打开连接
                    conn.setConnectTimeout(5 * 1000);
                    // Asks for an uncompressed body, so the Content-Length used for the bar counts
                    // the same bytes that are read.
                    conn.setRequestProperty("Accept-Encoding", "identity");
                    conn.connect();
                    // Max and progress are both whole megabytes: a 15,728,640-byte package gives
                    // max 15, and after 3,500,000 bytes the bar shows 3; an unknown length of -1
                    // gives max 0.
                    pd.setMax(conn.getContentLength()/(1024*1024));//设置进度条的最大值 即文件总长

                    //下面对获取到的输入流进行读取
                    is = conn.getInputStream();
                    if (is != null) {
                        // Saved under a fixed name at the external storage root, replacing any
                        // earlier download.
                        File file = new File(Environment.getExternalStorageDirectory(),
                                "app-release.apk");
                        fos = new FileOutputStream(file);
                        byte[] buf = new byte[10];
                        int ch = -1;
                        int process = 0;
                        // Each read copies up to buf.length bytes, writes exactly the count read
                        // and adds it to the running total.
                        while ((ch = is.read(buf)) != -1) {
                            fos.write(buf, 0, ch);
                            process += ch;
                            pd.setProgressNumberFormat("%1d M/%2d M");//在进度条上显示 已下载 / 总长，单位M
                            pd.setProgress( (process/(1024*1024)));//以进度条的方式显示
                        }
                    }
                    //下载完，直接安装
                    fos.flush();
                    if (fos != null) {
                        fos.close();
                    }
                    String apkPath = Environment.getExternalStorageDirectory().getPath()+"/app-release.apk";
                    // The package is installed only when its package name and signing certificates
                    // match this app; otherwise the downloaded file is deleted.
                    if (isSignedLikeThisApp(apkPath)) {
                        installApk( apkPath);
                    } else {
                        new File(apkPath).delete();
                    }
                } catch (IOException e) {
                    // Connection, read or write errors end the download with a failure toast on
                    // the UI thread and nothing is installed.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                } finally {
                    // The dialog closes however the download ends.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            pd.dismiss();
                        }
                    });
                }
            }
        }.start();
    }


    private boolean isSignedLikeThisApp(String apkPath) {
        PackageManager pm = getPackageManager();
        // Parses the downloaded archive together with its signatures without installing it.
        PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        // Archives that cannot be parsed, carry no signatures or belong to another package are all
        // rejected.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares element by element in order, so both lists must hold the same
            // certificates in the same order.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From Android 7.0 a file URI cannot be handed to another app, so a FileProvider content
        // URI with a read grant is used; the authority must match the provider declared for this
        // app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//安卓7.0
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            File file = new File(fileName);
            Uri contentUri = FileProvider.getUriForFile(this, "com.android.sl.restaurant.fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
            // setFlags replaces rather than adds, so each branch leaves exactly one flag on the
            // intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);
    }
}
