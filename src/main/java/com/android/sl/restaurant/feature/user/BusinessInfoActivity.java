/*
 * Collects a business's user nature, user type and main products through bottom popups, and lets
 * the user pick or shoot a photo that is cropped and then compressed. onClick maps each tapped
 * layout to a popup number, 1 for nature, 2 for type and 3 for main products. showPopupWindow
 * passes that number to one of three builders, and each builder fills a BusinessAdapter list and
 * writes the choice into its TextView. The photo path runs from showPhotoDialog through
 * onActivityResult for the gallery or the camera, then Crop, then onActivityResult again for the
 * crop result, which calls uploadPhoto. mUri carries the image from one of these steps to the
 * next.
 */
package com.android.sl.restaurant.feature.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.ImageUtils;
import com.android.sl.restaurant.common.utils.SpaceItemDecoration;
import com.android.sl.restaurant.common.utils.StorageUtils;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.Utils.UseCameraActivity;
import com.android.sl.restaurant.feature.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class BusinessInfoActivity extends BaseActivity implements View.OnClickListener {

    // 选取或拍摄的照片
    Uri mUri;

    /**
     * Show the chosen nature, type and main products. They are written only by the popup handlers.
     */
    TextView businessNatureUserTextView, businessTypeUserTextView, businessMainProductTextView;

    /**
     * The popup now on screen. Each showPopupWindow replaces it, and the close and item handlers
     * dismiss whichever popup this field holds at that moment.
     */
    PopupWindow popupWindow;

    ImageView clickTypeUserImg;

    private int mWitchClick = 0;


    /**
     * Labels ticked in the current main-products popup, in the order they were ticked. It is
     * shared with that popup's handlers and cleared each time the popup is built.
     */
    List<String> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeUI();
    }

    private void initializeUI() {
        businessNatureUserTextView = (TextView) findViewById(R.id.businessNatureUserTextView);
        businessTypeUserTextView = (TextView) findViewById(R.id.businessTypeUserTextView);
        businessMainProductTextView = (TextView) findViewById(R.id.businessMainProductTextView);

        RelativeLayout clickUserTypeLayout = (RelativeLayout) findViewById(R.id.clickUserTypeLayout);
        clickUserTypeLayout.setOnClickListener(this);

        RelativeLayout clickMainProductLayout = (RelativeLayout) findViewById(R.id.clickMainProductLayout);
        clickMainProductLayout.setOnClickListener(this);

        RelativeLayout clickNatureUserLayout = (RelativeLayout) findViewById(R.id.clickNatureUserLayout);
        clickNatureUserLayout.setOnClickListener(this);

        clickTypeUserImg = (ImageView) findViewById(R.id.clickTypeUserImg);
        clickTypeUserImg.setOnClickListener(this);

        Button personInfoStorageButton = (Button) findViewById(R.id.personInfoStorageButton);
        personInfoStorageButton.setOnClickListener(this);
    }

    /**
     * Inflates a fresh popup layout and fills it according to witchClick. It then shows it full
     * width at the bottom of the screen. A witchClick other than 1, 2 or 3 shows the layout with
     * no list filled.
     */
    private void showPopupWindow(int witchClick) {
        View popuView = LayoutInflater.from(this).inflate(R.layout.popupwindow_buiness, null);

        if (witchClick == 1) {
            initializeUserTypePopupView(popuView);
        } else if (witchClick == 2) {
            initializePopupView(popuView);
        } else if (witchClick == 3) {
            initializeMainProductPopupView(popuView);
        }

        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(popuView);
        // 宽度填充父控件，高度自适应
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置焦点
        popupWindow.setFocusable(true);
        // 设置弹出动画
        popupWindow.setAnimationStyle(R.style.popWindow_anim_style);
        // 在底部显示弹框
        popupWindow.showAtLocation(popuView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Single choice among three nature labels. Choosing a row closes the popup and writes that
     * label into businessNatureUserTextView.
     */
    private void initializeUserTypePopupView(View popuView) {
        final List<String> arrayList = new ArrayList<>();
        arrayList.add("个体");
        arrayList.add("个体工商户");
        arrayList.add("企业");

        TextView selectShutdownTextView = (TextView) popuView.findViewById(R.id.selectShutdownTextView);
        selectShutdownTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        TextView popupBusinessTitleTextView = (TextView) popuView.findViewById(R.id.popupBusinessTitleTextView);
        popupBusinessTitleTextView.setText("用户性质");

        RecyclerView businessRecyclerView = (RecyclerView) popuView.findViewById(R.id.businessRecyclerView);
        businessRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The popup view is inflated anew for each showing, so this decoration is added to a fresh
        // RecyclerView each time and does not stack.
        businessRecyclerView.addItemDecoration(new SpaceItemDecoration(2));

        BusinessAdapter myAdapter = new BusinessAdapter(arrayList);
        // A checkbox tick acts as the selection. The popup closes at once, so the adapter's
        // recorded tick is never shown again.
        myAdapter.setItemListener(new BusinessAdapter.SelectBusinessTypeItemListener() {
            @Override
            public void selectBusinessTypeWithPosition(int position) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                businessNatureUserTextView.setText(arrayList.get(position));
            }

        });
        businessRecyclerView.setAdapter(myAdapter);
    }

    /**
     * Same single-choice flow as the nature popup, with five type labels. The choice is written
     * into businessTypeUserTextView.
     */
    private void initializePopupView(View popuView) {
        final List<String> arrayList = new ArrayList<>();
        arrayList.add("批发商");
        arrayList.add("工业");
        arrayList.add("团膳");
        arrayList.add("商超");
        arrayList.add("餐饮");

        TextView selectShutdownTextView = (TextView) popuView.findViewById(R.id.selectShutdownTextView);
        selectShutdownTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });

        TextView popupBusinessTitleTextView = (TextView) popuView.findViewById(R.id.popupBusinessTitleTextView);
        popupBusinessTitleTextView.setText("用户类型");

        RecyclerView businessRecyclerView = (RecyclerView) popuView.findViewById(R.id.businessRecyclerView);
        businessRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        businessRecyclerView.addItemDecoration(new SpaceItemDecoration(2));

        BusinessAdapter myAdapter = new BusinessAdapter(arrayList);
        myAdapter.setItemListener(new BusinessAdapter.SelectBusinessTypeItemListener() {
            @Override
            public void selectBusinessTypeWithPosition(int position) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                businessTypeUserTextView.setText(arrayList.get(position));
            }

        });
        businessRecyclerView.setAdapter(myAdapter);
    }

    /**
     * Multiple choice. A checkbox click adds its row to selectList or, when unchecked, removes it;
     * the list starts empty like the new popup's boxes, and the commit label builds the shown text.
     */
    private void initializeMainProductPopupView(View popuView) {
        // Runs before the new adapter exists, so the list and the unchecked boxes start out
        // matching.
        selectList.clear();
        final List<String> arrayList = new ArrayList<>();
        arrayList.add("猪肉类");
        arrayList.add("水产类");
        arrayList.add("速冻调理");
        arrayList.add("禽肉类");
        arrayList.add("牛羊肉类");

        TextView selectShutdownTextView = (TextView) popuView.findViewById(R.id.selectShutdownTextView);
        selectShutdownTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });


        TextView selectCommitTextView = (TextView) popuView.findViewById(R.id.selectCommitTextView);
        selectCommitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is blanked before the check. So committing with nothing ticked clears
                // any earlier choice, shows a toast and leaves the popup open.
                businessMainProductTextView.setText("");
                if (selectList.size() < 1) {
                    Toast.makeText(BusinessInfoActivity.this, "请至少选择一项", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }

                // Joins the labels with commas and then drops the trailing one. For example,
                // ticking 水产类 and then 猪肉类 gives "水产类,猪肉类".
                StringBuilder stringBuilder = new StringBuilder();
                Iterator<String> iterator = selectList.iterator();
                while (iterator.hasNext())
                    stringBuilder.append(iterator.next() + ",");
                if (stringBuilder.length() > 0)
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                businessMainProductTextView.setText(stringBuilder);
            }
        });

        TextView popupBusinessTitleTextView = (TextView) popuView.findViewById(R.id.popupBusinessTitleTextView);
        popupBusinessTitleTextView.setText("主营产品(可多选)");

        RecyclerView businessRecyclerView = (RecyclerView) popuView.findViewById(R.id.businessRecyclerView);
        businessRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        businessRecyclerView.addItemDecoration(new SpaceItemDecoration(2));

        BusinessAdapter myAdapter = new BusinessAdapter(arrayList);
        myAdapter.setItemListener(new BusinessAdapter.SelectBusinessTypeItemListener() {
            @Override
            public void selectBusinessTypeWithPosition(int position) {
                // remove returns false when the label was absent, so one call toggles it. The
                // first click on a row adds the label and the second removes it. The five labels
                // are distinct, so each row maps to one list entry.
                if (!selectList.remove(arrayList.get(position))) {
                    selectList.add(arrayList.get(position));
                }
            }

        });
        businessRecyclerView.setAdapter(myAdapter);
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_business_info;
    }

    @Override
    protected String getChildTitle() {
        return "身份认证";
    }

    @Override
    public void onClick(View view) {
        // The numbers passed here decide the popup contents: the user type layout opens 2, main
        // product opens 3 and the nature layout opens 1.
        switch (view.getId()) {
            case R.id.clickUserTypeLayout:
                showPopupWindow(2);
                break;
            case R.id.clickMainProductLayout:
                showPopupWindow(3);
                break;
            case R.id.clickNatureUserLayout:
                showPopupWindow(1);
                break;
            case R.id.personInfoStorageButton:
                break;
            case R.id.clickTypeUserImg:
                // Only the image tap starts the photo flow. The chosen photo comes back through
                // onActivityResult.
                showPhotoDialog(view);
                break;
            default:
        }
    }

    /**
     * Offers gallery at position 0 and camera at position 1. Each starts an activity whose result
     * returns to onActivityResult under its own request code.
     */
    private void showPhotoDialog(View button) {
        String[] lists = new String[]{"相册", "拍照"};
        new MaterialDialog.Builder(this)
                .title("选择照片")
                .items(lists)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        if (position == 0) {
                            // 从相册里选择照片
                            Intent intent = new Intent(Intent.ACTION_PICK,
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent, DataManager.RESULT_SELECT_PHOTO);
                        } else if (position == 1) {
                            // The camera screen opens only when external storage is mounted.
                            // Otherwise a toast says there is no memory card.
                            if (Environment.getExternalStorageState().equals(
                                    Environment.MEDIA_MOUNTED)) {
                                Intent getImageByCamera = new Intent(BusinessInfoActivity.this, UseCameraActivity.class);
                                ActivityCompat.startActivityForResult(BusinessInfoActivity.this, getImageByCamera, DataManager.RESULT_TAKE_PHOTO, null);
                            } else {
                                Toast.makeText(BusinessInfoActivity.this, "内存卡不存在", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * Asks for a 1:1 crop with 500x500 output, written back to the same URI it reads from. Because
     * return-data is false, no bitmap comes back in the Intent. The result arrives as request 1999.
     */
    public void Crop(Uri uri) {
        // This action string is answered by whichever app on the device handles it. If none does,
        // startActivityForResult throws.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);// 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);// 输出图片大小
        intent.putExtra("outputY", 500);
        intent.putExtra("output", uri);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, DataManager.RESULT_CROP_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results are routed by request code alone. resultCode is not examined, so any result
        // whose data is null, such as a cancelled pick, falls through all three branches and does
        // nothing.
        if (requestCode == DataManager.RESULT_SELECT_PHOTO && data != null) {

            Uri uri = data.getData();
            if (uri != null) {
                // Catches a failure to launch the crop, such as no app handling the action, and
                // only prints it. In that case mUri already points at the picked image.
                try {
                    // The crop is written back to mUri, which uploadPhoto later reads.
                    mUri = uri;
                    Crop(mUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == DataManager.RESULT_TAKE_PHOTO && data != null) {

            // The camera screen returns a path string under this extra, and parsing it gives the
            // URI that the bitmap is read from.
            String path = data.getStringExtra(DataManager.EXTRA_PHOTO_URL);
            if (path != null) {
                mUri = Uri.parse(path);
                Bitmap origin = null;
                try {
                    origin = MediaStore.Images.Media.getBitmap(getContentResolver(),
                            mUri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Rotates the photo by the degree that Utils reads for the file's real path, so
                // the image sent to the crop has the corrected orientation.
                Bitmap rotatedBitmap = Utils.rotateBitmapByDegree(origin,
                        Utils.getBitmapDegree(Utils.getRealFilePath(this, mUri)));
                // The rotated bitmap is saved as a new media store image. Its returned URI
                // replaces mUri, so the crop reads and overwrites that copy rather than the camera
                // file.
                String write2FileUri = MediaStore.Images.Media.insertImage(
                        getContentResolver(), rotatedBitmap, null, null);
                mUri = Uri.parse(write2FileUri);
                Crop(mUri);
            }
        } else if (requestCode == DataManager.RESULT_CROP_PHOTO && data != null) {
            // The crop was asked to write its output to mUri, so uploadPhoto reads the cropped
            // image from there.
            uploadPhoto();
        }
    }

    /**
     * Resolves mUri to a file path, scales the image to the screen and compresses it. It then
     * encodes the result as JPEG at quality 30 into memory and writes those bytes to a new file in
     * the cache directory. That file backs a multipart part named photos with the file name
     * icon.png.
     */
    public void uploadPhoto() {
        String imagePath = ImageUtils.getPathOfPhotoByUri(this, mUri);
        Bitmap compressedBitmap = ImageUtils.compressImage(ImageUtils.imageZoomByScreen(this, imagePath));

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        compressedBitmap.compress(Bitmap.CompressFormat.JPEG, 30, baos);
        // The bitmap is recycled once its bytes are in baos, so it must not be touched after this
        // line.
        compressedBitmap.recycle();

        File photoFile = new File(StorageUtils.getCacheDirectory(this), System.currentTimeMillis() + ".jpg");

        // 图片使用类型为MediaType.parse("image/*")
        RequestBody photoRequestBody = RequestBody.create(MediaType.parse("image/*"), photoFile);
        try {
            FileOutputStream fos = new FileOutputStream(photoFile);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The form field name is photos, and the part's file name is fixed as icon.png whatever
        // the cache file is called.
        MultipartBody.Part imgs = MultipartBody.Part.createFormData("photos", "icon.png", photoRequestBody);

        Toast.makeText(this, "正在保存图片", Toast.LENGTH_SHORT).show();
    }

}
