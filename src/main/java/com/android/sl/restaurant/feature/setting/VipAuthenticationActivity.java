/*
 * Shows and submits a member's identity data: name, ID number, and front and back ID pictures.
 * When launched with an existing record it prefills all four fields. The stored image strings go
 * back unchanged unless the user picks a new picture. Tapping an image offers album or camera,
 * with a separate request code for each side and source. onActivityResult stores the returned uri
 * for that side, shows it and starts a crop on it. uploadPhoto re-encodes any picked uri into an
 * image string and then sends a create or update call depending on AuthId.
 */
package com.android.sl.restaurant.feature.setting;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.sl.restaurant.Navigator;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.ImageUtils;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.Utils.UseCameraActivity;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.model.response.AuthenticationInfoResponse;
import com.bumptech.glide.Glide;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VipAuthenticationActivity extends BaseActivity {
    /**
     * These fields are filled by ButterKnife.bind in onCreate; each id must exist in
     * activity_vip_authentication, or binding throws.
     */
    @BindView(R.id.imageIdCardFrontImg)
    ImageView imageIdCardFrontImg;     /*身份证正面照片*/
    @BindView(R.id.imageIdCardBackImg)
    ImageView imageIdCardBackImg;      /*身份证反面照片*/
    @BindView(R.id.RealNameEditText)
    EditText RealNameEditText;         /*姓名*/
    @BindView(R.id.IdCardNumberEditText)
    EditText IdCardNumberEditText;     /*身份证号码*/

    /**
     * Record from the "VipAuthenticationInfo" extra, or null; it drives both AuthId and the
     * prefilled fields.
     */
    private AuthenticationInfoResponse.DataBean dataBean;
    /**
     * Zero is the value when no record was passed, and it makes uploadPhoto create a record; any
     * other value updates that record.
     */
    private int AuthId = 0;
    private int IsAlreadyRealNameRegist;    /*是否已实名注册*/

    /**
     * Strings sent as the two pictures. initializeUI seeds them from the record, and uploadPhoto
     * replaces one only when its uri is set. For example, reopening a record and changing just the
     * back picture sends the stored front string with a newly encoded back string.
     */
    String IdCardFrontImg;
    String IdCardBackImg;

    /**
     * Pictures chosen during this visit; each stays null until a pick or capture result arrives
     * for that side.
     */
    private Uri mUriFront,mUriBack;

    @Override
    protected void onCreate ( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Binding has to come before initializeUI, because initializeUI writes into the bound
        // views.
        ButterKnife.bind( this );

        Intent intent = getIntent();
        dataBean = (AuthenticationInfoResponse.DataBean) intent.getSerializableExtra( "VipAuthenticationInfo" );
        if (dataBean != null) {
            AuthId = dataBean.getAuthId();
            IsAlreadyRealNameRegist = dataBean.getIsAlreadyRealNameRegist();
        }
        initializeUI();

        final String[] needPermissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // Only the write permission is checked, but read and write are requested together; the
        // screen does not wait for the answer.
        if ( ActivityCompat.checkSelfPermission( this , Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED ) {
            ActivityCompat.requestPermissions( this , needPermissions , 1);
        }
    }

    /**
     * Does nothing without a record. Otherwise it clears both views, and Glide loads each stored
     * image string into its view, falling back to R.mipmap.product if the load fails. The text
     * fields are filled from the same record.
     */
    private void initializeUI(){
        if (dataBean != null){
            IdCardFrontImg = dataBean.getIdCardFrontImg();
            IdCardBackImg = dataBean.getIdCardBackImg();

            imageIdCardFrontImg.setImageDrawable(null);
            imageIdCardBackImg.setImageDrawable(null);

            Glide.with( this ).load( IdCardFrontImg ).error( R.mipmap.product ).into( imageIdCardFrontImg );
            Glide.with( this ).load( IdCardBackImg ).error( R.mipmap.product ).into( imageIdCardBackImg );

            RealNameEditText.setText( dataBean.getRealName() );
            IdCardNumberEditText.setText( dataBean.getIdCardNumber() );
        }
    }

    /**
     * Image taps pass side 0 for front or 1 for back to showPhotoDialog; the button submits.
     */
    @OnClick({R.id.imageIdCardFrontImg,R.id.imageIdCardBackImg,
                R.id.determineUploadingButton})
    public void onClick ( View v ) {
        switch (v.getId()){
            case R.id.imageIdCardFrontImg:
                showPhotoDialog(v,0);
                break;
            case R.id.imageIdCardBackImg:
                showPhotoDialog(v,1);
                break;
            case R.id.determineUploadingButton:{
                uploadPhoto();
                break;
            }
        }

    }
    /**
     * The list order fixes the meaning of which: 0 is the album entry and 1 the camera entry. Each
     * side and source pair has its own Navigator request code, so onActivityResult needs no stored
     * side. For example, back image plus camera starts UseCameraActivity with
     * RESULT_TAKE_PHOTO_BACK.
     */
    private void showPhotoDialog(View v, final int type){
        final String[] items = {"相册","拍照"};
        new MaterialDialog.Builder( this )
                .title( "选择照片" )
                .items( items )
                .itemsCallback( new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection ( MaterialDialog dialog , View itemView , int which , CharSequence text) {
                        if (which == 0){
                            if (type == 0){
                                // ACTION_PICK over the external image store returns the chosen
                                // picture's content uri as the result's data.
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent , Navigator.RESULT_SELECT_PHOTO_FRONT);
                            }else if (type == 1){
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent , Navigator.RESULT_SELECT_PHOTO_BACK);
                            }

                        }else if (which == 1){
                            // The camera opens only when external storage is mounted; otherwise a
                            // toast is shown and nothing starts.
                            String state = Environment.getExternalStorageState();
                            if (state.equals(Environment.MEDIA_MOUNTED)) {
                                if (type == 0) {
                                    ActivityCompat.startActivityForResult( VipAuthenticationActivity.this,
                                            new Intent( VipAuthenticationActivity.this , UseCameraActivity.class ) , Navigator.RESULT_TAKE_PHOTO_FRONT ,
                                            null );
                                } else if (type == 1) {
                                    ActivityCompat.startActivityForResult( VipAuthenticationActivity.this,
                                            new Intent( VipAuthenticationActivity.this , UseCameraActivity.class ) , Navigator.RESULT_TAKE_PHOTO_BACK ,
                                            null );
                                }
                            }else {
                                Toast.makeText( VipAuthenticationActivity.this, "内存卡不存在",Toast.LENGTH_SHORT ).show();
                            }

                        }
                    }
                } )
                .show();
    }
    /**
     * resultCode is not checked. A branch runs whenever its request code matches and data is
     * non-null.
     */
    @Override
    protected void onActivityResult ( int requestCode , int resultCode , Intent data ) {
        super.onActivityResult( requestCode , resultCode , data );
        if (requestCode == Navigator.RESULT_SELECT_PHOTO_FRONT && data != null){
            Uri uri = data.getData();
            if (uri != null){
                try{
                    // The uri is stored before the preview and the crop. If either of those
                    // throws, the exception is printed and swallowed, and uploadPhoto still uses
                    // the uri.
                    mUriFront = uri;
                    imageIdCardFrontImg.setImageURI( mUriFront );
                    Crop(mUriFront);
                } catch ( Exception e) {
                    e.printStackTrace();
                }
            }
        }else if (requestCode == Navigator.RESULT_SELECT_PHOTO_BACK && data != null){
            Uri uri = data.getData();
            if (uri != null){
                try{
                    mUriBack = uri;
                    imageIdCardBackImg.setImageURI( mUriBack );
                    Crop(mUriBack);
                } catch ( Exception e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == Navigator.RESULT_TAKE_PHOTO_FRONT && data != null){
            // UseCameraActivity returns the picture as a string in EXTRA_PHOTO_URL, which is
            // parsed into the side's uri. A missing extra leaves that side as it was.
            final String photoUrl = data.getStringExtra( Navigator.EXTRA_PHOTO_URL );
            if (photoUrl != null) {

                mUriFront = Uri.parse( photoUrl );
                imageIdCardFrontImg.setImageURI( mUriFront );

                //裁剪
                Crop(mUriFront);
            }
        } else if (requestCode == Navigator.RESULT_TAKE_PHOTO_BACK && data != null){
            final String photoUrl = data.getStringExtra( Navigator.EXTRA_PHOTO_URL );
            if (photoUrl != null) {

                mUriBack = Uri.parse( photoUrl );
                imageIdCardBackImg.setImageURI( mUriBack );

                //裁剪
                Crop(mUriBack);
            }
        }
    }
    /**
     * Starts the system crop action on uri. It passes the same uri as the "output" extra with
     * return-data false, so the crop is asked to write into the picture that will be uploaded
     * rather than return it in the intent. Aspect and output size come from the four numeric
     * extras.
     */
    public void Crop(Uri uri){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop",true);
        intent.putExtra("aspectX",1);
        intent.putExtra("aspectY",1);
        intent.putExtra("outputX",1500);
        intent.putExtra("outputY",800);
        intent.putExtra("output",uri);
        intent.putExtra("return-data",false);
        startActivityForResult(intent,Navigator.RESULT_CROP_PHOTO);
    }
    /**
     * Checks run in order: name not empty, then re-encoding of any picked uri, then both strings
     * present. A failed check shows a toast and returns before any network call. A picked uri is
     * resolved to a file path, scaled to the screen, compressed and encoded, and both bitmaps are
     * recycled once the string exists.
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
        // Both a new record and an update send the text of IdCardNumberEditText.
        if (AuthId == 0){
            // AuthId 0 creates a record with doVipAuthenticationFirst; otherwise
            // doVipAuthentication updates the record with that id.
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
                        Toast.makeText( VipAuthenticationActivity.this,"提交失败",Toast.LENGTH_SHORT ).show();
                        return;
                    }
                    if (response.body().getNo().equals( "10000")){
                        Toast.makeText( VipAuthenticationActivity.this,response.body().getMsg(),Toast.LENGTH_SHORT ).show();
                        Utils.finishWithAnimation(VipAuthenticationActivity.this);
                    }else {
                        Toast.makeText( VipAuthenticationActivity.this,response.body().getMsg(),Toast.LENGTH_SHORT ).show();
                    }
                }

                @Override
                public void onFailure (Call<AuthenticationInfoResponse> call, Throwable t) {
                    // Retrofit calls this for network errors and for replies it cannot convert;
                    // the screen stays open so the user can try again.
                    Toast.makeText( VipAuthenticationActivity.this,"提交失败",Toast.LENGTH_SHORT ).show();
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
                    // The update reply follows the same outcome rules as the create reply above.
                    if (response.body() == null){
                        Toast.makeText( VipAuthenticationActivity.this,"提交失败",Toast.LENGTH_SHORT ).show();
                        return;
                    }
                    if (response.body().getNo().equals( "10000")){
                        Toast.makeText( VipAuthenticationActivity.this,response.body().getMsg(),Toast.LENGTH_SHORT ).show();
                        Utils.finishWithAnimation(VipAuthenticationActivity.this);
                    }else {
                        Toast.makeText( VipAuthenticationActivity.this,response.body().getMsg(),Toast.LENGTH_SHORT ).show();
                    }
                }

                @Override
                public void onFailure (Call<AuthenticationInfoResponse> call, Throwable t) {
                    Toast.makeText( VipAuthenticationActivity.this,"提交失败",Toast.LENGTH_SHORT ).show();
                }
            } );
        }

    }


    @Override
    protected String getChildTitle () {
        return "身份认证";
    }

    /**
     * This layout is shared with TestVipAuthenticationActivity, so the ids that either screen
     * binds must exist in it.
     */
    @Override
    protected int getChildLayoutId () {
        return R.layout.activity_vip_authentication;
    }


}
