/*
 * Filter that rejects actions missing required pingback parameters and keeps the reason for the
 * last rejection.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import java.util.Map;

public class PingbackParamValidator implements PingBackFilter {

    /**
     * Not reset on success, so getReason after a passing check still returns the previous
     * rejection.
     */
    String message = "";

    @Override
    public boolean validate(Action action) {

        if (action == null) {
            return false;
        }
        Map<String, String> map = action.paramBuilder.build();
        // PageAction needs rpage, block and rseat, ShowAction needs rpage and block, and any other
        // action passes.
        if (action instanceof PageAction) {
            if (TextUtils.isEmpty(map.get("rpage")) || TextUtils.isEmpty(map.get("block")) || TextUtils.isEmpty(map.get("rseat"))) {
                message = "参数不完整：rpage,block,rseat均不能为空";
                return false;
            }
        } else if (action instanceof ShowAction) {
            if (TextUtils.isEmpty(map.get("rpage")) || TextUtils.isEmpty(map.get("block"))) {
                message = "参数不完整： rpage,block均不能为空";
                return false;
            }
        }
        return true;
    }

    @Override
    public String getReason() {
        return message;
    }
}
