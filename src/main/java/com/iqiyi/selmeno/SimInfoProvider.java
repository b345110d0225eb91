/*
 * Looks up a last known position, asking the network provider first and the GPS provider second,
 * and returns the first fix it gets as two decimal strings. A provider that fails is logged and
 * skipped, and getSimInfo gives the same result as getLocation.
 */
package com.iqiyi.selmeno;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known position as {latitude, longitude} strings, or two empty strings when
 * none is known or location access is not granted.
 */
public final class SimInfoProvider {

    private static final SimInfoProvider instance = new SimInfoProvider();

    private SimInfoProvider() {
    }

    public static SimInfoProvider getInstance() {
        return instance;
    }

    /**
     * The permission lint is silenced because a missing permission surfaces as the
     * SecurityException caught below.
     */
    @SuppressLint("MissingPermission")
    public String[] getLocation(Context context) {
        if (context != null) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                    try {
                        Location location = manager.getLastKnownLocation(provider);
                        if (location != null) {
                            return new String[]{String.valueOf(location.getLatitude()),
                                    String.valueOf(location.getLongitude())};
                        }
                    } catch (SecurityException | IllegalArgumentException e) {
                        // IllegalArgumentException covers a provider the device doesn't have; in
                        // both cases the loop moves on to the next provider.
                        PingbackLogger.debug("SimInfoProvider", e);
                    }
                }
            }
        }
        return new String[]{"", ""};
    }

    public String[] getSimInfo(Context context) {
        return getLocation(context);
    }
}
