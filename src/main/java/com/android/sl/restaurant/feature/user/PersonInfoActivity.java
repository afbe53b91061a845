/*
 * Shows and edits the stored profile (phone, shop name, contact, city, address, customer manager)
 * kept in the SharedPreferences file named by DataManager.USER_FILE_NAME. onCreate first
 * initialises the CityPickerView singleton with this activity, then fills the fields from
 * DataManager. A single click handler routes the clickable views by id. The city row opens the
 * picker, whose selection overwrites the city text, and the save button writes the fields back and
 * closes the screen. The phone number is only displayed.
 */
package com.android.sl.restaurant.feature.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.Utils.MyCountDownTimer;
import com.android.sl.restaurant.feature.base.BaseActivity;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initializeUI to read the profile, and created again on save before writing.
     */
    private DataManager manager;
    private TextView getVerificationCodeTextView,cityTextView;
    private EditText shopNameEditText,linkmanEditText,detailAddressEditText,customerManagerEditText;
    @Override
    protected int getChildLayoutId() {
        return R.layout.activity_person_info;
    }

    @Override
    protected String getChildTitle() {
        return "个人信息";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        register();
        initializeUI();
    }

    private void register() {
        // Must run before the city row can be clicked, because onClick only configures and shows
        // the picker.
        CityPickerView.getInstance().init(PersonInfoActivity.this);
    }

    private void initializeUI()
    {
        getVerificationCodeTextView = (TextView)findViewById(R.id.getVerificationCodeTextView);
        getVerificationCodeTextView.setOnClickListener(this);
        LinearLayout phoneLayout = (LinearLayout)findViewById(R.id.personInfoPhoneLayout);
        // The phone is shown in a TextView and is never passed to storagePersonInfo, so this
        // screen cannot change it.
        TextView phoneTextView = (TextView)findViewById(R.id.personInfoPhoneEditText);
        shopNameEditText = (EditText)findViewById(R.id.personInfoShopNameEditText);
        linkmanEditText = (EditText)findViewById(R.id.personInfoLinkmanEditText);
        LinearLayout cityLayout = (LinearLayout)findViewById(R.id.personInfoCityLayout);
        cityTextView = (TextView)findViewById(R.id.personInfoCityEditText);
        detailAddressEditText = (EditText)findViewById(R.id.personInfoDetailAddressEditText);
        customerManagerEditText = (EditText)findViewById(R.id.personInfoCustomerManagerEditText);
        Button storageButton = (Button)findViewById(R.id.personInfoStorageButton);
        phoneLayout.setOnClickListener(this);
        cityLayout.setOnClickListener(this);
        storageButton.setOnClickListener(this);
        manager = new DataManager(getSharedPreferences(DataManager.USER_FILE_NAME,MODE_PRIVATE));
        phoneTextView.setText(manager.getPhoneNumber());
        shopNameEditText.setText(manager.getShopName());
        linkmanEditText.setText(manager.getLinkman());
        cityTextView.setText(manager.getCity());
        detailAddressEditText.setText(manager.getAddress());
        customerManagerEditText.setText(manager.getManager());
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.getVerificationCodeTextView:
                // Counts down 60000 ms in 1000 ms steps, that is 60 ticks on the text view. A new
                // timer is created on every click.
                new MyCountDownTimer(60000,1000,getVerificationCodeTextView).start();
                break;
            case R.id.personInfoCityLayout:
                // Hides the soft keyboard first so it does not cover the picker.
                Utils.takeUpKeyboard(PersonInfoActivity.this);
                CityConfig cityConfig = new CityConfig.Builder().showBackground(false).build();
                CityPickerView.getInstance().setConfig(cityConfig);
                // The listener is replaced on every click, so only the latest one writes to
                // cityTextView.
                CityPickerView.getInstance().setOnCityItemClickListener(new OnCityItemClickListener() {
                    @Override
                    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                        // Joins the three trimmed names with no separator, so 广东省, 深圳市 and 南山区
                        // become 广东省深圳市南山区.
                        cityTextView.setText(String.format("%s%s%s", province.getName().trim(), city.getName().trim(), district.getName().trim()));
                    }
                });
                CityPickerView.getInstance().showCityPicker();
                break;
            case R.id.personInfoStorageButton:
                manager = new DataManager(getSharedPreferences(DataManager.USER_FILE_NAME, MODE_PRIVATE));
                // Saves the current text of every editable field, unchanged ones included,
                // replacing whatever was stored before.
                manager.storagePersonInfo(shopNameEditText.getText().toString(), linkmanEditText.getText().toString(), cityTextView.getText().toString(), detailAddressEditText.getText().toString(), customerManagerEditText.getText().toString());
                Toast.makeText(PersonInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                Utils.finishWithAnimation(PersonInfoActivity.this);
                break;
        }
    }
}
