/*
 * Holds a fixed list of page fragments for a ViewPager. Callers add fragments in page order with
 * addGoodsDetailFragment, and the pager then asks for each one by position and for the count.
 */
package com.android.sl.restaurant.feature.goodsdetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情
 */
public class GoodsDetailViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> goodsDetailFragmentList = new ArrayList<>();

    GoodsDetailViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Position is the index in insertion order, so a position at or past the count throws
        // IndexOutOfBoundsException.
        return goodsDetailFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return goodsDetailFragmentList.size();
    }

    void addGoodsDetailFragment(Fragment fragment) {
        goodsDetailFragmentList.add(fragment);
    }
}
