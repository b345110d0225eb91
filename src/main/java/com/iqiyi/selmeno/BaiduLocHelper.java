/*
 * Wraps one location client in a lazily created, process-wide helper that keeps the latest fix in
 * two static strings. init builds the instance once and switches it to the background option. It
 * registers a listener that formats each fix into latitude and longitude, and it starts the client
 * when fine location permission is granted. setOption stops a running client before swapping
 * options, so start must be called again afterwards. The constructor and start share one lock, but
 * the static coordinate fields are plain fields written from the listener callback.
 */
package com.iqiyi.selmeno;

import android.Manifest;
import android.content.Context;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.iqiyi.libraries.utils.PermissionUtils;

import java.text.NumberFormat;
import java.util.Locale;

public class BaiduLocHelper {

    /**
     * Volatile so the double-checked test in init sees a fully built helper from any thread.
     */
    private static volatile BaiduLocHelper instance;

    /**
     * Last received latitude as decimal text; it stays "0" until the first callback arrives, and
     * longitude works the same way.
     */
    public static String latitude = "0";
    public static String longitude = "0";

    private LocationClient locationClient = null;
    private LocationClientOption defaultOption;
    private LocationClientOption lastOption;

    private final Object lock = new Object();

    /**
     * The client begins with the default option (two-second scan, address and POI list requested),
     * but init replaces it with the background option before starting.
     */
    public BaiduLocHelper(Context context) {
        synchronized (lock) {
            if (locationClient == null) {
                locationClient = new LocationClient(context);
                locationClient.setLocOption(getDefaultOption());
            }
        }
    }

    public static void init(Context context) {
        /* 利用double-check + synchronized 实现Lazy load */
        if (instance == null) {
            // Only the first call creates the helper. Later contexts are ignored.
            synchronized (BaiduLocHelper.class) {
                if (instance == null) {
                    instance = new BaiduLocHelper(context);
                    // startLocating replaces the option and may already start the client. The
                    // permission check below then calls start again, which does nothing if the
                    // client is running, and it also covers later init calls made after permission
                    // has been granted.
                    instance.startLocating();
                }
            }
        }
        // instance is non-null on every path here, because the block above creates it on the first
        // call.
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            instance.start();
        }
    }

    /**
     * Returns false only for a null listener; registering the same listener twice passes it to the
     * client twice.
     */
    public boolean registerListener(BDLocationListener bdLocationListener) {
        boolean isSuccess = false;
        if (bdLocationListener != null) {
            locationClient.registerLocationListener(bdLocationListener);
            isSuccess = true;
        }
        return isSuccess;
    }

    public boolean setOption(LocationClientOption locationClientOption) {
        boolean isSuccess = false;
        if (locationClientOption != null) {
            // Because the client is stopped first, the new option only takes effect on the next
            // start(); setOption never restarts the client itself.
            if (locationClient.isStarted()) {
                locationClient.stop();
            }
            lastOption = locationClientOption;
            locationClient.setLocOption(locationClientOption);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * Built once and cached, so changes a caller makes to the returned object also change the
     * cached default.
     */
    public LocationClientOption getDefaultOption() {
        if (defaultOption == null) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
            // Scan span is in milliseconds: 1000 * 2 = 2000 ms, one fix every two seconds.
            defaultOption.setScanSpan(1000 * 2);
            defaultOption.setIsNeedAddress(true);
            defaultOption.setIsNeedLocationDescribe(false);
            defaultOption.setNeedDeviceDirect(false);
            defaultOption.setLocationNotify(false);
            defaultOption.setIgnoreKillProcess(true);
            defaultOption.setIsNeedLocationDescribe(true);
            defaultOption.setIsNeedLocationPoiList(true);
            defaultOption.SetIgnoreCacheException(false);
        }
        return defaultOption;
    }

    public LocationClientOption getBackgroundOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
        // 1000 * 60 * 10 = 600000 ms, one fix every ten minutes; address, description and POI list
        // are all turned off.
        int span = 1000 * 60 * 10;
        option.setScanSpan(span);
        option.setIsNeedAddress(false);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(false);
        option.setIgnoreKillProcess(true);
        option.setNeedDeviceDirect(false);
        option.setLocationNotify(false);
        option.setEnableSimulateGps(true);
        return option;
    }

    public void start() {
        synchronized (lock) {
            // The isStarted check makes the repeated start calls from init and startLocating
            // harmless.
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
            }
        }
    }

    /**
     * 设置后台定位参数并注册回调，有定位权限时开始定位
     */
    private void startLocating() {
        // The option is set before the listener is registered and the client started, so the first
        // fixes already use the ten-minute span.
        setOption(getBackgroundOption());
        registerListener(new BDLocationListener() {
            /**
             * 定位结果回调，重写onReceiveLocation方法
             * @param location 定位结果
             */
            @Override
            public void onReceiveLocation(BDLocation location) {
                double lat = location.getLatitude();
                double longt = location.getLongitude();
                NumberFormat numberFormat = NumberFormat.getInstance(Locale.US);
                // Output has no grouping separators and up to 20 fraction digits. The decimal
                // separator is always a dot.
                numberFormat.setGroupingUsed(false);
                numberFormat.setMaximumFractionDigits(20);
                // Trailing zero fractions are dropped: 39.9 becomes "39.9" and 116.0 becomes
                // "116".
                latitude = numberFormat.format(lat);
                longitude = numberFormat.format(longt);
                Log.d("BaiduLocHelper", "onReceiveLocation" + " " + longt + " " + lat);
                // getLocType is logged as the error code; the coordinates above are stored
                // whatever its value.
                Log.d("BaiduLocHelper", "coorType=" + location.getCoorType() + ", errorCode=" + location.getLocType());
            }
        });
        if (PermissionUtils.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            start();
        }
    }
}
