/*
 * Fills a pingback with shared parameters taken from the current PingbackContext plus a fresh
 * timestamp, as a filter step that never rejects.
 */
package com.iqiyi.selmeno;

import android.support.annotation.NonNull;

/**
 * 给Pingback添加公共参数。
 *
 */

public class CommonParamsAppender extends AbstractPingbackFilter {

    /**
     * 给Pingback添加公共参数。
     */
    @Override
    public boolean accept(@NonNull Pingback pingback) {
        PingbackContext context = PingbackFacade.getPingbackContext();
        // rn is the wall-clock time at filtering, while stime below is the pingback's own creation
        // time, so the two differ for a pingback filtered after it was created.
        String rn = String.valueOf(System.currentTimeMillis());
        // addParamIfAbsent keeps any value the caller already set for a key, so these values act
        // only as defaults.
        pingback.addParamIfAbsent("p1", context.getPlatformCode())
                .addParamIfAbsent("u", context.getUserId())
                .addParamIfAbsent("pu", context.getPassportUid())
                .addParamIfAbsent("v", context.getAppVersion())
                .addParamIfAbsent("rn", rn)
                .addParamIfAbsent("de", context.getDeviceId())
                .addParamIfAbsent("hu", context.getLoginType())
                .addParamIfAbsent("mkey", context.getMkey())
                .addParamIfAbsent("stime", String.valueOf(pingback.getCreateTime()))
                .addParamIfAbsent("mod", context.getModel())
                .addParamIfAbsent("ua_model", PingbackParameters.getEncodedModel())
                .addParamIfAbsent("qyidv2", context.getQyidV2());
        // Always true, so this filter never drops a pingback.
        return true;
    }
}
