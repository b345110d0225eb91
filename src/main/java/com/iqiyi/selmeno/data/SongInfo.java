/*
 * Serializable record tying a song name, singer name and album picture URL to a FeedEntity.
 */
package com.iqiyi.selmeno.data;

import android.support.annotation.Keep;

import java.io.Serializable;

import venus.FeedEntity;

@Keep
public class SongInfo implements Serializable {
    public String songName;
    public String singerName;
    public String albumPicUrl;
    public FeedEntity feedEntity;
}
