/*
 * Bean for the JSON string carried in a push message's content field; IQiyiMessageModel's
 * getContentObj parses into it, and OppoMessageModel and PushMessage hold it directly. Fields keep
 * their initializers unless the mapper overrides them: showInApp starts empty, channelId "69" and
 * businessId "2". expiredAt, channelId, businessId and afterClickDetail are public and read
 * directly; the rest go through accessors.
 */
package com.iqiyi.selmeno.fgpush.msg;

import android.support.annotation.Keep;

/**
 * <p>
 *     推送消息中的Content字段，是一个JSON字符串，格式对应{@link MessageContentModel}
 * </p>
 */
@Keep
public class MessageContentModel {
    String content;
    /**
     * Primitive long, so it reads 0 when absent.
     */
    public long expiredAt;
    String image;
    String type;
    String qipuId;
    String v;
    String extraContent;

    String msg_type;
    String inte_type;

    String showType;
    /**
     * Starts as an empty string rather than null, so reading it never yields null unless a setter
     * or mapper assigns null.
     */
    String showInApp = "";
    /**
     * Same defaults as PushMessage's channelId and businessId.
     */
    public String channelId = "69";
    public String businessId = "2";
    /**
     * Null unless set; PushMessage.getPublishTime reads publish_time through it and falls back
     * when it is null.
     */
    public AfterClickDetail afterClickDetail;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQipuId() {
        return qipuId;
    }

    public void setQipuId(String qipuId) {
        this.qipuId = qipuId;
    }

    public String getV() {
        return v;
    }

    public String getExtraContent() {
        return extraContent;
    }

    public void setExtraContent(String extraContent) {
        this.extraContent = extraContent;
    }

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getShowInApp() {
        return showInApp;
    }

    public void setShowInApp(String showInApp) {
        this.showInApp = showInApp;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    /**
     * Declared after its accessors; field order does not affect them.
     */
    String subType;

    public void setV(String v) {
        this.v = v;
    }

    public String getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(String msg_type) {
        this.msg_type = msg_type;
    }

    public String getInte_type() {
        return inte_type;
    }

    public void setInte_type(String inte_type) {
        this.inte_type = inte_type;
    }

    /**
     * Public-field holder for details attached to the click, read directly by other classes.
     */
    @Keep
    public static class AfterClickDetail {
        public String category;
        public String column_subtitle;
        public String column_title;
        /**
         * Kept as a string; getPublishTime parses it as a long and treats failure as 0.
         */
        public String publish_time; // 发布时间
    }
}
