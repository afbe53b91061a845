package com.android.sl.restaurant.feature.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 支持ViewPager跟Fragment进行交互的FragmentPagerAdapter
 * 1、Fragment需要实现UpdateAble接口，阅读interface UpdateAble注释
 * 2、调用update(int currentViewPagerPosition)理论上可以刷新任何Fragment以及其自对象
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    private List<String> tagList = new ArrayList<>();

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragmentManager = fm;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Tags are appended in the order instantiateItem runs, not stored by page position.
        tagList.add(makeFragmentName(container.getId(), getItemId(position)));
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Removes only the first matching tag.
        tagList.remove(makeFragmentName(container.getId(), getItemId(position)));
    }

    /**
     * Same tag format FragmentPagerAdapter gives its fragments, e.g. container id 7 and item id 2
     * give "android:switcher:7:2".
     */
    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * position is the pager's; its tag is the one in tagList that ends in the page's item id. A
     * missing fragment, or one that is not UpdateAble, is skipped.
     */
    public void update(int position) {
        Fragment fragment = null;
        for (String tag : tagList) {
            if (tag.endsWith(":" + getItemId(position))) fragment = mFragmentManager.findFragmentByTag(tag);
        }
        if (fragment == null) {
            return;
        }
        if (fragment instanceof UpdateAble) {
            ((UpdateAble) fragment).update();
        }
    }

    public interface UpdateAble {
        /**
         * mAdapter.notifyDataSetChanged()不能刷新FragmentPagerAdapter的适配器的
         * 因为FragmentPagerAdapter的数据已经add在Container中了，除非Fragment重建
         * 默认实现中使用FragmentPagerAdapter的getItemId(int position)的返回的对象
         * 属性跟当前Fragment保存的对象相匹配，来确定当前Fragment是否重建
         * <p>
         * 建议：
         * 1、将Objec成员对象声明在Fragment内部，不要View直接声明，然后把Activity的push
         * 到Objec对应的Listener中
         * 相当于声明一个变量 object，一个长度为pagerSize的数组的List<持有object的Listenenr>，
         * 在update时回调
         * <p>
         * 2、当然你也可以直接逐个替换list_fragment的数据对象，比如到时候你只是想刷新列表中的
         * 一个条目，所有的数据都更新一遍调取子Fragment的处理方法，未免太过于不优美
         */
        void update();
    }
}
