/*
 * Maps a share platform key to a display name for messages. Unknown keys and null give an empty
 * string. Both Wechat keys share one name, as do both QQ keys.
 */
package com.iqiyi.selmeno;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PlatformNameMapper {

    static Map<String, String> platformNames = new HashMap<>();

    static {
        platformNames.put("QQ", "QQ");
        platformNames.put("Wechat", "微信");
        platformNames.put("WechatMoments", "微信");
        platformNames.put("QZone", "QQ");
        platformNames.put("SinaWeibo", "微博");
    }

    public static String getLocalizedName(String platformName) {
        String name = platformNames.get(platformName);
        return TextUtils.isEmpty(name) ? "" : name;
    }

}
