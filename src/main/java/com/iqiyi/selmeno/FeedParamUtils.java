package com.iqiyi.selmeno;

import android.content.Context;
import android.text.TextUtils;

import com.iqiyi.passportsdkagent.client.PassportUtil;
import com.iqiyi.security.fingerprint.Utils.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import venus.FeedEntity;

/**
 * Builds request parameter maps from a feed entity and maps page-type names to numeric code
 * strings. It also builds an id from the device id, the "r" parameter and the current time.
 */
public class FeedParamUtils {

    /**
     * A null item yields an empty map. The recommend parameters are added last, so they overwrite
     * "r" or "ra" if they contain those keys.
     */
    public static Map<String, String> buildParams(FeedEntity item) {
        if (item == null) return new HashMap();
        Map<String, String> params = new HashMap<>();
        if (item.video != null) {
            params.put("r", item.video.tvId + "");
            // A null or empty bitstream is stored as an empty string rather than left out.
            String ra = TextUtils.isEmpty(item.video.bitstream) ? "" : item.video.bitstream;
            params.put("ra", ra);
        }
        params.putAll(item._getRecommendPbParams());
        return params;
    }

    public static Map<String, String> buildParamsWithFtype(FeedEntity item, String ftype) {
        Map<String, String> params = buildParams(item);
        params.put("ftype",ftype);
        return params;
    }

    /**
     * Example: "profile" gives "4" when the logged-in user's id equals uid and "3" otherwise; a
     * null or empty pageType gives "".
     */
    public static String resolvePageCode(String pageType, String uid) {
        if (!TextUtils.isEmpty(pageType)) {
            // The logged-in user's own profile gets its own code
            if (pageType.equals("profile") && PassportUtil.isLogin() && PassportUtil.getUserId().equals(uid)) {
                return "4";
            }
            return mapPageType(pageType);
        }
        return "";
    }

    public static String mapPageType(String pageType) {
        if (!TextUtils.isEmpty(pageType)) {
            switch (pageType) {
                case "recommend":
                    return "1";
                case "mine":
                    return "2";
                case "profile":
                    return "3";
            }
        }

        // Unknown page types map to an empty string.
        return "";
    }

    public static String generateId(Context context, Map<String, String> params) {
        // Without a context there is no device id, so a random UUID is returned instead.
        if (context == null) {
            return UUID.randomUUID().toString();
        }
        String rpage = "";
        if (params != null) {
            try {
                // When params lacks "r", rpage becomes null and the string concatenation below
                // inserts the text "null".
                rpage = params.get("r");
            } catch (Exception e) {

            }
        }
        return Utils.a(QyContext.getDeviceId(context) + rpage + System.currentTimeMillis());
    }

    public static void handleEvent(MediaInfo info, boolean isFeedRec) {
    }
}
