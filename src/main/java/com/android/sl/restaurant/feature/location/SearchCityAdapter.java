/*
 * Shows one city-search result in one of three modes, chosen by whichever setter ran last and
 * recorded in mType: a province's cities, a city's areas, or a single area. getItemCount returns
 * count, which each setter fills and clear resets to 0. Tapping a row looks up the province, city
 * and area codes through GetCityCodeManager and stores them and the names through Utils. It then
 * notifies the listener and starts MainActivity.
 */
package com.android.sl.restaurant.feature.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sl.restaurant.MainActivity;
import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.GetCityCodeManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.model.response.CityResponse;

import java.util.ArrayList;

public class SearchCityAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private Activity mActivity;
    /**
     * 1 lists a province's cities, 2 lists a city's areas, and 3 shows one area. It stays 0 until
     * a setter runs, and then no row is bound.
     */
    private int mType;
    private String province, city;
    private CityResponse.ChildrenBeanX.ChildrenBean area;
    /**
     * Each mode reads only its own fields. Fields left by an earlier mode keep their values but
     * are not read.
     */
    private ArrayList<CityResponse.ChildrenBeanX.ChildrenBean> cArea;
    private ArrayList<CityResponse.ChildrenBeanX> pCity;
    private onSelectCityListener mListener;
    /**
     * The row count, kept apart from the lists so clear can empty the view without dropping them.
     */
    private int count;

    /**
     * Only the count is reset. The names and lists keep their last values until the next setter
     * runs.
     */
    void clear() {
        count = 0;
        notifyDataSetChanged();
    }

    void setSelectCityListener(onSelectCityListener listener) {
        mListener = listener;
    }

    protected interface onSelectCityListener {
        void onSelectCity(String city);
    }

    void setProvince(String province, ArrayList<CityResponse.ChildrenBeanX> city) {
        mType = 1;
        this.province = province;
        pCity = city;
        // One row per city in the province, so a province with 11 cities gives 11 rows.
        count = city.size();
        notifyDataSetChanged();
    }

    void setCity(String province, String city, ArrayList<CityResponse.ChildrenBeanX.ChildrenBean> area) {
        mType = 2;
        this.province = province;
        this.city = city;
        this.cArea = area;
        count = area.size();
        notifyDataSetChanged();
    }

    void setArea(String province, String city, CityResponse.ChildrenBeanX.ChildrenBean area) {
        mType = 3;
        this.province = province;
        this.city = city;
        this.area = area;
        // An exact area match always gives a single row.
        count = 1;
        notifyDataSetChanged();
    }

    SearchCityAdapter(Context context, Activity activity) {
        mContext = context;
        mActivity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_location_detail_item, parent, false);
        return new ContentViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ContentViewHolder) holder).fillUIWithData(position);
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        ContentViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.locationDetailTextView);
        }

        private void fillUIWithData(final int position) {
            // Built on every bind, but its lookups run only when a row is tapped.
            final GetCityCodeManager manager = new GetCityCodeManager(mContext);
            if (mType == 1) {
                textView.setText(String.format("%s-%s", province, pCity.get(position).getName()));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int provinceCode = manager.getCityCode(province, "", "", DataManager.TYPE_PROVINCE),
                                cityCode = manager.getCityCode(province, pCity.get(position).getName(), "", DataManager.TYPE_CITY);
                        // Province mode has no area, so -1 and an empty area name are passed. The
                        // tapped city's name is what gets returned.
                        selectCity(pCity.get(position).getName(), provinceCode, cityCode, -1, province, "");
                    }
                });
            } else if (mType == 2) {
                textView.setText(String.format("%s-%s-%s", province, city, cArea.get(position).getName()));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int provinceCode = manager.getCityCode(province, "", "", DataManager.TYPE_PROVINCE),
                                cityCode = manager.getCityCode(province, city, "", DataManager.TYPE_CITY),
                                areaCode = manager.getCityCode(province, city, cArea.get(position).getName(), DataManager.TYPE_AREA);
                        // The listener receives the searched city, not the tapped area. The area
                        // name goes only to Utils.setAddress.
                        selectCity(city, provinceCode, cityCode, areaCode, province, cArea.get(position).getName());
                    }
                });
            } else if (mType == 3) {
                textView.setText(String.format("%s-%s-%s", province, city, area.getName()));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int provinceCode = manager.getCityCode(province, "", "", DataManager.TYPE_PROVINCE),
                                cityCode = manager.getCityCode(province, city, "", DataManager.TYPE_CITY),
                                areaCode = manager.getCityCode(province, city, area.getName(), DataManager.TYPE_AREA);
                        selectCity(city, provinceCode, cityCode, areaCode, province, area.getName());
                    }
                });
            }
        }
    }

    /**
     * Stores the codes and address first, then calls the listener, then starts MainActivity. When
     * SearchCityActivity is the host, its listener sets the result and finishes that screen before
     * MainActivity is started from it.
     */
    private void selectCity(String cityName, int provinceCode, int cityCode, int areaCode, String province
            , String area) {
        Utils.setCityCode(provinceCode, cityCode, areaCode);
        Utils.setAddress(province, cityName, area);
        if (mListener != null) mListener.onSelectCity(cityName);
        Intent intent = new Intent(mContext, MainActivity.class);
        Utils.startActivityWithAnimation(mContext, mActivity, intent);
    }

    @Override
    public int getItemCount() {
        return count;
    }
}
