/*
 * Holds one SupplierCode string with a plain getter and setter; the value stays null until set.
 */
package com.android.sl.restaurant.model.response;

public class OrderDetailResponse {
    private String SupplierCode;

    public String getSupplierCode() {
        return SupplierCode;
    }

    public void setSupplierCode(String supplierCode) {
        SupplierCode = supplierCode;
    }
}
