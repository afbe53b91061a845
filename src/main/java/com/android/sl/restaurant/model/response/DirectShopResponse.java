/*
 * Holds four strings about a direct shop, namely order count, product count, name and image, each
 * with a getter and a setter; unlike the other replies here it has no msg, no or data wrapper.
 */
package com.android.sl.restaurant.model.response;

public class DirectShopResponse {

    /**
     * DirectShopOrderCount :
     * DirectShopProductCount :
     * DirectShopName :
     * DirectShopImage :
     */

    private String DirectShopOrderCount;
    /**
     * Both counts are Strings, not numbers, and the sample shows them empty, so callers must parse
     * them and handle an empty value before any arithmetic.
     */
    private String DirectShopProductCount;
    private String DirectShopName;
    private String DirectShopImage;

    public String getDirectShopOrderCount() {
        return DirectShopOrderCount;
    }

    public void setDirectShopOrderCount(String DirectShopOrderCount) {
        this.DirectShopOrderCount = DirectShopOrderCount;
    }

    public String getDirectShopProductCount() {
        return DirectShopProductCount;
    }

    public void setDirectShopProductCount(String DirectShopProductCount) {
        this.DirectShopProductCount = DirectShopProductCount;
    }

    public String getDirectShopName() {
        return DirectShopName;
    }

    public void setDirectShopName(String DirectShopName) {
        this.DirectShopName = DirectShopName;
    }

    public String getDirectShopImage() {
        return DirectShopImage;
    }

    public void setDirectShopImage(String DirectShopImage) {
        this.DirectShopImage = DirectShopImage;
    }
}
