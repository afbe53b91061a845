/*
 * Lets the user pick a city. It loads a province, city and area tree from the bundled city.json
 * asset, searches it by the typed name, and shows the matches through SearchCityAdapter. The
 * current location arrives as province, city and area intent extras. Tapping that location stores
 * its codes through Utils.setCityCode and returns the city name. That path and an adapter
 * selection both end in returnCity, which sets RESULT_OK with the name under
 * DataManager.SEARCH_CITY and closes the screen.
 */
package com.android.sl.restaurant.feature.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sl.restaurant.R;
import com.android.sl.restaurant.common.utils.DataManager;
import com.android.sl.restaurant.common.utils.GetCityCodeManager;
import com.android.sl.restaurant.common.utils.Utils;
import com.android.sl.restaurant.feature.base.BaseFragmentActivity;
import com.android.sl.restaurant.model.response.CityResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class SearchCityActivity extends BaseFragmentActivity {
    private LinearLayout mCityLayout, mRecyclerViewLayout;
    private TextView mCityTextView, searchTextView;
    private RecyclerView mRecyclerView;
    private SearchCityAdapter mAdapter;
    /**
     * The top level holds provinces. Each province has cities (ChildrenBeanX), and each city has
     * areas (ChildrenBean). The list stays null if reading or parsing the asset fails.
     */
    private List<CityResponse> mCityList;
    private EditText searchEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location);
        // Parses the asset synchronously before the views are wired, so mCityList is filled before
        // the first search can be clicked.
        getCityInfo();
        initializeUI();
        implementUI();
    }

    private void initializeUI() {
        mCityLayout = findViewById(R.id.searchCurrentCityLayout);
        searchEditText = findViewById(R.id.searchEditText);
        searchTextView = findViewById(R.id.searchTextView);
        mCityTextView = findViewById(R.id.currentCityTextView);
        mRecyclerViewLayout = findViewById(R.id.searchRecyclerViewLayout);
        mRecyclerView = findViewById(R.id.searchRecyclerView);
    }

    private void implementUI() {
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String cityName = searchEditText.getText().toString();
                // Empty input is ignored with no message. Otherwise the keyboard is hidden before
                // the results replace the current-city panel.
                if (TextUtils.isEmpty(cityName)) return;
                Utils.takeUpKeyboard(SearchCityActivity.this);
                getCityList(cityName);
            }
        });
        // Any of these may be null if the starting intent omits the extra.
        final String province = getIntent().getStringExtra(DataManager.LOCATION_PROVINCE);
        final String city = getIntent().getStringExtra(DataManager.LOCATION_CITY);
        final String area = getIntent().getStringExtra(DataManager.LOCATION_AREA);
        mCityTextView.setText(city);
        mCityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GetCityCodeManager manager = new GetCityCodeManager(SearchCityActivity.this);
                // Codes are looked up at three depths, with empty strings for the levels a depth
                // does not use; the province code, for example, uses only the province name.
                Utils.setCityCode(manager.getCityCode(province, "", "", DataManager.TYPE_PROVINCE),
                        manager.getCityCode(province, city, "", DataManager.TYPE_CITY),
                        manager.getCityCode(province, city, area, DataManager.TYPE_AREA));
                returnCity(city);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed as both Context and Activity because the adapter starts
        // MainActivity with an animation from it.
        mAdapter = new SearchCityAdapter(this, this);
        mAdapter.setSelectCityListener(new SearchCityAdapter.onSelectCityListener() {
            @Override
            public void onSelectCity(String name) {
                returnCity(name);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Only the name goes back to the caller. Both paths that call this have already stored the
     * codes through Utils.
     */
    private void returnCity(String name) {
        Intent intent = new Intent();
        intent.putExtra(DataManager.SEARCH_CITY, name);
        setResult(RESULT_OK, intent);
        Utils.finishWithAnimation(SearchCityActivity.this);
    }

    private void getCityInfo() {
        try {
            // Lines are joined without their newlines, which Gson does not need to parse the JSON.
            InputStreamReader isr = new InputStreamReader(getAssets().open("city.json"), "UTF-8");
            BufferedReader br = new BufferedReader(isr);
            String line;
            AtomicReference<StringBuilder> builder = new AtomicReference<>(new StringBuilder());
            while ((line = br.readLine()) != null) builder.get().append(line);
            isr.close();
            br.close();
            // AtomicReference.toString returns String.valueOf of the held builder, so this yields
            // the whole file text.
            String city = builder.toString();
            Gson gson = new Gson();
            // The TypeToken keeps the generic List<CityResponse> type, so Gson builds CityResponse
            // elements rather than maps.
            mCityList = gson.fromJson(city, new TypeToken<List<CityResponse>>() {
            }.getType());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a search by the query's last character. A 市 suffix matches a city name exactly, 区 or 县
     * matches an area name exactly, and anything else is a substring match over provinces, cities
     * and areas.
     */
    private void getCityList(String city) {
        if (city == null) {
            Toast.makeText(this, "搜索内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Swaps the current-city panel for the results list before searching, so a search with no
        // match shows an empty list plus a toast.
        mCityLayout.setVisibility(View.GONE);
        mRecyclerViewLayout.setVisibility(View.VISIBLE);
        // Needs at least one character. The search click handler returns early on empty input
        // before calling here.
        String lastChar = city.substring(city.length() - 1);
        mRecyclerView.removeAllViews();
        // Sets the adapter's count to 0, so no earlier rows remain when nothing matches.
        mAdapter.clear();
        boolean isFound = false;
        switch (lastChar) {
            case "市":
                for (int i = 0; i < mCityList.size(); i++) {
                    CityResponse cityResponse = mCityList.get(i);
                    ArrayList<CityResponse.ChildrenBeanX> childrenBeanX = cityResponse.getChildren();
                    for (int j = 0; j < childrenBeanX.size(); j++) {
                        ArrayList<CityResponse.ChildrenBeanX.ChildrenBean> childrenBeans = childrenBeanX.get(j).getChildren();
                        // This is exact equality, so the query must carry the suffix exactly as
                        // the asset stores the name.
                        if (childrenBeanX.get(j).getName().equals(city)) {
                            mAdapter.setCity(cityResponse.getName(), childrenBeanX.get(j).getName(), childrenBeans);
                            isFound = true;
                            break;
                        }
                    }
                    // The inner break leaves only the city loop. This flag also stops the province
                    // loop at the first match.
                    if (isFound) break;
                }
                if (!isFound) {
                    Toast.makeText(this, "当前搜索的城市不存在", Toast.LENGTH_SHORT).show();
                }
                break;
            case "区":
            case "县":
                for (int i = 0; i < mCityList.size(); i++) {
                    CityResponse cityResponse = mCityList.get(i);
                    ArrayList<CityResponse.ChildrenBeanX> childrenBeanX = cityResponse.getChildren();
                    for (int j = 0; j < childrenBeanX.size(); j++) {
                        ArrayList<CityResponse.ChildrenBeanX.ChildrenBean> childrenBeans = childrenBeanX.get(j).getChildren();
                        for (int k = 0; k < childrenBeans.size(); k++) {
                            CityResponse.ChildrenBeanX.ChildrenBean childrenBean = childrenBeans.get(k);
                            if (childrenBeans.get(k).getName().equals(city)) {
                                mAdapter.setArea(cityResponse.getName(), childrenBeanX.get(j).getName(), childrenBean);
                                isFound = true;
                                break;
                            }
                        }
                        if (isFound) break;
                    }
                    if (isFound) break;
                }
                if (!isFound) {
                    Toast.makeText(this, "当前搜索的城市不存在", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // A province match breaks the province loop. City and area matches break only
                // their inner loops, so scanning continues, and each later match calls setCity or
                // setArea again. The adapter therefore shows the last such match reached in file
                // order.
                boolean isCityFound = false, isAreaFound = false;
                for (int i = 0; i < mCityList.size(); i++) {
                    CityResponse cityResponse = mCityList.get(i);
                    ArrayList<CityResponse.ChildrenBeanX> childrenBeanX = cityResponse.getChildren();
                    // A province name match is checked before that province's cities. It lists all
                    // of the province's cities and ends the search.
                    if (cityResponse.getName().contains(city)) {
                        mAdapter.setProvince(cityResponse.getName(), cityResponse.getChildren());
                        isFound = true;
                        break;
                    }
                    for (int j = 0; j < childrenBeanX.size(); j++) {
                        ArrayList<CityResponse.ChildrenBeanX.ChildrenBean> childrenBeans = childrenBeanX.get(j).getChildren();
                        if (childrenBeanX.get(j).getName().contains(city)) {
                            mAdapter.setCity(cityResponse.getName(), childrenBeanX.get(j).getName(), childrenBeans);
                            isCityFound = true;
                            break;
                        }
                        for (int k = 0; k < childrenBeans.size(); k++) {
                            CityResponse.ChildrenBeanX.ChildrenBean childrenBean = childrenBeans.get(k);
                            if (childrenBeans.get(k).getName().contains(city)) {
                                mAdapter.setArea(cityResponse.getName(), childrenBeanX.get(j).getName(), childrenBean);
                                isAreaFound = true;
                                break;
                            }
                        }
                    }
                }
                // The toast appears only when no level matched.
                if (!isFound && !isCityFound && !isAreaFound) {
                    Toast.makeText(this, "当前搜索的城市不存在", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
