/*
 * Bundles four values for whoever receives it: an int flag, a list of category beans from
 * MainResponse, and two int category ids, each with a plain getter and setter. The three ints
 * start at zero and the list starts at null until a setter is called.
 */
package com.android.sl.restaurant.common.event;

import com.android.sl.restaurant.model.response.MainResponse;

import java.util.List;

public class TypeEvent {
    private int flag;
    /**
     * The setter stores the caller's list reference, not a copy, so later changes to that list
     * show up through the getter.
     */
    private List<MainResponse.DataBean.SLCategoryListBean> slCategoryListBeans;
    private int currentCateId ;
    private int currentFirstCateId;

    public List<MainResponse.DataBean.SLCategoryListBean> getSlCategoryListBeans() {
        return slCategoryListBeans;
    }

    public void setSlCategoryListBeans(List<MainResponse.DataBean.SLCategoryListBean> slCategoryListBeans) {
        this.slCategoryListBeans = slCategoryListBeans;
    }

    public int getcurrentCateId() {
        return currentCateId;
    }

    public void setcurrentCateId(int currentCateId) {
        this.currentCateId = currentCateId;
    }

    public int getcurrentFirstCateId() {
        return currentFirstCateId;
    }

    public void setcurrentFirstCateId(int currentFirstCateId) {
        this.currentFirstCateId = currentFirstCateId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
