/*
 * Supplies the parameter values a pingback provider asks for, with each getter reading device,
 * user, app or network state at call time. Two values are cached in fields after their first
 * non-empty computation: the device eid and the screen resolution. The timestamp and the UUID are
 * new on every call.
 */
package com.iqiyi.jinshi;

import com.iqiyi.selmeno.DeviceInfo2;
import com.iqiyi.selmeno.QyContext;
import com.iqiyi.selmeno.FingerprintProvider;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import com.iqiyi.datasource.network.api.AppConfig;
import com.iqiyi.selmeno.pingback.params.PingbackParamProvider;
import com.iqiyi.libraries.utils.AppUtils;
import com.iqiyi.libraries.utils.DeviceUtils;
import com.iqiyi.libraries.utils.NetworkUtils;
import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.security.fingerprint.Utils.Utils;

import java.util.UUID;

public class PassportPingbackParams extends PingbackParamProvider {

    Context c;
    String deviceEid = "";
    String resolution = "";

    public PassportPingbackParams(Context context) {
        c = context;
    }

    @Override
    public String getU() {
        return QyContext.getDeviceId(c);
    }

    @Override
    public String getPU() {
        return PassportUtil.getUserId();
    }

    @Override
    public String getRN() {
        return String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String getP1() {
        return "2_22_238";
    }

    @Override
    public String getV() {
        return AppUtils.getAppVersionName();
    }

    @Override
    public String getDFP() {
        return FingerprintProvider.getFingerprint();
    }

    @Override
    public String getDE() {
        if (TextUtils.isEmpty(deviceEid)) {
            // The eid is built once from the device id followed by the current millisecond time,
            // passed through Utils.a, and reused while the result is non-empty.
            deviceEid = Utils.a(getU() + System.currentTimeMillis());
        }
        return deviceEid;
    }

    @Override
    public String getOS() {
        return String.valueOf(Build.VERSION.RELEASE);
    }

    @Override
    public String getRE() {
        return getResolution();
    }

    @Override
    public String getMKEY() {
        return AppConfig.MKEY;
    }

    @Override
    public String getNETWORK() {
        return String.valueOf(NetworkUtils.getNetworkType().getMIntValue());
    }

    @Override
    public String getMODEL() {
        return DeviceUtils.getModel();
    }

    @Override
    public String getIsLogin() {
        // Login state is sent as the string "1" or "0".
        return PassportUtil.isLogin() ? "1" : "0";
    }

    @Override
    public String getQYidV2() {
        return DeviceInfo2.getQiyiIdV2(c);
    }

    @Override
    public String newCe() {
        return UUID.randomUUID().toString();
    }

    private String getResolution() {
        // The size is read once from the default display as width*height, for example "1080*1920",
        // and then cached. With a null context the empty string is returned, and the lookup is
        // tried again on the next call.
        if (TextUtils.isEmpty(resolution) && c != null) {
            WindowManager manager = ((WindowManager) c.getSystemService(Context.WINDOW_SERVICE));
            resolution = manager.getDefaultDisplay().getWidth() + "*" + manager.getDefaultDisplay().getHeight();
        }

        return resolution;
    }
}
