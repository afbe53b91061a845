/*
 * Declares JsonUtils as an empty class with no fields or methods.
 */
package com.android.sl.restaurant.wxapi.util;

public class JsonUtils {
}
