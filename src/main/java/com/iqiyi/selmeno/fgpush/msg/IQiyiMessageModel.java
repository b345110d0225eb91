/*
 * Bean for the pushed message content JSON: a wrapper holding one MessageEntity whose fields are
 * package-private and reached through getters and setters. The entity's content field is itself a
 * JSON string. getContentObj parses it with JsonUtil2 into a MessageContentModel on first call and
 * caches the result in mContent. A parse failure is printed and leaves mContent null, so the next
 * call tries again and callers must handle a null result.
 */
package com.iqiyi.selmeno.fgpush.msg;

import android.support.annotation.Keep;

import com.iqiyi.selmeno.JsonUtil2;

/**
 * <p>
 *     推送的消息内容JSON
 * </p>
 */
@Keep
public class IQiyiMessageModel {
    /**
     * Package-private, so other classes reach it only through the accessors below.
     */
    MessageEntity message;
    public MessageEntity getMessage() {
        return message;
    }

    public void setMessage(MessageEntity message) {
        this.message = message;
    }

    @Keep
    public static class MessageEntity {

        /**
         * Primitive numeric fields read 0 when never set.
         */
        int source;

        int type;

        String title;

        String fc;

        String content;

        /**
         * Message id kept as a long.
         */
        long id;

        /**
         * Jump URL stored as given.
         */
        String url;

        String ext;

        long t;

        int s_s;

        int s_lc;

        int g;

        int s_t;
        /**
         * content 解析后的对象
         */

        MessageContentModel mContent;

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }


        public long getT() {
            return t;
        }

        public void setT(long t) {
            this.t = t;
        }

        public int getS_s() {
            return s_s;
        }

        public void setS_s(int s_s) {
            this.s_s = s_s;
        }

        public int getS_lc() {
            return s_lc;
        }

        public void setS_lc(int s_lc) {
            this.s_lc = s_lc;
        }

        public int getG() {
            return g;
        }

        public void setG(int g) {
            this.g = g;
        }

        public int getS_t() {
            return s_t;
        }

        public void setS_t(int s_t) {
            this.s_t = s_t;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getFc() {
            return fc;
        }

        public void setFc(String fc) {
            this.fc = fc;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Lazy parse: the first non-null result is cached and returned on later calls without
         * reparsing.
         */
        public MessageContentModel getContentObj() {
            // setContent does not clear mContent, so once parsed, later content changes are not
            // reflected here.
            if (mContent == null) {
                try {
                    // Any exception from parsing is caught below, so the method itself does not
                    // throw.
                    mContent = JsonUtil2.parseObject(content, MessageContentModel.class);
                } catch (Exception e) {
                    // After a failure mContent stays null and the method returns null.
                    e.printStackTrace();
                }
            }
            return mContent;
        }
        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
