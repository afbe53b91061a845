/*
 * Static helpers: activity switches with the app's in/out animations, keyboard hiding, phone
 * number checks and masking, lowercase MD5 hex, two-decimal rounding and BigDecimal-based add and
 * subtract, EXIF rotation reading and bitmap rotation. setCityCode and setAddress write static
 * fields of DataManager, so whatever reads those fields sees the last values set here.
 */
package com.android.sl.restaurant.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.sl.restaurant.R;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {

    //带动画跳转
    public static void startActivityWithAnimation(Context context, Activity activity, Intent intent) {
        context.startActivity(intent);
        // overridePendingTransition must be called right after startActivity or finish to apply to
        // that transition.
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    //带动画关闭, 不改变setResult的结果
    public static void finishWithAnimation(Activity activity) {
        activity.finish();
        activity.overridePendingTransition(R.anim.in, R.anim.out);
    }

    //收起软键盘
    public static void takeUpKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view the decor view's window token is used, so the keyboard still gets
        // hidden.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    //11位, 以1开头的手机号
    public static boolean isMobileNumber(String mobile) {
        // matches needs the whole string to fit: "13812345678" passes, while "+8613812345678" or a
        // 10-digit number fails.
        return mobile != null && mobile.matches("1\\d{10}");
    }

    //32位小写十六进制MD5
    public static String md5(String text) {
        try {
            // UTF-8 is fixed so non-ASCII text hashes the same on every device; MD5 is required on
            // Java platforms, so the checked exception is only rethrown unchecked.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // The mask makes negative bytes print as two hex digits, e.g. -1 becomes "ff",
                // giving 32 characters in all.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }

    //138****5678, 不是11位的原样返回
    public static String replacePhoneNumberWithSymbol(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        // Keeps the first three and last four digits: "13812345678" becomes "138****5678".
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    //取小数点两位
    public static double getNumberFromZeroToSecond(double value) {
        // valueOf uses the double's shortest decimal text, so 2.675 rounds HALF_UP to 2.68 instead
        // of 2.67 from its binary value.
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    public static double add(double v1, double v2) {
        // Adding in decimal avoids binary error: add(0.1, 0.2) returns 0.3, not
        // 0.30000000000000004.
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    public static double sub(double v1, double v2) {
        // sub(1.0, 0.9) returns 0.1 rather than 0.09999999999999998.
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }

    //省、市、区编码, -1为无
    public static void setCityCode(int province, int city, int area) {
        // All three shared codes are overwritten together, so a partial region keeps -1 in the
        // missing parts instead of an older value.
        DataManager.c_province = province;
        DataManager.c_city = city;
        DataManager.c_district = area;
    }

    /**
     * Overwrites the three shared location names in DataManager together.
     */
    public static void setAddress(String province, String city, String area) {
        DataManager.l_province = province;
        DataManager.l_city = city;
        DataManager.l_district = area;
    }

    //图片的旋转角度, 读不到时为0
    public static int getBitmapDegree(String path) {
        if (path == null) {
            return 0;
        }
        try {
            // A missing orientation tag reads as normal, giving 0; flipped or transposed
            // orientations also fall to 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        // Returns the same instance when nothing turns, otherwise a new bitmap; the input is never
        // recycled here.
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Filtering smooths the rotated pixels; a 90 or 270 degree turn swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static String getRealFilePath(Context context, Uri uri) {
        // Same rules as ImageUtils.getPathOfPhotoByUri, including null for a null Uri.
        return ImageUtils.getPathOfPhotoByUri(context, uri);
    }
}
