// Stand-in for CityPicker (com.lljjcoder), which no registry serves.
package com.lljjcoder.citywheel;

/** How CityPickerView shows itself: whether the screen behind it is dimmed. */
public class CityConfig {
    private final boolean showBackground;

    private CityConfig(Builder builder) {
        showBackground = builder.showBackground;
    }

    public boolean isShowBackground() {
        return showBackground;
    }

    public static class Builder {
        private boolean showBackground = true;

        public Builder showBackground(boolean showBackground) {
            this.showBackground = showBackground;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
