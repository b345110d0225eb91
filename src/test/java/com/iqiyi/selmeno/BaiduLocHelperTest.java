/*
 * Checks that a fresh app start, with fine location granted, fills BaiduLocHelper's static
 * latitude and longitude from fixes simulated on the shadowed LocationManager. The start runs
 * first. Both providers are then enabled and each is fed one fix. The test then polls until the
 * latitude appears or the wait runs out.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowLooper;

/** Locating the user: the start's BaiduLocHelper, with the location permission granted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = JSApp.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BaiduLocHelperTest {

    @Test
    public void startLocatesTheUserFromTheProvidersFixes() throws Exception {
        // granted in the system's settings before this start
        InstrumentationRegistry.getInstrumentation().getUiAutomation()
                .grantRuntimePermission("com.iqiyi.selmeno", Manifest.permission.ACCESS_FINE_LOCATION);
        Application app = AppStartTest.freshStart();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both providers get the same fix, so the expected strings hold whichever of the two the
        // helper reads.
        for (String provider : new String[] {LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            shadowOf(manager).setProviderEnabled(provider, true);
            Location fix = new Location(provider);
            fix.setLatitude(30.2741);
            fix.setLongitude(120.1551);
            fix.setTime(System.currentTimeMillis());
            shadowOf(manager).simulateLocation(fix);
        }
        // the helper starts on a worker thread of the start
        for (int i = 0; i < 100 && !"30.2741".equals(BaiduLocHelper.latitude); i++) {
            // The wait is at most 100 rounds of 50 ms, about five seconds. Each round also drains
            // the main looper so callbacks posted there are delivered.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // The fields are compared as strings, so the coordinates must come out as exactly this
        // text.
        assertEquals("30.2741", BaiduLocHelper.latitude);
        assertEquals("120.1551", BaiduLocHelper.longitude);
    }
}
