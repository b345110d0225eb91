/*
 * Serializable description of what a player should load: source url, type, request headers, start
 * position, title and quality level.
 */
package com.iqiyi.selmeno;

import java.io.Serializable;
import java.util.Map;

/**
 * 播放器视频源信息
 */
public class MediaInfo implements Serializable {
    /**
     * 媒体地址链接
     */
    public String url;

    /**
     * 媒体地址类型
     */
    public int type;

    public Map<String, String> headers;

    /**
     * 播放开始的位置
     */
    public long startPosition;

    /**
     * 媒体名称
     */
    public String title;

    /**
     * 视频清晰度档位
     */
    public int quality;
}
