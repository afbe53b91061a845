/*
 * Takes one photo with the system camera and passes its location back to the caller. onCreate
 * calls showCamera only on a fresh start. showCamera inserts an empty image row into MediaStore,
 * keeps its content URI string in photoUrl and asks the camera to write there. photoUrl is saved
 * across recreation, so onActivityResult can return it under DataManager.EXTRA_PHOTO_URL with
 * RESULT_OK, or delete the row on any other outcome.
 */
package com.android.sl.restaurant.feature.Utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.android.sl.restaurant.common.utils.DataManager;

import java.io.File;

public class UseCameraActivity extends Activity {
    private final int RESULT_SELECT_PHOTO = 2001;
    private final int RESULT_TAKE_PHOTO = 2003;
    private final int RSULT_IMAGE_CAPTURE = 2002;

    private String photoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the activity is recreated, the camera is not launched again; if photoUrl names an
        // existing file, it is returned at once and the activity finishes.
        if(savedInstanceState != null){
            photoUrl = savedInstanceState.getString("extra_photo_url");
            // check if file is exist.
            File f = new File(photoUrl);
            if (f.exists())
            {
                Intent intent = new Intent();
                intent.putExtra(DataManager.EXTRA_PHOTO_URL, photoUrl);
                setResult(RESULT_OK, intent);
                finish();
            }
        }

        if (savedInstanceState == null)
            showCamera();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // photoUrl exists only in memory, so it is saved here; if the activity is recreated while
        // the camera is open, it still knows where the photo was written.
        outState.putString("extra_photo_url", photoUrl);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Any other outcome drops the empty row and finishes without setResult, so the caller
            // gets RESULT_CANCELED.
            if(RSULT_IMAGE_CAPTURE == requestCode && resultCode == Activity.RESULT_OK){
                Intent intent = new Intent();
                intent.putExtra(DataManager.EXTRA_PHOTO_URL, photoUrl);
                setResult(RESULT_OK, intent);
                finish();
            }else{
                getContentResolver().delete(Uri.parse(photoUrl), null, null);
                finish();
            }
    }

    private void showCamera()
    {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues();
        // The row is created before the camera runs, and its URI is the EXTRA_OUTPUT target the
        // camera writes the image to.
        Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        photoUrl = uri.toString();
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, RSULT_IMAGE_CAPTURE);
    }
}
