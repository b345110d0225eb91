/*
 * Adds caching, audio-only and loop flags plus extra text to MediaInfo.
 */
package com.iqiyi.selmeno;

public class PlayOptions extends MediaInfo {
    public boolean needCache = false;
    public boolean onlyPlayAudio = false;

    public boolean loopPlay = false; // 默认不做循环播放
    public String extraInfo = "";
}
