/*
 * A read-only msg/no envelope around a list of quotation rows, each holding an item name, ItemPec
 * and a sales price, all Strings. There are no setters, so values come only from direct field
 * writes.
 */
package com.android.sl.restaurant.model.response;

import java.util.ArrayList;

public class SupplierQuotationResponse {

    private String msg;
    private String no;
    private ArrayList<DateBean> data;

    public ArrayList<DateBean> getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public String getNo() {
        return no;
    }

    public class DateBean {

        private String ItemName;
        private String ItemPec;
        /**
         * A String, unlike the double prices in GoodsResponse, so numeric use needs
         * Double.parseDouble, which throws NumberFormatException on text such as "abc".
         */
        private String SalesPrice;

        public String getItemName() {
            return ItemName;
        }

        public String getItemPec() {
            return ItemPec;
        }

        public String getSalesPrice() {
            return SalesPrice;
        }
    }
}
