/*
 * Loads the city.json asset once, at construction, into a Gson-parsed tree of provinces holding
 * cities that hold areas. getCityCode then resolves names to numeric codes. The DataManager TYPE_*
 * argument picks how deep to walk that tree. Provinces match on the first two characters of their
 * trimmed names, while cities and areas must match their full trimmed names. Each level returns
 * its own fixed value when nothing matches.
 */
package com.android.sl.restaurant.common.utils;

import android.content.Context;

import com.android.sl.restaurant.model.response.CityResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class GetCityCodeManager {
    private List<CityResponse> mCityList;
    private Context mContext;
    public GetCityCodeManager(Context context) {
        this.mContext = context;
        getCityInfo();
    }

    /**
     * Example: with TYPE_CITY, the province name and each candidate province name are trimmed and
     * compared on two characters. The cities of every matching province are then searched in turn
     * for an exact trimmed name.
     */
    public int getCityCode(String provincesName, String cityName, String areaName,int type) {
        switch (type) {
            case DataManager.TYPE_PROVINCE:
                for (CityResponse provinceResponse : this.mCityList) {
                    // Both names must be at least two characters long after trimming, or substring
                    // throws StringIndexOutOfBoundsException.
                    if (provinceResponse.getName().trim().substring(0,2).equals(provincesName.trim().substring(0,2))) {
                        return provinceResponse.getCode();
                    }
                }
                // Returned when no province prefix matches.
                return 11;
            case DataManager.TYPE_CITY:
                for (CityResponse provinceResponse : this.mCityList) {
                    // Several provinces can share a two-character prefix. If the city is not found
                    // under the first, the outer loop keeps trying the later ones.
                    if (provinceResponse.getName().trim().substring(0,2).equals(provincesName.trim().substring(0,2))) {
                        for (CityResponse.ChildrenBeanX cityResponse : provinceResponse.getChildren()) {
                            if (cityResponse.getName().trim().equals(cityName.trim())) {
                                return cityResponse.getCode();
                            }
                        }
                    }
                }
                // Returned when no matching province contains the city.
                return 1101;
            case DataManager.TYPE_AREA:
                for (CityResponse provinceResponse : this.mCityList) {
                    if (provinceResponse.getName().trim().substring(0,2).equals(provincesName.trim().substring(0,2))) {
                        for (CityResponse.ChildrenBeanX cityResponse : provinceResponse.getChildren()) {
                            if (cityResponse.getName().trim().equals(cityName.trim())) {
                                for (CityResponse.ChildrenBeanX.ChildrenBean areaResponse : cityResponse.getChildren()) {
                                    if (areaResponse.getName().trim().equals(areaName.trim())) {
                                        return areaResponse.getCode();
                                    } else if ("市辖区".equals(areaName.trim())) {
                                        return areaResponse.getCode();
                                    }
                                }
                            }
                        }
                    }
                }
                // Area lookups and unknown type values both yield -1.
                return -1;
            default:
                return -1;
        }
    }

    /**
     * Reads the asset line by line and joins the lines without separators, which still gives valid
     * JSON text. The result is then handed to Gson as a List<CityResponse>.
     */
    private void getCityInfo() {
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    this.mContext.getAssets().open("city.json"),"UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line;
            StringBuilder s = new StringBuilder();
            while (true) {
                line = bufReader.readLine();
                if (line == null) {
                    break;
                }
                s.append(line);
            }
            inputReader.close();
            bufReader.close();
            String result = s.toString();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // CityResponse objects rather than plain maps.
            mCityList = new Gson().fromJson(
                    result, new TypeToken<List<CityResponse>>() {
                    }.getType());
        }
        catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

}
