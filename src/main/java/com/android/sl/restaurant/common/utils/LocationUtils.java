/*
 * startLocation first looks for a last-known fix on the enabled providers and uses the newest one;
 * if none exists it asks each enabled non-passive provider for live updates, and the first fix
 * from any of them wins. resolve geocodes on a new worker thread, and deliver hops back to the
 * main looper. The mRunning flag, read and written on the main thread in deliver, lets through
 * only the first result after startLocation; stopLocation clears it, so a result still in flight
 * is dropped.
 */
package com.android.sl.restaurant.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Locates the device once with the platform LocationManager and turns the fix into province, city
 * and district names with Geocoder. The names reach the listener once, on the main thread; empty
 * names mean no location could be had. Needs ACCESS_COARSE/FINE_LOCATION granted before
 * startLocation.
 */
public class LocationUtils {

    /**
     * Called on the main thread; any part the geocoder did not supply arrives as an empty string,
     * never null.
     */
    public interface ReceiveLocationListener {
        void onReceiveLocation(String province, String city, String district);
    }

    private Context mContext;
    private LocationManager mLocationManager;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ReceiveLocationListener mListener;
    // True from startLocation until the names are delivered or stopLocation is called.
    private boolean mRunning;

    /**
     * One listener is registered with every provider, so a single removeUpdates(this) cancels all
     * of them at once.
     */
    private LocationListener mUpdateListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Updates are removed before geocoding so no further fixes start more worker threads;
            // a fix already queued may still arrive, and deliver drops its duplicate result.
            mLocationManager.removeUpdates(this);
            resolve(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationUtils(Context context) {
        // The application context is kept so this object can outlive the calling activity without
        // holding it.
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(ReceiveLocationListener listener) {
        mListener = listener;
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        // A second call while a lookup runs does nothing, so providers are never registered twice.
        if (mRunning) {
            return;
        }
        mRunning = true;
        // Copied because the passive provider is removed from the list below; getProviders(true)
        // lists only enabled providers.
        List<String> providers = new ArrayList<>(mLocationManager.getProviders(true));
        Location last = null;
        for (String provider : providers) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            // The fix with the latest time wins, e.g. a 10-minute-old gps fix loses to a
            // 1-minute-old network fix; there is no age limit, so an hours-old fix is still used.
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        if (last != null) {
            resolve(last);
            return;
        }
        // The passive provider makes no fixes of its own, so it is left out of the live update
        // requests.
        providers.remove(LocationManager.PASSIVE_PROVIDER);
        if (providers.isEmpty()) {
            // No provider can deliver a fix, so empty names go out at once, still through the
            // main-thread handler.
            deliver("", "", "");
            return;
        }
        for (String provider : providers) {
            // Zero minimum time and distance make the first available fix count; callbacks arrive
            // on the main looper.
            mLocationManager.requestLocationUpdates(provider, 0, 0, mUpdateListener, Looper.getMainLooper());
        }
    }

    public void stopLocation() {
        // Clearing the flag first makes any deliver already posted return without calling the
        // listener.
        mRunning = false;
        mLocationManager.removeUpdates(mUpdateListener);
    }

    //地理编码会访问网络, 放到子线程
    private void resolve(final Location location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These stay empty when the geocoder finds no address or throws.
                String province = "", city = "", district = "";
                try {
                    // Only one address is asked for, with names in the Locale.CHINA locale.
                    List<Address> addresses = new Geocoder(mContext, Locale.CHINA)
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        province = nonNull(address.getAdminArea());
                        city = nonNull(address.getLocality());
                        district = nonNull(address.getSubLocality());
                    }
                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                }
                deliver(province, city, district);
            }
        }).start();
    }

    private void deliver(final String province, final String city, final String district) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only the first delivery after startLocation passes; later ones, or any after
                // stopLocation, are dropped.
                if (!mRunning) {
                    return;
                }
                // Stopping before the callback lets the listener call startLocation again for a
                // fresh lookup.
                stopLocation();
                if (mListener != null) {
                    mListener.onReceiveLocation(province, city, district);
                }
            }
        });
    }

    /**
     * Address getters may return null for parts they do not know.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
