package com.android.sl.restaurant.model.response;

/**
 * data is the id the server created, e.g. the new VipId after register or the new AddressId.
 */
public class CommonResponse extends BaseResponse {
    private int data;

    public int getData() {
        return data;
    }
}
