/*
 * Shared string constants for pingback fields. Fields declared in an interface are implicitly
 * public static final, so callers read them as PbValues.NAME or inherit them by implementing the
 * interface.
 */
package com.iqiyi.selmeno.pingback.params;

public interface PbValues {

    String RSEAT_FOLLOW = "follow";
    String RSEAT_UNFOLLOW = "unfollow";
    String RSEAT_COLLECT = "collect";
    String RSEAT_CANCEL_COLLECT = "cancel_collect";
    String RSEAT_LIKE = "like";
    String RSEAT_VIDEO_BTN = "video_btn";
    String RSEAT_AUDIO_BTN = "audio_btn";
    String RSEAT_START = "start";
    String RSEAT_STOP = "stop";
    String RSEAT_SHARE = "share";
    String RSEAT_IMAGE = "image";

    String BLOCK_FOLLOW = "follow_area";
    String BLOCK_MAIN = "main_area";

    String LOGIN_DIALOG_BLOCK = "log_in";
    String LOGIN_DIALOG_BLOCK_WECHAT = "log_in_wx";
    String LOGIN_DIALOG_RSEAT_WECHAT = "weixin";

    String SEC_PLAY = "sec_play";

    String RECOMMEND = "recommend";

}
