// Stand-in for CityPicker (com.lljjcoder), which no registry serves.
package com.lljjcoder.style.citypickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * One shared province / city / district picker over the regions of the app's assets/city.json.
 * init() keeps the screen to show it on and loads the regions once; showCityPicker() shows the
 * three linked lists and tells the listener the picked regions.
 */
public class CityPickerView {
    private static final CityPickerView INSTANCE = new CityPickerView();

    /** One entry of city.json: a name and the regions under it. */
    private static class Region {
        String name;
        List<Region> children;
    }

    private WeakReference<Context> mContext;
    private CityConfig mConfig = new CityConfig.Builder().build();
    private OnCityItemClickListener mListener;
    private final List<ProvinceBean> mProvinces = new ArrayList<>();
    private final List<List<CityBean>> mCities = new ArrayList<>();
    private final List<List<List<DistrictBean>>> mDistricts = new ArrayList<>();

    private CityPickerView() {
    }

    public static CityPickerView getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        mContext = new WeakReference<>(context);
        if (mProvinces.isEmpty()) {
            load(context);
        }
    }

    public void setConfig(CityConfig config) {
        mConfig = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public void showCityPicker() {
        Context context = mContext != null ? mContext.get() : null;
        if (context == null) {
            return;
        }
        final OnCityItemClickListener listener = mListener;
        OptionsPickerView picker = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                if (listener != null) {
                    listener.onSelected(mProvinces.get(options1), mCities.get(options1).get(options2),
                            mDistricts.get(options1).get(options2).get(options3));
                }
            }
        }).setTitleText("选择城市").setDimBackground(mConfig.isShowBackground()).build();
        picker.setPicker(mProvinces, mCities, mDistricts);
        picker.show();
    }

    private void load(Context context) {
        Region[] provinces;
        try (Reader reader = new InputStreamReader(context.getAssets().open("city.json"), "UTF-8")) {
            provinces = new Gson().fromJson(reader, Region[].class);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        for (Region province : provinces) {
            mProvinces.add(new ProvinceBean(province.name));
            List<CityBean> cities = new ArrayList<>();
            List<List<DistrictBean>> districts = new ArrayList<>();
            for (Region city : children(province)) {
                cities.add(new CityBean(city.name));
                List<DistrictBean> cityDistricts = new ArrayList<>();
                for (Region district : children(city)) {
                    cityDistricts.add(new DistrictBean(district.name));
                }
                districts.add(cityDistricts);
            }
            mCities.add(cities);
            mDistricts.add(districts);
        }
    }

    private static List<Region> children(Region region) {
        return region.children != null ? region.children : new ArrayList<Region>();
    }
}
