/*
 * Response whose data is a list of goods, each item parsed as a GoodsResponse.
 */
package com.android.sl.restaurant.model.response;

import java.util.ArrayList;

public class GoodsListResponse extends BaseResponse {
    private ArrayList<GoodsResponse> data;

    public ArrayList<GoodsResponse> getData() {
        return data;
    }
}
