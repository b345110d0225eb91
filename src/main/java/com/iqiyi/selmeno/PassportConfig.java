/*
 * Supplies the passport SDK with this app's identity and device values. Most answers are fixed
 * strings. The rest come from QyContext, DeviceIdV2, CommonParams, LocaleManager,
 * FingerprintHelper, Protect or the fingerprint module. Several getters are aliases: getDeviceId
 * and getUniqueId both end at getQyIdV2, while getUnionApp and getPlatform both return
 * getAppCode's value.
 */
package com.iqiyi.selmeno;

import android.support.v4.util.Pair;

import com.velreren.Protect;

import java.util.Map;

import org.velreren.video.module.fingerprint.exbean.FingerPrintExBean;

/**
 * Sdk相关配置
 */
public class PassportConfig implements SdkConfig {

    @Override
    public String getDeviceId() {
        return getQyIdV2();
    }

    /**
     * Any Throwable from Protect.getQdsc is printed and becomes an empty string, so callers get
     * empty text rather than an exception.
     */
    @Override
    public String getQdsc(String data) {
        String value = "";
        try {
            value = Protect.getQdsc(PassportManager2.getAppContext(), data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return value;
    }

    @Override
    public String getSign(String data) {
        // Returns an empty signature whatever data is passed.
        return "";
    }

    @Override
    public String getFingerPrintId() {
        // Asks the fingerprint module with bean code 101 and casts the reply to String;
        // getFingerPrintDeviceId asks the same module with code 103.
        FingerPrintExBean bean = new FingerPrintExBean(101);
        bean.context = QyContext.appContext;
        return (String) PassportManager.getInstance().getFingerPrintModule().getDataFromModule(bean);
    }

    @Override
    public String getFingerPrintDeviceId() {
        FingerPrintExBean fingerPrintExBean = new FingerPrintExBean(103);
        fingerPrintExBean.context = QyContext.appContext;
        return (String) PassportManager.getInstance().getFingerPrintModule().getDataFromModule(fingerPrintExBean);
    }

    @Override
    public String getPlatformId() {
        return "02023671010000000000";
    }

    @Override
    public String getPublicKey() {
        return "8983556970082806072261113298370959076142893170423488416059191100210358114802049032983889493302173157165863643606239492524847800665553743035328512591065037";
    }

    @Override
    public String getLanguageCode() {
        return LocaleManager.getLanguageCode();
    }

    @Override
    public String getRegion() {
        return "cn";
    }

    @Override
    public String getPlatformTag() {
        return "2_22_238";
    }

    @Override
    public String getImei() {
        return QyContext.getImei(QyContext.appContext);
    }

    @Override
    public String getMacAddress() {
        return QyContext.getMacAddressDefault(QyContext.appContext);
    }

    @Override
    public String getQiyiId() {
        return QyContext.getQiyiIdV2(QyContext.appContext);
    }

    @Override
    public String getQyIdV2() {
        return DeviceIdV2.getQyIdV2(QyContext.appContext);
    }

    @Override
    public Pair<String, String> getSwitchPair() {
        // Both values of the switch pair are "1".
        return Pair.create("1", "1");
    }

    @Override
    public Map<String, String> getCommonParams() {
        return CommonParams.buildCommonParams(QyContext.appContext);
    }

    @Override
    public String getAppCode() {
        return "175";
    }

    @Override
    public String getPlatformCode() {
        return "298";
    }

    @Override
    public String getChannelCode() {
        return "064";
    }

    /**
     * The host gives the passport requests no position, so lat and lon go out empty.
     */
    @Override
    public Pair<String, String> getLocation() {
        return Pair.create("", "");
    }

    @Override
    public String getEnvInfo() {
        return FingerprintHelper.getInstance().getEnvInfo(PassportManager2.getAppContext(), false);
    }

    @Override
    public String getUnionApp() {
        return getAppCode();
    }

    @Override
    public String getUniqueId() {
        // Same value as getDeviceId, which reads DeviceIdV2 through getQyIdV2.
        return getDeviceId();
    }

    @Override
    public String getPlatform() {
        return getAppCode();
    }

    @Override
    public String getAppId() {
        // The package name of the running app, taken from the passport's app context.
        return PassportManager2.getAppContext().getPackageName();
    }

    /**
     * The app has no secret or key of its own with the passport, so auth2 goes out without a
     * secret and the auth cookie is not renewed.
     */
    @Override
    public String getAppSecret() {
        return "";
    }

    @Override
    public String getAppKey() {
        // Empty, like getAppSecret.
        return "";
    }
}
