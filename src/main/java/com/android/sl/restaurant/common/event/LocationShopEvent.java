/*
 * Holds one city name as a plain bean; getCity returns null until setCity has run.
 */
package com.android.sl.restaurant.common.event;

/*进货单选择城市后通知品类页*/
public class LocationShopEvent {
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
