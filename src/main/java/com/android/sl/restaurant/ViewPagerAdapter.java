package com.android.sl.restaurant;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.android.sl.restaurant.feature.base.BaseFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a fixed list of fragments, shown in the order they were added. The refresh hook
 * update(int) comes from BaseFragmentPagerAdapter.
 */
public class ViewPagerAdapter extends BaseFragmentPagerAdapter {

    private final List<Fragment> fragmentList = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * Add every page before the adapter is handed to the ViewPager.
     */
    public void addFragment(Fragment fragment) {
        fragmentList.add(fragment);
    }
}
