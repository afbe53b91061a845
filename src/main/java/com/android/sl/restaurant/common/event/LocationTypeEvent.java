/*
 * Holds the current city name as a plain bean; getCurrentCity returns null until setCurrentCity
 * has run.
 */
package com.android.sl.restaurant.common.event;

/*品类页定位或选择城市后通知进货单*/
public class LocationTypeEvent {
    private String currentCity;

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }
}
