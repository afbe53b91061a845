/*
 * Wraps a single int, currentItem, which stays zero until setCurrentItem assigns another value.
 */
package com.android.sl.restaurant.common.event;

/*切换fragment*/
public class SwitchFragmentEvent {
    private int currentItem;

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
    }
}
