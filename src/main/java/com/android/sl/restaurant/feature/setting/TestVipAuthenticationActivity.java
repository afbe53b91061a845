/*
 * Lets a member enter a name and ID number, pick front and back ID pictures, and send them to the
 * server as a new record or as an update of an existing one. Tapping either image view opens a
 * bottom sheet. The chosen sheet option launches TakePhotoActivity, and onActivityResult decodes
 * the returned file into both the preview and a string field for that side. The field type records
 * which side was tapped last, and it routes each returned picture to that side. uploadPhoto
 * validates the inputs and then calls either the create or the update service method, chosen by
 * AuthId.
 */
package com.android.sl.restaurant.feature.setting;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.ImageUtils;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.model.response.AuthenticationInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TestVipAuthenticationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * TestVipAuthenticationActivity_ViewBinding assigns these fields, not annotations, so these
     * four names must match the fields that class writes.
     */
    ImageView imageIdCardFrontImg;
    ImageView imageIdCardBackImg;
    EditText RealNameEditText;
    EditText IdCardNumberEditText;

    /**
     * Record passed in through the "VipAuthenticationInfo" extra; null when the launching intent
     * has no such extra, in which case AuthId stays 0.
     */
    private AuthenticationInfoResponse.DataBean dataBean;
    /**
     * Zero makes uploadPhoto call doVipAuthenticationFirst; any other value goes to
     * doVipAuthentication as the record to update.
     */
    private int AuthId = 0;
    private int IsAlreadyRealNameRegist;

    /**
     * Image strings sent to the server; onActivityResult fills them from a decoded picture, and
     * uploadPhoto refuses to submit while either is null.
     */
    String IdCardFrontImg;
    String IdCardBackImg;
    /**
     * Side that the next returned picture belongs to: 1 for front, 2 for back. It stays 0 until an
     * image view is tapped, and onActivityResult then ignores any result.
     */
    int type;
    private Uri mUriFront,mUriBack;
    /**
     * A new sheet is built on every showDialogTakePhoto call; the reference is kept so
     * sheetDialogDismiss can close whichever one is showing.
     */
    private BottomSheetDialog sheetDialog;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // ButterKnife finds TestVipAuthenticationActivity_ViewBinding by class name, and that
        // class searches the window's decor view, so the layout must already be attached here.
        ButterKnife.bind( this );


        Intent intent = getIntent();
        // getSerializableExtra gives null when the extra is absent, which skips the copy below and
        // leaves AuthId at 0.
        dataBean = (AuthenticationInfoResponse.DataBean) intent.getSerializableExtra( "VipAuthenticationInfo" );
        if (dataBean != null) {
            AuthId = dataBean.getAuthId();
            IsAlreadyRealNameRegist = dataBean.getIsAlreadyRealNameRegist();
        }

        final String[] needPermissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Only the write permission is checked, but read and write are requested together under
        // request code 1. onCreate carries on without waiting for the user's answer.
        if ( ActivityCompat.checkSelfPermission( this , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions( this , needPermissions , 1);
        }
    }

    /**
     * Serves two groups of views: the image views and upload button, wired by the binding class,
     * and the sheet options, wired in showDialogTakePhoto. An image tap sets type after showing
     * the sheet, and that order is harmless because the sheet only acts on a later tap.
     */
    @Override
    public void onClick ( View v ) {
        switch (v.getId()) {
            case R.id.imageIdCardFrontImg:
                showDialogTakePhoto();

                type = 1;
                break;
            case R.id.imageIdCardBackImg:
                showDialogTakePhoto();
                type = 2;
                break;
            case R.id.tvCamera:
                // The camera option sends flag 1 with request code 101 and the album option sends
                // flag 2 with 102. onActivityResult branches on the request code; the flag only
                // reaches TakePhotoActivity.
                startActForResult(1,101);
                sheetDialogDismiss();
                break;
            case R.id.tvPhoto:
                startActForResult(2,102);
                sheetDialogDismiss();
                break;
            case R.id.tvCancel:
                sheetDialogDismiss();
                break;
            case R.id.determineUploadingButton:
                uploadPhoto();
                break;
        }
    }

    /**
     * 弹出Dialog框
     */
    public void showDialogTakePhoto() {
        // Inflates layout_take_photo with no parent and makes this activity the click listener of
        // its options, so their taps come back to onClick.
        sheetDialog = new BottomSheetDialog( this );
        @SuppressLint("InflateParams") View inflate = LayoutInflater.from( this ).inflate( R.layout.layout_take_photo , null , false );
        TextView tvCamera = (TextView) inflate.findViewById( R.id.tvCamera );
        TextView tvPhoto = (TextView) inflate.findViewById( R.id.tvPhoto );
        TextView tvMut = (TextView) inflate.findViewById( R.id.tvMut );
        TextView tvCancel = (TextView) inflate.findViewById( R.id.tvCancel );

        tvCamera.setOnClickListener( this );
        tvPhoto.setOnClickListener( this );
        tvMut.setOnClickListener( this );
        tvCancel.setOnClickListener( this );

        sheetDialog.setContentView( inflate );
        sheetDialog.show();
    }
    /**
     * 定义启动Activity的方法
     */
    private void startActForResult ( int flag , int code ) {
        // The flag travels as the "flag" extra, and the result returns to onActivityResult under
        // the given code.
        Intent intent = new Intent( this , TakePhotoActivity.class );
        intent.putExtra( "flag" , flag );
        startActivityForResult( intent , code );
    }

    /**
     * 隐藏Dialog
     */
    private void sheetDialogDismiss () {
        // The guard means a tap that comes when no sheet exists, or when it is already closed,
        // does nothing.
        if (sheetDialog != null && sheetDialog.isShowing()) {
            sheetDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult ( int requestCode , int resultCode , Intent data ) {
        super.onActivityResult( requestCode , resultCode , data );
        // A cancelled or failed result returns before any branch runs, so the previous preview and
        // string stay as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Codes 101 and 102 both expect a file path in the "data" string extra. decodeFile returns
        // null for a path it cannot read, and then nothing changes. For example, after a tap on
        // the back image (type 2) and a photo, the bitmap goes to imageIdCardBackImg and
        // IdCardBackImg.
        if (requestCode == 101) {//拍照

            if (type == 1) {
                Bitmap bitmap = BitmapFactory.decodeFile( data.getStringExtra( "data" ) );
                if (bitmap != null) {
                    imageIdCardFrontImg.setImageBitmap( bitmap );

                    IdCardFrontImg = ImageUtils.Bitmap2StrByBase64( bitmap);
                }
            }
            else
                if (type == 2) {
                Bitmap bitmap = BitmapFactory.decodeFile( data.getStringExtra( "data" ) );
                if (bitmap != null) {
                    imageIdCardBackImg.setImageBitmap( bitmap );

                    IdCardBackImg = ImageUtils.Bitmap2StrByBase64( bitmap);
                }
            }
        } else if (requestCode == 102) {//相册
            if (type == 1) {
                Bitmap bitmap = BitmapFactory.decodeFile( data.getStringExtra( "data" ) );
                if (bitmap != null) {
                    imageIdCardFrontImg.setImageBitmap( bitmap );

                    IdCardFrontImg = ImageUtils.Bitmap2StrByBase64( bitmap);
                }
            }
            else
                if (type == 2) {
                Bitmap bitmap = BitmapFactory.decodeFile( data.getStringExtra( "data" ) );
                if (bitmap != null) {
                    imageIdCardBackImg.setImageBitmap( bitmap );

                    IdCardBackImg = ImageUtils.Bitmap2StrByBase64( bitmap);
                }
            }
        } else if (requestCode == 103) {//多图
            data.getParcelableArrayListExtra( "data" );
        }
    }
    /**
     * Checks run in order: name not empty, then re-encoding from mUriFront or mUriBack when set,
     * then both image strings present. A failed check shows a toast and returns before any network
     * call. The ID number is not checked and is sent as typed.
     */
    private void uploadPhoto(){
        if (TextUtils.isEmpty(RealNameEditText.getText().toString())){
            Toast.makeText( this,"请输入正确的姓名",Toast.LENGTH_SHORT ).show();
            return;
        }


        if (mUriFront != null){
            Bitmap bitmap = ImageUtils.imageZoomByScreen( this , ImageUtils.getPathOfPhotoByUri(this,mUriFront)  );
            Bitmap compressedBitmap = ImageUtils.compressImage( bitmap );
            IdCardFrontImg = ImageUtils.Bitmap2StrByBase64( compressedBitmap  );
            bitmap.recycle();
            compressedBitmap.recycle();
        }

        if (mUriBack != null){
            Bitmap bitmap = ImageUtils.imageZoomByScreen( this , ImageUtils.getPathOfPhotoByUri(this,mUriBack) );
            Bitmap compressedBitmap = ImageUtils.compressImage( bitmap );
            IdCardBackImg = ImageUtils.Bitmap2StrByBase64( compressedBitmap   );
            compressedBitmap.recycle();
            bitmap.recycle();
        }

        RetrofitServer retrofitServer = RetrofitHost.getRetrofit().create( RetrofitServer.class );

        if (IdCardFrontImg == null || IdCardBackImg == null){
            Toast.makeText( this,"请上传完整的身份证照片",Toast.LENGTH_SHORT ).show();
            return;
        }

        // The member id sent with either call is read from the DataManager.USER_FILE_NAME
        // preferences file.
        SharedPreferences sharedPreferences = getSharedPreferences(DataManager.USER_FILE_NAME, MODE_PRIVATE);
        DataManager dataManager = new DataManager(sharedPreferences);
        // AuthId 0 means there is no record yet, so one is created; otherwise the record with that
        // id is updated.
        if (AuthId == 0){
            Call<AuthenticationInfoResponse> call = retrofitServer.doVipAuthenticationFirst( dataManager.getVipID(),
                    IdCardNumberEditText.getText().toString() ,
                     RealNameEditText.getText().toString(),
                     IdCardFrontImg,
                     IdCardBackImg
                    );
            call.enqueue( new Callback<AuthenticationInfoResponse>() {
                @Override
                public void onResponse (Call<AuthenticationInfoResponse> call, Response<AuthenticationInfoResponse> response) {
                    // "10000" is the success code, and only then does the screen close. The server
                    // message is shown in both cases; a non-2xx reply has no body and fails the upload.
                    if (response.body() == null){
                        Toast.makeText( TestVipAuthenticationActivity.this,"提交失败",Toast.LENGTH_SHORT ).show();
                        return;
                    }
                    if (response.body().getNo().equals( "10000")){
                        Toast.makeText( TestVipAuthenticationActivity.this,response.body().getMsg(),Toast.LENGTH_SHORT ).show();
                        Utils.finishWithAnimation( TestVipAuthenticationActivity.this);
                    }else {
                        Toast.makeText( TestVipAuthenticationActivity.this,response.body().getMsg(),Toast.LENGTH_SHORT ).show();
                    }
                }

                @Override
                public void onFailure (Call<AuthenticationInfoResponse> call, Throwable t) {
                    // Retrofit calls this for network errors and for replies it cannot convert;
                    // the screen stays open so the user can submit again.
                    Toast.makeText( TestVipAuthenticationActivity.this,"提交失败",Toast.LENGTH_SHORT ).show();
                }
            } );
        }else {
            Call<AuthenticationInfoResponse> call = retrofitServer.doVipAuthentication(AuthId, dataManager.getVipID(),
                    IdCardNumberEditText.getText().toString()
                 ,    RealNameEditText.getText().toString(),
                    IdCardFrontImg,
                    IdCardBackImg
                    );
            call.enqueue( new Callback<AuthenticationInfoResponse>() {
                @Override
                public void onResponse (Call<AuthenticationInfoResponse> call, Response<AuthenticationInfoResponse> response) {
                    // The update reply is handled exactly like the create reply above.
                    if (response.body() == null){
                        Toast.makeText( TestVipAuthenticationActivity.this,"提交失败",Toast.LENGTH_SHORT ).show();
                        return;
                    }
                    if (response.body().getNo().equals( "10000")){
                        Toast.makeText( TestVipAuthenticationActivity.this,response.body().getMsg(),Toast.LENGTH_SHORT ).show();
                        Utils.finishWithAnimation( TestVipAuthenticationActivity.this);
                    }else {
                        Toast.makeText( TestVipAuthenticationActivity.this,response.body().getMsg(),Toast.LENGTH_SHORT ).show();
                    }
                }

                @Override
                public void onFailure (Call<AuthenticationInfoResponse> call, Throwable t) {
                    Toast.makeText( TestVipAuthenticationActivity.this,"提交失败",Toast.LENGTH_SHORT ).show();
                }
            } );
        }

    }

    @Override
    protected String getChildTitle () {
        return "身份认证";
    }

    /**
     * Returns the same layout as VipAuthenticationActivity, so that layout must hold every id that
     * TestVipAuthenticationActivity_ViewBinding requires, or binding throws.
     */
    @Override
    protected int getChildLayoutId () {
        return R.layout.activity_vip_authentication;
    }


}
