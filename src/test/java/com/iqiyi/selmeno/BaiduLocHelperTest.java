package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.iqiyi.libraries.utils.Utils;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BaiduLocHelperTest {

    @Test
    public void startLocatesWithPermissionAndKeepsTheLastFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        Field instance = BaiduLocHelper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null); // made by the app start of an earlier test in this JVM, without the permission
        BaiduLocHelper.init(app);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        shadowOf(manager).simulateLocation(fix);
        ShadowLooper.idleMainLooper();

        assertEquals("31.25", BaiduLocHelper.latitude);
        assertEquals("121.5", BaiduLocHelper.longitude);
    }
}
