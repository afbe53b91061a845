/*
 * Picks the app's cache directory, preferring external storage, and makes sure the directory
 * exists.
 */
package com.android.sl.restaurant.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtils {

    //外部存储可写时用外部缓存目录, 否则用内部缓存目录
    public static File getCacheDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage reports mounted, so internal cache
        // is the fallback.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
