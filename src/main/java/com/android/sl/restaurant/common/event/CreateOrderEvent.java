/*
 * Holds one public long, time, which callers can reach directly or through its getter and setter.
 */
package com.android.sl.restaurant.common.event;

public class CreateOrderEvent {

    public long time;

    public void setTime(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
