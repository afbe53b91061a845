/*
 * Runs one capture-or-pick round trip. onCreate reads the flag, builds a camera or album intent
 * and starts it for a result. onActivityResult turns the answer into a cache file, downscales it
 * with compress and returns its path. cameraPath is the only state shared between these two calls.
 * onSaveInstanceState keeps it, so a recreated instance skips the launch and just waits for the
 * pending answer. An unknown flag, no app to answer, a non-OK result or an unreadable image each
 * end in cancel().
 */
package com.android.sl.restaurant.feature.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.android.sl.restaurant.common.utils.ImageUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * No UI. Extra "flag" 1 takes a photo with the camera, 2 picks one from the album. The result is
 * RESULT_OK with String extra "data" = path of a downscaled JPEG in the cache dir, or
 * RESULT_CANCELED.
 */
public class TakePhotoActivity extends Activity {
    /**
     * The request codes equal the flag values 1 and 2. onActivityResult tells the camera branch
     * from the album branch by these codes.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;
    /**
     * FileProvider.getUriForFile throws if no provider is declared with exactly this authority
     * string.
     */
    private static final String AUTHORITY = "com.android.sl.restaurant.fileProvider";

    /**
     * The camera's output file; kept across recreation while the camera app is in front.
     */
    private String cameraPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the camera or album was already launched before recreation.
        // Launching again would open a second one, so only cameraPath is restored.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
            return;
        }
        int flag = getIntent().getIntExtra("flag", 0);
        Intent intent;
        if (flag == 1) {
            // The timestamp in the name keeps two captures from sharing one file.
            File file = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
            cameraPath = file.getAbsolutePath();
            // The camera app gets a content URI rather than a raw path, because it must write into
            // this app's private cache dir.
            Uri uri = FileProvider.getUriForFile(this, AUTHORITY, file);
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Before API 21 the flags do not reach EXTRA_OUTPUT, so grant to each camera app.
            for (ResolveInfo info : getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)) {
                grantUriPermission(info.activityInfo.packageName, uri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } else if (flag == 2) {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        } else {
            cancel();
            return;
        }
        // If no installed app handles the intent, cancel here rather than let
        // startActivityForResult throw ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) == null) {
            cancel();
            return;
        }
        // Every flag other than 1 or 2 returned above, so the request code is always one of the
        // two constants.
        startActivityForResult(intent, flag == 1 ? REQUEST_CAMERA : REQUEST_ALBUM);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user backed out or the other app failed; no path is returned.
        if (resultCode != RESULT_OK) {
            cancel();
            return;
        }
        String source = null;
        if (requestCode == REQUEST_CAMERA) {
            // The camera wrote straight into cameraPath, so the data intent is not read in this
            // branch.
            source = cameraPath;
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            // The picked image is copied to a cache file first, because compress takes a file path
            // and a content URI has none.
            File file = new File(getCacheDir(), "album_" + System.currentTimeMillis() + ".jpg");
            if (copy(data.getData(), file)) {
                source = file.getAbsolutePath();
            }
        }
        // Both branches go through compress. For example, a camera file camera_X.jpg becomes
        // photo_Y.jpg, and camera_X.jpg is deleted after the write succeeds.
        String path = source == null ? null : compress(source);
        if (path == null) {
            cancel();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("data", path));
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Streams the URI's bytes into the file in 8 KB chunks. Returns false when the resolver gives
     * no stream, or when reading, writing or a missing permission throws.
     */
    private boolean copy(Uri uri, File file) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return false;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        } finally {
            // Both streams are closed on every path, including the early return and the catch;
            // close skips a null stream.
            close(in);
            close(out);
        }
    }

    /**
     * Downscales the image to the screen size and writes it as JPEG into the cache dir; the
     * source file is then deleted. Returns the new path, or null when the source cannot be read.
     */
    private String compress(String source) {
        // A null bitmap here makes compress return null, which onActivityResult turns into a
        // cancel.
        Bitmap bitmap = ImageUtils.imageZoomByScreen(this, source);
        if (bitmap == null) {
            return null;
        }
        File file = new File(getCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Writes the bitmap as JPEG at quality 80 of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return null;
        } finally {
            close(out);
            // The bitmap's memory is released whether or not the write succeeded, so it must not
            // be used after this block.
            bitmap.recycle();
        }
        // The source is deleted only after a successful write. On the IOException path it stays in
        // the cache dir.
        new File(source).delete();
        return file.getAbsolutePath();
    }

    /**
     * Closes quietly: an IOException from close is dropped, so a finished copy or write still
     * counts as done.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
