/*
 * Carries one player request: an Action, the SongInfo it concerns and an int index. All three are
 * public and set once by the constructor, which takes the index first.
 */
package com.iqiyi.jinshi;

import com.iqiyi.selmeno.data.SongInfo;

public class PlayerCommand
{

    public enum Action
    {
        /**
         * 开始播放
         */
        PLAY,

        /**
         * 暂停
         */
        PAUSE,

        /**
         * 播放下一首
         */
        PLAY_NEXT,

        /**
         * 播放上一首
         */
        PLAY_PREVIOUS,

        /**
         * 更新当前播放的歌曲信息
         */
        UPDATE_SONG_INFO
    }

    public Action action;

    public SongInfo songInfo;

    public int index;

    /**
     * No checks are made, so a null action or songInfo and any index value are stored as given.
     */
    public PlayerCommand(int index, Action action, SongInfo songInfo)
    {
        this.action = action;
        this.songInfo = songInfo;
        this.index = index;
    }
}
