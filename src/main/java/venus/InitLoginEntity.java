/*
 * Object tree for one initialization response: a numeric code, a timestamp and a content block.
 * The content block groups identity, user info, update stamps, switches, request timing, library,
 * app info, start-up actions, tips, browser and upgrade settings into nested static classes. The
 * classes only hold data; a JSON deserializer fills them by field name. Each field name, or the
 * name given in its JSONField annotation, must therefore match the payload key. Renaming a field
 * without such an annotation leaves it at its default.
 */
package venus;

import android.support.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

@Keep
public class InitLoginEntity {

    /**
     * Code and timestamp sit beside content at the top level; nothing here checks the code or
     * fixes the timestamp unit.
     */
    public int code;
    public ContentBean content;
    public long timestamp;

    /**
     * Declared static, so each instance is built without an enclosing InitLoginEntity; every
     * nested bean below is static too.
     */
    public static class ContentBean {

        public IdentityBean identity;
        public UsrInfoBean usr_info;
        public UpdateBean update;
        /**
         * switch is a Java keyword, so the field is named switchX and the annotation binds it to
         * the JSON key switch.
         */
        @JSONField(name = "switch")
        public SwitchBean switchX;
        public ReqTimeBean req_time;
        public LibBean lib;
        public AppInfoBean app_info;
        public InitActionBean init_action;
        public UpTipsBean upTipsBean;
        public H5browserBean h5browser;
        public UpIncBean up_inc;
        public UpFullBean up_full;


        public static class UsrInfoBean {

            /**
             * Int fields stay 0 when the payload omits them, which cannot be told apart from an
             * explicit 0.
             */
            public int live_record;
            public String profile;
            public int old_user;
        }

        public static class InitActionBean {

            public AppDlBean app_dl;
            public String ad_interstitial;

            /**
             * Dates stay as raw strings; nothing here parses or compares start_date and end_date.
             */
            @Keep
            public static class AppDlBean {

                public String app_url;
                public String pack_name;
                public String end_date;
                public String pic;
                public String app_name;
                public String start_date;
            }
        }

        public static class LibBean {

            public String kernel;
            public String h5_player;
        }

        public static class UpIncBean {

            /**
             * enable is an int, not a boolean; a missing key leaves it 0.
             */
            public int enable;
        }

        public static class AppInfoBean {

            public int released;
            public String channel_name;
        }

        @Keep
        public static class IdentityBean {

            public String cupid_uid;
            public String qyid;
            public String did;
            public String qyidv2;
        }

        @Keep
        public static class UpFullBean {

            public int type;
            public String msg;
            public int notify_times;
            public String md5;
            public String target_version;
            public String task;
            public String url;

            /**
             * Prints all seven fields, in an order different from their declaration.
             */
            @Override
            public String toString() {
                return "UpFullBean{" +
                        "type=" + type +
                        ", msg='" + msg + '\'' +
                        ", target_version='" + target_version + '\'' +
                        ", url='" + url + '\'' +
                        ", notify_times=" + notify_times +
                        ", md5='" + md5 + '\'' +
                        ", task='" + task + '\'' +
                        '}';
            }
        }

        @Keep
        public static class H5browserBean {

            public String type;
            public String bro_package;
            public String duration;
            public String btn;
            public String url;
            public String img;
            public String limit;
            public String name;
        }

        @Keep
        public static class UpTipsBean {

            public int enable;
            public String releaseUrl;
        }

        @Keep
        public static class ReqTimeBean {

            /**
             * Both times are plain ints with no unit fixed here.
             */
            public int default_step_time;
            public int default_exp_time;
        }

        @Keep
        public static class SwitchBean {

            /**
             * Splits the flags under the switch key into app_behiver and page_ctl blocks.
             */
            public AppBehiverBean app_behiver;
            public PageCtlBean page_ctl;

            @Keep
            public static class AppBehiverBean {

                /**
                 * Every field here is an int except vip_pay_version and silent_dl_app, which stay
                 * strings.
                 */
                public int bighard;
                public int offline_limit_daily;
                public int p2p;
                public int uplog;
                public int qs;
                public String vip_pay_version;
                public int hcdn;
                public int baidu_pay;
                public int uninstall_feedback;
                public int closebig;
                public int log_bi;
                public int push_app;
                public int push_service;
                public int pop_limit;
                public String silent_dl_app;
                public int offline_limit;
                public int mini_pause_ad;
                public int offline_limit_normal;
            }

            @Keep
            public static class PageCtlBean {

                /**
                 * Every field here is an int except second_df_tab, def_tab_tw and show_df_tab,
                 * which stay strings.
                 */
                public int search_color;
                public int paopao_skin;
                public int vip_skin;
                public int local_site;
                public int js_patch;
                public int skin;
                public int read_record;
                public String second_df_tab;
                public String def_tab_tw;
                public int bot_tips;
                public int adfmp;
                public String show_df_tab;
            }
        }

        public static class UpdateBean {

            /**
             * Every field is a long; an absent key leaves 0, so a zero cannot tell a missing entry
             * from a real one.
             */
            public long cache_ticket;
            public long plugin;
            public long android_patch_uptime;
            public long rn_android_patch;
            public long js_patch_uptime;
            public long mymenu;
            public long news_js_patch;
            public long news_android_patch;
            public long feed_back;
            public long rn_js_patch;
            public long paopao_skin;
            public long service_operation;
            public long balloon_tooltips;
            public long skin;
            public long gphone_lib_uptime;
            public long home_menu;
            public long v_config;
            public long find_menu;
            public long bottom_theme;
        }
    }
}
