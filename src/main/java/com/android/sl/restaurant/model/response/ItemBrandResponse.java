/*
 * Wraps a list of brand entries, each an id and a name, on top of whatever BaseResponse adds.
 * Neither level has setters, and getData returns null when no list was filled.
 */
package com.android.sl.restaurant.model.response;

import java.util.List;

public class ItemBrandResponse extends BaseResponse {
    private List<DateBean> data;

    public List<DateBean> getData() {
        return data;
    }

    /**
     * This is a non-static inner class, so each entry can exist only with an enclosing
     * ItemBrandResponse instance.
     */
    public class DateBean {
        private int BrandId;
        private String BrandName;

        public int getBrandId() {
            return BrandId;
        }

        public String getBrandName() {
            return BrandName;
        }
    }

}
