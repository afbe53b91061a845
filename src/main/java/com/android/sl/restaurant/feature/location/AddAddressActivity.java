/*
 * Creates or edits a delivery address. A non-null parcelable extra puts the screen into edit mode
 * and prefills every field, and the region picker sets the province, city and area ids. The submit
 * button runs verifyUI and then setAddressValue, which sends the address through Retrofit. On
 * success the caller gets a RESULT_OK intent with the entered fields and the returned address id,
 * and the screen closes.
 */
package com.android.sl.restaurant.feature.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.network.RetrofitHost;
import com.android.sl.restaurant.common.network.RetrofitServer;
import com.android.sl.restaurant.common.utils.CityUtils;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.GetCityCodeManager;
import com.android.sl.restaurant.common.utils.JsonFileReader;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.android.sl.restaurant.model.request.AddressParameters;
import com.android.sl.restaurant.model.response.CommonResponse;
import com.android.sl.restaurant.model.response.ReceiveAddressResponse;
import com.bigkoo.pickerview.OptionsPickerView;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddAddressActivity extends BaseActivity {
    private EditText shopNameEditText;
    private EditText receiverEditText;
    private EditText phoneEditText;
    private TextView cityTextView;
    private EditText detailAddressEditText;
    private CheckBox defaultAddressCheckBox;
    private GetCityCodeManager mCodeManager;
    /**
     * These region ids are sent with the address. They stay 0 until the picker makes a choice or
     * edit mode copies them from the stored address.
     */
    private int mProvinceId;
    private int mCityId;
    private int mAreaId;
    /**
     * Null when adding. When editing, it is the address being edited, and its id is added to the
     * request.
     */
    private ReceiveAddressResponse.DataBean mEditAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Data must be set up first, because initializeUI reads mEditAddress to decide whether to
        // prefill the fields.
        initializeData();
        initializeUI();
    }

    private void initializeData() {
        mCodeManager = new GetCityCodeManager(this);
        mEditAddress = getIntent().getParcelableExtra(DataManager.EDIT_ADDRESS_KEY);
    }

    private void initializeUI() {
        // CityPickerView is initialised here, but the picker shown on tap is the OptionsPickerView
        // built in the click listener.
        CityPickerView.getInstance().init(this);
        LinearLayout cityLayout = findViewById(R.id.addAddressCityLayout);
        shopNameEditText = findViewById(R.id.addAddressShopNameEditText);
        receiverEditText = findViewById(R.id.addAddressReceiverEditText);
        phoneEditText = findViewById(R.id.addAddressTelEditText);
        cityTextView = findViewById(R.id.addAddressCityEditText);
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityConfig cityConfig = new CityConfig.Builder()
                        .showBackground(false)
                        .build();
                CityPickerView.getInstance().setConfig(cityConfig);
                CityUtils cityUtils = new CityUtils(AddAddressActivity.this);
                // Each tap reads province.json again and rebuilds the province, city and district
                // lists. CityUtils keeps these lists in static fields that the picker shares.
                String code = JsonFileReader.getJson(AddAddressActivity.this, "province.json");
                CityUtils.parseJson(code);

                CityUtils.pvOptions = new OptionsPickerView.Builder(AddAddressActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        // The three option indexes walk the nested lists. For example, options 2,
                        // 0, 3 take province 2, that province's city 0, and that city's district
                        // 3.
                        String province = CityUtils.provinceBeanList.get(options1);
                        String city = CityUtils.cityList.get(options1).get(options2);
                        String area = CityUtils.districtList.get(options1).get(options2).get(options3);
                        // Each id is looked up by name, with the finer levels passed as empty
                        // strings for the coarser lookups. The picked names are then shown joined
                        // with no separator.
                        mProvinceId = mCodeManager.getCityCode(province, "", "", DataManager.TYPE_PROVINCE);
                        mCityId = mCodeManager.getCityCode(province, city, "", DataManager.TYPE_CITY);
                        mAreaId = mCodeManager.getCityCode(province, city, area, DataManager.TYPE_AREA);
                        cityTextView.setText(String.format("%s%s%s", province, city, area));
                    }
                }).setTitleText("城市选择")
                        .setCancelText("取消")
                        .setSubmitText("确定")
                        .setSubCalSize(18)
                        .setTitleSize(20)
                        .setTitleColor(Color.BLACK)
                        .setContentTextSize(18)
                        .build();
                // The picker gets the same lists that onOptionsSelect indexes, so the selected
                // indexes line up with the names.
                CityUtils.pvOptions.setPicker(CityUtils.provinceBeanList, CityUtils.cityList, CityUtils.districtList);
                cityUtils.showPicker();
            }
        });
        detailAddressEditText = findViewById(R.id.addAddressDetailAddressEditText);
        defaultAddressCheckBox = findViewById(R.id.addAddressCheckBox);
        Button addAddressButton = findViewById(R.id.addAddressButton);
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verifyUI();
            }
        });
        // Edit mode copies the stored ids directly, so submitting without reopening the picker
        // keeps the stored region.
        if (mEditAddress != null) {
            mProvinceId = mEditAddress.getProvinceId();
            mCityId = mEditAddress.getCityId();
            mAreaId = mEditAddress.getAreaId();
            shopNameEditText.setText(mEditAddress.getStoreName());
            receiverEditText.setText(mEditAddress.getRecipientName());
            phoneEditText.setText(mEditAddress.getRecipientTel());
            cityTextView.setText(String.format("%s%s%s", mEditAddress.getProvinceName(),
                                mEditAddress.getCityName(),
                                mEditAddress.getAreaName()));
            detailAddressEditText.setText(mEditAddress.getAddress());
            // Only a stored value of 1 checks the box, and setAddressValue writes it back as 1 or
            // 0.
            defaultAddressCheckBox.setChecked(mEditAddress.getIsDefaultAddress()==1);
        }
    }

    /**
     * Checks the fields top to bottom and stops at the first problem with a toast, so each tap
     * shows at most one message. The checks use the raw text, so a field that holds only spaces
     * passes.
     */
    private void verifyUI() {
        if (TextUtils.isEmpty(shopNameEditText.getText().toString())) {
            Toast.makeText(AddAddressActivity.this, "请输入店铺名称", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(receiverEditText.getText().toString())) {
            Toast.makeText(AddAddressActivity.this, "请输入收货人", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(phoneEditText.getText().toString())) {
            Toast.makeText(AddAddressActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Utils.isMobileNumber decides which formats are accepted. An invalid number stops here,
        // before the region check runs.
        if (!Utils.isMobileNumber(phoneEditText.getText().toString())) {
            Toast.makeText(AddAddressActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(cityTextView.getText().toString())) {
            Toast.makeText(AddAddressActivity.this, "请选择当前城市", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(detailAddressEditText.getText().toString())) {
            Toast.makeText(AddAddressActivity.this, "请输入详细地址", Toast.LENGTH_SHORT).show();
            return;
        }
        setAddressValue();
    }

    private void setAddressValue() {
        // Only an address in the city held in DataManager.c_city can be saved. The city id,
        // whether from the picker or the stored address, must equal it, or nothing is sent.
        if (DataManager.c_city != mCityId) {
            Toast.makeText(AddAddressActivity.this, "请选择当前定位的城市", Toast.LENGTH_SHORT).show();
            return;
        }
        // Declared final so the response callback can add the returned id to it before handing it
        // back as the result.
        final Intent intent = new Intent();
        intent.putExtra(DataManager.ADDRESS_RECEIVER, receiverEditText.getText().toString());
        intent.putExtra(DataManager.ADDRESS_PHONE, phoneEditText.getText().toString());
        intent.putExtra(DataManager.ADDRESS_CITY, cityTextView.getText().toString().trim());
        intent.putExtra(DataManager.ADDRESS_DETAIL_ADDRESS, detailAddressEditText.getText().toString());
        // The default flag goes into the result as the string "true" or "false", while the request
        // below sends it as 1 or 0.
        intent.putExtra(DataManager.ADDRESS_IS_DEFAULT_ADDRESS, String.valueOf(defaultAddressCheckBox.isChecked()));

        // The vip id sent with the address is read from the user preferences file.
        SharedPreferences prefs = getSharedPreferences(DataManager.USER_FILE_NAME, Context.MODE_PRIVATE);
        DataManager dataManager = new DataManager(prefs);
        // A new Retrofit service is created on every submit.
        RetrofitServer retrofitServer = RetrofitHost.getRetrofit().create(RetrofitServer.class);
        AddressParameters parameters = new AddressParameters();
        parameters.setVipId(dataManager.getVipID());
        parameters.setStoreName(shopNameEditText.getText().toString());
        parameters.setRecipientName(receiverEditText.getText().toString());
        parameters.setRecipientTel(phoneEditText.getText().toString());
        parameters.setAddress(detailAddressEditText.getText().toString());
        parameters.setIsDefaultAddress(defaultAddressCheckBox.isChecked()?1:0);
        parameters.setProvinceId(mProvinceId);
        parameters.setCityId(mCityId);
        parameters.setAreaId(mAreaId);
        // Only edit mode sets an address id; adding and editing use the same addAddress call.
        if (mEditAddress != null) {
            parameters.setAddressId(mEditAddress.getAddressId());
        }
        retrofitServer.addAddress(parameters).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                if (response.body() == null) {
                    return;
                }
                // On "10000" the caller gets RESULT_OK with the returned id, and this screen
                // closes. On "10002" it only prompts for login. A null body or any other code shows
                // nothing and keeps the screen open; a network failure says so and keeps it open.
                if (response.body().getNo().equals("10000")) {
                    // The response data is passed on to the caller as the id of the new or edited
                    // address.
                    intent.putExtra(DataManager.ADDRESS_ID, response.body().getData());
                    setResult(Activity.RESULT_OK,intent);
                    Toast.makeText(AddAddressActivity.this,
                            mEditAddress==null?"新增地址成功":"修改地址成功",Toast.LENGTH_SHORT).show();
                    finish();
                } else if (response.body().getNo().equals("10002")) {
                    Toast.makeText(AddAddressActivity.this,"请先登录", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                Toast.makeText(AddAddressActivity.this, "保存地址失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_add_address;
    }

    @Override
    protected String getChildTitle() {
        return "新增地址";
    }

}
