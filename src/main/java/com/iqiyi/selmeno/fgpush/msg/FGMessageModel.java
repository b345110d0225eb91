/*
 * Bean for the JSON format of a pushed message: a nested MessageEntity with title, content, their
 * font formats, jump info and a numeric id, plus top-level loc, style, verCon and imageUrl. @Keep
 * on every class stops shrinking tools from removing or renaming these classes and fields, so a
 * mapper that binds JSON by name keeps working. MessageEntity also declares BizParamsWrapper,
 * which holds a BizParamsEntity with a plugin name and an id. MessageEntity has no field of either
 * type, so they are reached only where code names them directly.
 */
package com.iqiyi.selmeno.fgpush.msg;

import android.support.annotation.Keep;

/**
 * <p>
 *     推送的消息Json格式
 * </p>
 */
@Keep
public class FGMessageModel {
    /**
     * Holds the nested message object; null if the payload or caller never sets it.
     */
    private  MessageEntity message;
    private  String loc;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    private  int style;

    /**
     * Kept as a raw string; nothing here parses it.
     */
    private String  verCon;

    /**
     * Image address stored as given, without checks.
     */
    private  String imageUrl;

    public MessageEntity getMessage() {
        return message;
    }

    public void setMessage(MessageEntity message) {
        this.message = message;
    }

    /**
     * Inner object carrying the visible text and id; its underscored field names such as title_cf
     * are kept as written.
     */
    @Keep
    public static class MessageEntity {
        /**
         * 标题
         */
        private String title;
        /**
         * 文本内容
         */
        private String content;
        /**
         * 标题字体格式
         */
        private String title_cf;
        /**
         * 正文字体格式
         */
        private String content_cf;
        /**
         * 通知跳转携带信息
         */
        private String exinfo;
        /**
         * 通知消息ID
         */
        private long id;

        /**
         * Plain accessor; returns null if the title was never set.
         */
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle_cf() {
            return title_cf;
        }

        public void setTitle_cf(String title_cf) {
            this.title_cf = title_cf;
        }

        public String getContent_cf() {
            return content_cf;
        }

        public void setContent_cf(String content_cf) {
            this.content_cf = content_cf;
        }

        public String getExinfo() {
            return exinfo;
        }

        public void setExinfo(String exinfo) {
            this.exinfo = exinfo;
        }

        /**
         * The id is a long and defaults to 0 when never set.
         */
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        /**
         * Leaf of the business parameters; its biz_params is a String, unlike the BizParamsEntity
         * field of the same name in BizParamsWrapper.
         */
        @Keep
        public static class BizParamsEntity {

            private String biz_params;
            private String biz_statistics;
            private String biz_extend_params;
            /**
             * Primitive int, so it reads 0 when absent.
             */
            private int biz_sub_id;
            /**
             * Stored as a raw string; nothing here parses it.
             */
            private String biz_dynamic_params;

            public String getBiz_params() {
                return biz_params;
            }

            public void setBiz_params(String biz_params) {
                this.biz_params = biz_params;
            }

            public String getBiz_statistics() {
                return biz_statistics;
            }

            public void setBiz_statistics(String biz_statistics) {
                this.biz_statistics = biz_statistics;
            }

            public String getBiz_extend_params() {
                return biz_extend_params;
            }

            public void setBiz_extend_params(String biz_extend_params) {
                this.biz_extend_params = biz_extend_params;
            }

            public int getBiz_sub_id() {
                return biz_sub_id;
            }

            public void setBiz_sub_id(int biz_sub_id) {
                this.biz_sub_id = biz_sub_id;
            }

            public String getBiz_dynamic_params() {
                return biz_dynamic_params;
            }

            public void setBiz_dynamic_params(String biz_dynamic_params) {
                this.biz_dynamic_params = biz_dynamic_params;
            }
        }

        /**
         * Wraps a BizParamsEntity together with a plugin name and a numeric id.
         */
        @Keep
        public static class BizParamsWrapper {

            /**
             * Same name as the String field inside BizParamsEntity, but typed as the whole entity
             * object.
             */
            private BizParamsEntity biz_params;
            private String biz_plugin;
            /**
             * Primitive int, so it reads 0 when absent.
             */
            private int biz_id;

            public BizParamsEntity getBiz_params() {
                return biz_params;
            }

            public void setBiz_params(BizParamsEntity biz_params) {
                this.biz_params = biz_params;
            }

            public String getBiz_plugin() {
                return biz_plugin;
            }

            public void setBiz_plugin(String biz_plugin) {
                this.biz_plugin = biz_plugin;
            }

            public int getBiz_id() {
                return biz_id;
            }

            public void setBiz_id(int biz_id) {
                this.biz_id = biz_id;
            }
        }
    }

    /**
     * Top-level accessors follow; none of them validate or convert their values.
     */
    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getVerCon() {
        return verCon;
    }

    public void setVerCon(String verCon) {
        this.verCon = verCon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
