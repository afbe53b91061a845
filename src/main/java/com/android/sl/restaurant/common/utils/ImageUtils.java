/*
 * Helpers for picked photos: turn a Uri into a file path, decode that file downsampled to fit the
 * screen, shrink a bitmap by re-encoding it as JPEG, and Base64-encode a bitmap. The methods keep
 * no state and can be chained as path, then screen-sized decode, then compression.
 */
package com.android.sl.restaurant.common.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

    //压缩后的上限
    private static final int MAX_SIZE = 100 * 1024;

    //Uri转文件路径: file或无scheme直接取路径, content查MediaStore
    public static String getPathOfPhotoByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // With no scheme or a file scheme the Uri path is already the file path; any other scheme,
        // such as content, goes through the content resolver.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        // The query may return null, and the cursor may hold no row; in both cases path stays null
        // and null is returned.
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    //按屏幕大小采样读取图片
    public static Bitmap imageZoomByScreen(Context context, String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int sampleSize = 1;
        // The sample size only doubles until both sides fit the screen; e.g. a 4000x3000 image on
        // a 1080x1920 screen tries 1 (4000 > 1080), 2 (2000 > 1080), then 4 (1000 and 750 fit). If
        // the bounds decode fails, outWidth stays -1, the loop ends at 1 and the final decode
        // returns null.
        while (options.outWidth / sampleSize > dm.widthPixels || options.outHeight / sampleSize > dm.heightPixels) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    //降低JPEG质量直到小于100KB, 不回收传入的图片
    public static Bitmap compressImage(Bitmap image) {
        if (image == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps down 100, 90, ... 10 and stops at 10 even if the output is still above 100
        // KB; the returned bitmap is a new, lossy copy decoded from those bytes.
        while (baos.size() > MAX_SIZE && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        byte[] bytes = baos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String Bitmap2StrByBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Always full JPEG quality with no size cap; NO_WRAP keeps the Base64 text on one line
        // without line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }
}
