/*
 * In-app form of a push message: parsed fields, read flags, a MessageContentModel and the raw
 * content JSON. setPushApp maps a channel key to the push_app code. createUri turns the object
 * into a route Uri through UrlBuilder, skipping fields marked QueryIgnore. getPublishTime returns
 * the first non-zero time from the content's publish_time, then sendTime, then receiveTime.
 */
package com.iqiyi.selmeno.fgpush.msg;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.annotation.Keep;

import com.iqiyi.selmeno.UrlBuilder;
import com.iqiyi.selmeno.WebRouter;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 *     推送消息的POJO类
 * </p>
 */
@Keep
public class PushMessage implements Cloneable {
    @Deprecated public String pingback_act_type;
    
    public long newsId;
    public String msg_type;
    public int subType;
    public long msgId;
    public String title;
    public String messageText;
    public String url;
    public long sendTime;
    public long receiveTime;

    /**
     * Defaults used until a parser overwrites them; push_app starts at 5 before setPushApp runs.
     */
    public long viewType = 1001L;
    public int appId = 0;
    public int pageId = 0;
    public int source;
    public int push_app = 5;
    public String channelId = "69";
    public String businessId = "2";
    public boolean hasRead;
    public boolean listHasRead;
    public boolean appEntryHasRead;

    //msg content model
    @UrlBuilder.QueryIgnore
    public MessageContentModel contentModel = new MessageContentModel();
    public boolean floating = false;
    public int soundFlag; //消息音

    @UrlBuilder.QueryIgnore
    public String messageContentJson; // 消息原始 contentJson

    public String originQueryString;

    /**
     * Per-instance lookup table, excluded from the generated query.
     */
    @UrlBuilder.QueryIgnore
    private Map<String, Integer> pushAppMap;

    /**
     * Table of channel key to push_app code: "4" to 0, "3" to 2, "1" to 5, "2" to 3, "5" to 1.
     */
    public PushMessage() {
        pushAppMap = new HashMap<>();
        pushAppMap.put("4", 0);
        pushAppMap.put("3", 2);
        pushAppMap.put("1", 5);
        pushAppMap.put("2", 3);
        pushAppMap.put("5", 1);
    }

    /**
     * Keys missing from the table, including null, give 6, e.g. "2" gives 3 and "9" gives 6.
     */
    public void setPushApp(String appKey) {
        if (!pushAppMap.containsKey(appKey)) {
            push_app = 6;
        } else {
            push_app = pushAppMap.get(appKey);
        }
    }

    @Override
    public PushMessage clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so contentModel and pushAppMap stay shared with
        // the original; only pingback_act_type gets a new String.
        PushMessage cloned = (PushMessage) super.clone();
        cloned.pingback_act_type = this.pingback_act_type == null ? null : new String(this.pingback_act_type);
        return cloned;
    }

    public Uri createUri() {
        // originQueryString is passed alongside the object to UrlBuilder.
        return UrlBuilder.buildUrl(WebRouter.PUSH_MESSAGE_ROUTE, this, originQueryString);
    }

    @SuppressLint("DigitDetector")
    public long getPublishTime() {
        long publish_time = 0;
        try {
            // Any exception, such as a null afterClickDetail, a null publish_time or non-numeric
            // text, leaves publish_time at 0.
            publish_time = Long.parseLong(contentModel.afterClickDetail.publish_time);
        } catch (Exception e) {

        }

        // Fallback chain: with publish_time "abc", sendTime 0 and receiveTime 1700, the result is
        // 1700; if all three are 0 the result is 0.
        if (publish_time == 0) {
            publish_time = sendTime;
        }

        if (publish_time == 0) {
            publish_time = receiveTime;
        }
        return publish_time;
    }

    public String getInteType() {
        // A null contentModel gives an empty string; otherwise the content's inte_type is returned
        // as is, possibly null.
        return contentModel != null ? contentModel.getInte_type() : "";
    }

}
