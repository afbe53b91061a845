/*
 * Response that adds no fields, so only what BaseResponse defines is read.
 */
package com.android.sl.restaurant.model.response;

public class VerificationCodeResponse extends BaseResponse {
}
