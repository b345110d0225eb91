/*
 * Turns a JSON push body into a PushMessage through JsonUtil2 and IQiyiMessageModel. It copies
 * fields from the message and its content object, and converts numeric strings one by one. A
 * failed conversion does not stop the parse: each has its own try block.
 */
package com.iqiyi.selmeno;

import com.iqiyi.selmeno.fgpush.msg.IQiyiMessageModel;
import com.iqiyi.selmeno.fgpush.msg.PushMessage;

public class JsonMessageParser extends MessageParser {

    final String tag = JsonMessageParser.class.getSimpleName();
    @Override
    public PushMessage parse(String body) {
        // Created before parsing, so a body that fails to parse, or lacks a message or content
        // object, still yields a non-null PushMessage with no fields copied and no receive time.
        PushMessage message = new PushMessage();
        IQiyiMessageModel iqiyiMessageModel = JsonUtil2.parseObject(body, IQiyiMessageModel.class);
        if (iqiyiMessageModel != null && iqiyiMessageModel.getMessage() != null
                && iqiyiMessageModel.getMessage().getContentObj() != null) {
            iqiyiMessageModel.getMessage().getContentObj().getContent();
            message.msgId = iqiyiMessageModel.getMessage().getId();
            message.title = iqiyiMessageModel.getMessage().getTitle();
            message.url = iqiyiMessageModel.getMessage().getUrl();
            message.messageText = iqiyiMessageModel.getMessage().getContentObj().getContent();
            message.source = iqiyiMessageModel.getMessage().getSource();
            message.msg_type = iqiyiMessageModel.getMessage().getContentObj().getMsg_type();
            // A null or non-numeric type throws and is only printed, so pageId keeps whatever
            // value PushMessage starts with.
            try {
                message.pageId = Integer.parseInt(iqiyiMessageModel.getMessage().getContentObj().getType());
            } catch (Exception e) {
               e.printStackTrace();
            }

            // Unlike pageId, a bad subType is logged and forced to 0. For example, "2" gives 2 and
            // "abc" gives 0.
            try {
                message.subType =Integer.parseInt(iqiyiMessageModel.getMessage().getContentObj().getSubType());
            } catch (Exception e) {
                DynamicLog.error(tag,"parse subType error use default:0 ;error msg:"+e.getMessage());
                message.subType=0;
            }

            message.channelId = iqiyiMessageModel.getMessage().getContentObj().channelId;
            message.businessId = iqiyiMessageModel.getMessage().getContentObj().businessId;
            message.contentModel = iqiyiMessageModel.getMessage().getContentObj();
            stampReceiveTime(message);

            // Long.parseLong throws NumberFormatException for null as well as for non-numeric
            // text, so a missing qipu id leaves newsId unset.
            try {
                message.newsId = Long.parseLong(iqiyiMessageModel.getMessage().getContentObj().getQipuId());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        return message;
    }
}
