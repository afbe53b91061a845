/*
 * One process-wide instance replaces the default uncaught-exception handler when init runs and
 * keeps the one it replaced. On a crash it first writes a report file, then hands the exception to
 * that earlier handler, which usually ends the process. Crashes before init are not recorded.
 */
package com.android.sl.restaurant.feature.Utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃日志: writes each uncaught exception, with the time, app version and device, to
 * files/crash/crash-<time>.log, then hands it on to the handler that was set before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept because this singleton lives for the whole process.
        mContext = context.getApplicationContext();
        // The previous handler is read before this one is installed, so it can still be called
        // afterwards.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The file is written first, because the next handler may end the process.
        saveCrashInfo(thread, throwable);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable throwable) {
        Date now = new Date();
        File dir = new File(mContext.getFilesDir(), "crash");
        dir.mkdirs();
        // Milliseconds in the file name keep two crashes within one second in separate files.
        File file = new File(dir, "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".log");
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(file));
            writer.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(now));
            try {
                PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                writer.println("version: " + info.versionName + " (" + info.versionCode + ")");
            } catch (PackageManager.NameNotFoundException e) {
                // The report still gets a version line when the package lookup fails.
                writer.println("version: unknown");
            }
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            writer.println("thread: " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                // Closing flushes the report to disk; PrintWriter itself never throws on write
                // errors.
                writer.close();
            }
        }
    }
}
