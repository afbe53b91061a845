/*
 * Response whose payload is a single string in data, added to the shared BaseResponse fields.
 */
package com.android.sl.restaurant.model.response;

public class CommonStringResponse extends BaseResponse {
    private String data;

    public String getData() {
        return data;
    }
}
