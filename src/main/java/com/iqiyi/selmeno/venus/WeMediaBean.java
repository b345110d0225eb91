/*
 * Serializable uploader profile with follow state and fan count; @Keep keeps the class and its
 * members through code shrinking.
 */
package com.iqiyi.selmeno.venus;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class WeMediaBean implements Serializable{
    public long uploaderId;
    public String nickName;
    public String brief;
    public boolean followed;
    public String avatarImageUrl;
    public int fansCount;
    public boolean showFollowButton;
}
