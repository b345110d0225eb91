/*
 * Public-field bean for an OPPO-channel push message; its msgContent holds a structured
 * MessageContentModel rather than a JSON string.
 */
package com.iqiyi.selmeno.fgpush.msg;

import android.support.annotation.Keep;

/**
 * <p>
 *     OPPO消息解析
 * </p>
 */
@Keep
public class OppoMessageModel {
    public int msgSound;
    public int msgType;
    public long msgId;
    public String msgTitle;
    public String msgAlertBody;
    public String msgUrl;
    public String msgExt;
    public MessageContentModel msgContent;
    public String body;
    public int source;
    public String showStyle;
    public String fc;

}
