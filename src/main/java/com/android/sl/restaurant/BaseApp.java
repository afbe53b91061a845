/*
 * Application subclass that, on creation, keeps itself and the application context in static
 * fields for global lookup and installs CrashHandler. It also holds a name-to-activity registry
 * and decides first entry by comparing a value stored in the "firstLoginApp" preferences with a
 * key built from the installed versionCode.
 */
package com.android.sl.restaurant;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.feature.Utils.CrashHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BaseApp extends Application{

	/**
	 * Both are set in onCreate and are null if read before the Application has been created.
	 */
	private static BaseApp mInstance;
	private static Context sAppContext;
	/**
	 * Adding under a name that is already present replaces the earlier activity.
	 */
	private static Map<String,Activity> destoryMap = new HashMap<>();

	//用于其他Activity自动销毁;
	public static void addDestoryActivity( Activity activity, String activityName){
		destoryMap.put( activityName, activity);
	}

	public static void destoryActivity( String activityName){
		Set<String> keySet = destoryMap.keySet();
		for ( String key : keySet){
			destoryMap.get( key).finish();
		}

	}
	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		sAppContext = getApplicationContext();
		CrashHandler.getInstance().init(BaseApp.this);
	}


	public static BaseApp getInstance(){
		return mInstance;
	}

	/**
	 * 判断是否第一次进入程序
	 */
	public boolean isFirstEnterApp(){
		SharedPreferences preferences = getSharedPreferences("firstLoginApp", MODE_PRIVATE);
		DataManager manager = new DataManager( preferences);

		String packAndVersionCode =manager.isFirstLoginApp();
		// True for an empty stored value or any mismatch, so a run after a versionCode change also
		// counts as a first entry.
		if (TextUtils.isEmpty(packAndVersionCode) ||!packAndVersionCode.equals(getVersion())){
			return  true;
		}else{
			return false;
		}

	}


	/**
	 * 获得当前App版本号
	 */
	public String getVersion() {
		try {
			// Builds the fixed text "packageName:" followed by versionCode, for example
			// "packageName:7"; a failed package lookup is rethrown unchecked.
			return  "packageName"+":"+getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static Context getAppContext(){
		return sAppContext;
	}
}
