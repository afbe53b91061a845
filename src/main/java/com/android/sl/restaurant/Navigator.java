/*
 * Static helpers that start this app's screens with explicit intents through ActivityCompat,
 * passing no options bundle, and read back the extras those intents carry. Extras use three shared
 * keys, EXTRA_INT for a flag or a category id, EXTRA_STRING for a URL and EXTRA_ITEM_DETAIL for an
 * item detail, so each getter pairs with the starters that use its key. Getters return 0 or null
 * when their extra is absent.
 */
package com.android.sl.restaurant;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;

import com.android.sl.restaurant.feature.coupon.CouponActivity;
import com.android.sl.restaurant.feature.goodsdetail.GoodEvaluateActivity;
import com.android.sl.restaurant.feature.goodsdetail.ItemQuarantineTicketActivity;
import com.android.sl.restaurant.feature.oftenbuy.ImageActivity;
import com.android.sl.restaurant.feature.oftenbuy.OftenBuyItemList;
import com.android.sl.restaurant.feature.setting.TestActivity;
import com.android.sl.restaurant.feature.user.ServerActivity;
import com.android.sl.restaurant.model.response.ItemDetailResponse;

public class Navigator {

	/**
	 * Request codes with distinct values so results that use them can be told apart.
	 */
	public static final int RESULT_CROP_PHOTO = 1999;
	public static final int RESULT_SELECT_PHOTO_FRONT = 2001;
	public static final int RESULT_SELECT_PHOTO_BACK = 2002;
	public static final int RESULT_TAKE_PHOTO_FRONT = 2003;
	public static final int RESULT_TAKE_PHOTO_BACK = 2004;

	public static final String EXTRA_PHOTO_URL = "extra_photo_url";
	public static final String EXTRA_INT = "extra_int";
	public static final String EXTRA_STRING = "extra_string";
	public static final String EXTRA_ITEM_DETAIL = "extra_item_detail";

	public static void startWelcomeActivity(Activity activity) {
		Intent intent = new Intent( activity, WelcomeActivity.class);
		ActivityCompat.startActivity( activity, intent, null);
	}

	public static void startMainActivity(Activity activity) {
		Intent intent = new Intent( activity, MainActivity.class);
		ActivityCompat.startActivity( activity, intent, null);
	}

	public static void starImageActivity( Activity activity) {
		Intent intent = new Intent( activity, ImageActivity.class);
		ActivityCompat.startActivity( activity, intent, null);
	}

	public static void starTestActivity( Activity activity) {
		Intent intent = new Intent( activity, TestActivity.class);
		ActivityCompat.startActivity( activity, intent, null);
	}

	public static void starCouponActivity( Activity activity) {
		Intent intent = new Intent( activity, CouponActivity.class);
		ActivityCompat.startActivity( activity, intent, null);
	}

	public static void starServerActivity( Activity activity, int flag) {
		Intent intent = new Intent( activity, ServerActivity.class);
		// The same EXTRA_INT key carries the flag here and the category id in
		// starOftenBuyItemList; getInt reads either one.
		intent.putExtra( EXTRA_INT, flag);
		ActivityCompat.startActivity( activity, intent, null);
	}

	public static void starOftenBuyItemList( Activity activity, int cateId) {
		Intent intent = new Intent( activity, OftenBuyItemList.class);
		intent.putExtra( EXTRA_INT, cateId);
		ActivityCompat.startActivity( activity, intent, null);
	}

	public static void starItemQuarantineTicketActivity(Activity activity, String url) {
		Intent intent = new Intent( activity, ItemQuarantineTicketActivity.class);
		intent.putExtra( EXTRA_STRING, url);
		ActivityCompat.startActivity( activity, intent, null);
	}

	public static void starGoodEvaluateActivity(Activity activity, ItemDetailResponse.DataBean data ) {
		Intent intent = new Intent( activity, GoodEvaluateActivity.class);
		// Read back by getItemDetail through getSerializableExtra, which needs the data bean to be
		// serializable.
		intent.putExtra( EXTRA_ITEM_DETAIL, data);
		ActivityCompat.startActivity( activity, intent, null);
	}

	public static ItemDetailResponse.DataBean getItemDetail(Intent intent) {
		if (intent.hasExtra( EXTRA_ITEM_DETAIL)){
			return (ItemDetailResponse.DataBean) intent.getSerializableExtra( EXTRA_ITEM_DETAIL);
		}
		return null;
	}

	public static int getInt(Intent intent) {
		if (intent.hasExtra( EXTRA_INT)){
			// The int stored by putExtra comes back boxed as an Integer and is unboxed; an absent
			// extra gives 0, which looks the same as a stored 0.
			return (Integer) intent.getSerializableExtra( EXTRA_INT);
		}
		return 0;
	}

	public static String getString(Intent intent) {
		// Returns null when no string was attached.
		if (intent.hasExtra( EXTRA_STRING)){
			return (String) intent.getSerializableExtra( EXTRA_STRING);
		}
		return null;
	}
}
