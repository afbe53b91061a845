// Stand-in for CityPicker (com.lljjcoder), which no registry serves.
package com.lljjcoder.bean;

/** A city picked in CityPickerView, by its name in assets/city.json. */
public class CityBean {
    private final String name;

    public CityBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
