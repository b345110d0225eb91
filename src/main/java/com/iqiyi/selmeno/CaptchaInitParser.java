/*
 * Turns a captcha-init JSON reply into a CaptchaInitResult whose generic fields are reused as
 * slots, and parse simply delegates to parseCaptchaInit. The reply code is always stored. Only the
 * success code "A00000" leads into the data object; any other code records the reply's msg
 * instead.
 */
package com.iqiyi.selmeno;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaInitParser extends AbstractParser {

    @Override
    public Object parse(JSONObject json) {
        return parseCaptchaInit(json);
    }


    /**
     * CaptchaInitResult is used as a carrier. Title holds code, imageUrl holds captchaType, tags hold
     * availableCaptchaList, and linkUrl, iconUrl, source and channel hold token, secondToken,
     * content and serviceNum. On failure, summary holds msg.
     */
    public CaptchaInitResult parseCaptchaInit(JSONObject captcha) {
        CaptchaInitResult content = new CaptchaInitResult();
        content.setTitle(readString(captcha, "code"));
        if ("A00000".equals(content.getTitle())) {
            JSONObject data = readObject(captcha, "data");
            if (data != null) {
                content.setImageUrl(readString(data, "captchaType"));
                // An element that getString rejects is logged and skipped, so the list keeps the
                // remaining entries in their array order.
                JSONArray tags = readArray(data, "availableCaptchaList");
                content.setTags(new ArrayList<String>());
                for (int i = 0; i < tags.length(); i++) {
                    try {
                        content.getTags().add(tags.getString(i));
                    } catch (JSONException e) {
                        SdkLogger.log("VerifyCenterInitParser ", e.getMessage());
                    }
                }
                // data is rebound to the nested initData object, so the four fields below come
                // from data.initData, not from data itself.
                data = readObject(data, "initData");
                content.setLinkUrl(readString(data, "token"));
                content.setIconUrl(readString(data, "secondToken"));
                content.setSource(readString(data, "content"));
                content.setChannel(readString(data, "serviceNum"));
            }
        } else {
            content.setSummary(readString(captcha, "msg"));
        }
        return content;
    }

}
