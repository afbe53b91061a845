/*
 * Reads the province.json asset when an instance is built and flattens it into static,
 * index-aligned lists: province names, city names per province and district names per city. These
 * lists and the options picker field are static, so every instance shares them. Each new
 * construction parses the asset again and replaces the list contents. showPicker and isShow hand
 * off to that shared static picker.
 */
package com.android.sl.restaurant.common.utils;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityUtils {
    Context context;
    String text;
    public CityUtils(Context context) {
        this.context = context;
        // Parsing happens in the constructor, so the static lists are filled as soon as any
        // instance exists. Example: [{"name":"A","city":[{"name":"B","area":["C","D"]}]}] gives
        // provinceBeanList [A], cityList [[B]] and districtList [[[C,D]]].
        parseJson(JsonFileReader.getJson(context,"province.json"));
    }

    public void showPicker(){
        pvOptions.show();
    }
    public boolean isShow(){
        return pvOptions.isShowing();
    }

    public String init(){
        return text;
    }

    public static ArrayList<String> provinceBeanList = new ArrayList<>();
    public static ArrayList<String> cities;
    public static ArrayList<List<String>> districts;
    public static ArrayList<String> district;
    public static OptionsPickerView pvOptions;
    public static ArrayList<List<String>> cityList = new ArrayList<>();
    public static ArrayList<List<List<String>>> districtList = new ArrayList<>();
    /**
     * Clears and refills the static lists, so a repeated parse adds no copies. Index i of
     * provinceBeanList lines up with index i of cityList and districtList, and city j's districts
     * sit at districtList.get(i).get(j).
     */
    public static void parseJson(String jsonStr) {
        provinceBeanList.clear();
        cityList.clear();
        districtList.clear();
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                // getString throws JSONException when "name" is absent. That ends the whole parse,
                // and the provinces already added stay in the lists.
                String mName = jsonObject.getString("name");
                provinceBeanList.add(mName);
                JSONArray cityArray = jsonObject.optJSONArray("city");
                // cities and districts are static fields, but each province gets fresh lists.
                // Lists already placed in cityList and districtList are therefore not changed by
                // later provinces.
                cities = new ArrayList<String>();
                districts = new ArrayList<List<String>>();
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityObject = cityArray.optJSONObject(j);
                    // optString yields an empty string when a city has no "name", so a missing
                    // city name does not abort parsing.
                    String mCityName = cityObject.optString("name");
                    cities.add(mCityName);
                    district = new ArrayList<>();
                    JSONArray districtArray = cityObject.optJSONArray("area");
                    for (int z = 0; z < districtArray.length(); z++) {
                        String district_name = districtArray.getString(z);
                        district.add(district_name);
                    }
                    districts.add(district);
                }
                districtList.add(districts);
                cityList.add(cities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
