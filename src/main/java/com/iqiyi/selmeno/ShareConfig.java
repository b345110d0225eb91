/*
 * Lazily created holder of platform app ids and keys. Only the Wechat app id has a getter, and
 * WechatLoginHandler reads it.
 */
package com.iqiyi.selmeno;

import android.content.Context;

public class ShareConfig {

    static ShareConfig instance;

    String wechatAppId = "YOUR_WECHAT_APP_ID";
    String qqAppId = "";
    String weiboAppKey = "";
    String redirectUrl = "https://api.weibo.com/oauth2/default.html";

    ShareConfig() {
    }

    public static ShareConfig getInstance() {
        // The first call creates the instance, and later calls return that same one.
        if (instance == null) {
            instance = new ShareConfig();
        }
        return instance;
    }

    /**
     * Called from ShareActivity.onCreate on every launch; the body is empty.
     */
    public void init(Context context) {
    }

    public String getWechatAppId() {
        return wechatAppId;
    }
}
