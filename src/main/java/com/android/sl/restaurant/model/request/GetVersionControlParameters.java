/*
 * Holds an app type code, a channel code and a version string; unlike the other classes here, its
 * fields use lower-case names, and nothing reads them back.
 */
package com.android.sl.restaurant.model.request;

public class GetVersionControlParameters {

    private int sysAppType;
    private int appChannel;
    private String appVersion;

    public void setSysAppType(int sysAppType) {
        this.sysAppType = sysAppType;
    }

    public void setAppChannel(int appChannel) {
        this.appChannel = appChannel;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
