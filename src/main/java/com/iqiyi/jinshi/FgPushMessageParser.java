/*
 * Turns a JSON push payload into a PushMessage. The outer JSON gives the id, title, content and
 * image, and its exinfo string is parsed again as JSON for its business parameter groups. Those
 * groups are joined into one query string, and the newsId and viewType values are then read back
 * from the Uri that createUri returns. The method returns null when JsonUtil2 yields no model; any
 * later exception is printed and the partly filled result is returned.
 */
package com.iqiyi.jinshi;

import android.net.Uri;
import android.text.TextUtils;

import com.iqiyi.selmeno.JsonUtil2;
import com.iqiyi.selmeno.MessageParser;
import com.iqiyi.selmeno.fgpush.msg.FGMessageModel;
import com.iqiyi.selmeno.fgpush.msg.MessageContentModel;
import com.iqiyi.selmeno.fgpush.msg.PushMessage;

public class FgPushMessageParser extends MessageParser{

    @Override
    public PushMessage parse(String message) {
        FGMessageModel model = JsonUtil2.parseObject(message, FGMessageModel.class);
        if (model == null) {
            return null;
        }

        PushMessage result = new PushMessage();
        try {
            FGMessageModel.MessageEntity entity = model.getMessage();
            FGMessageModel.MessageEntity.BizParamsWrapper wrapper = JsonUtil2.parseObject(entity.getExinfo(), FGMessageModel.MessageEntity.BizParamsWrapper.class);
            FGMessageModel.MessageEntity.BizParamsEntity bizParamsEntity = wrapper.getBiz_params();
            result.msgId = entity.getId();
            result.title = entity.getTitle();
            result.messageText = entity.getContent();
            result.contentModel = new MessageContentModel();
            result.contentModel.setImage(model.getImageUrl());
            // Without business parameters the message is returned with only id, title, text and
            // image set, and originQueryString, newsId and viewType stay unassigned.
            if (bizParamsEntity == null) {
                return result;
            }

            // Starting from the empty string makes the first non-empty group the head of the
            // query, with no leading '&'.
            result.originQueryString = "";
            result.originQueryString = joinQueryParams(result.originQueryString,
                                                       bizParamsEntity.getBiz_dynamic_params());
            result.originQueryString = joinQueryParams(result.originQueryString,
                                                       bizParamsEntity.getBiz_params());
            result.originQueryString = joinQueryParams(result.originQueryString,
                                                       bizParamsEntity.getBiz_extend_params());
            result.originQueryString = joinQueryParams(result.originQueryString,
                                                       bizParamsEntity.getBiz_statistics());
            Uri uri = result.createUri();
            try {
                result.newsId = Long.parseLong(uri.getQueryParameter("newsId"));
            } catch (Exception e) {

            }

            try {
                result.viewType = Long.parseLong(uri.getQueryParameter("viewType"));
            } catch (Exception e) {
                // A missing or non-numeric viewType falls back to 1001, while a bad newsId just
                // leaves that field unassigned.
                result.viewType = 1001L;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Joins two query fragments with '&' and skips an empty or null side: ("", "a=1") gives "a=1",
     * ("a=1", null) gives "a=1", and ("a=1", "b=2") gives "a=1&b=2".
     */
    private String joinQueryParams(String stringBuffer, String appendStr) {
        if (TextUtils.isEmpty(stringBuffer)) {
            return appendStr;
        } else if (TextUtils.isEmpty(appendStr)) {
            return stringBuffer;
        } else {
            return stringBuffer + "&" + appendStr;
        }

    }
}
