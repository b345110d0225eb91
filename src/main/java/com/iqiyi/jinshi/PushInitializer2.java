/*
 * Starts push through one shared instance. initPushSdk fills a PushParam from the caller's user
 * id, device id, version and enable flag plus fixed values, then passes it to PushContext.init and
 * calls PushContext.startPush, in that order.
 */
package com.iqiyi.jinshi;

import android.content.Context;

import com.iqiyi.selmeno.PushContext;
import com.iqiyi.selmeno.PushParam;

public class PushInitializer2 {

    private static final PushInitializer2 INSTANCE = new PushInitializer2();

    public static PushInitializer2 getInstance() {
        return INSTANCE;
    }

    public void initPushSdk(Context context, String uid, String qiyiid, String version, boolean pushEnable, boolean isInternal) {
        PushParam param = new PushParam();
        param.setAppId(20);
        param.setVersion(version);
        param.setDeviceId(qiyiid);
        param.setPlatform(3);
        param.setOsLanguage("0");
        // pushEnable true sends 1 and false sends 0 as the message switch.
        param.setMsgSwitch(pushEnable ? 1 : 0);
        param.setRegionSwitch(0);
        param.setUid(uid);
        param.setAppName("sns");
        // The token, key, signature and device code fields receive fixed strings that do not
        // depend on the arguments.
        param.setPushToken("PUSH_TOKEN_PLACEHOLDER");
        param.setSessionKey("SESSION_KEY_PLACEHOLDER");
        param.setSignToken("SIGN_TOKEN_PLACEHOLDER");
        param.setUserToken("USER_TOKEN_PLACEHOLDER");
        param.setDeviceCode("DEVICE_CODE_PLACEHOLDER");
        param.setSignSecret("SIGN_SECRET_PLACEHOLDER");

        PushContext.init(context, param, isInternal);
        PushContext.startPush();
    }
}
