/*
 * Media account profile: avatar, nickname, uploader id, brief, fan count and follow flags.
 */
package venus;

import android.support.annotation.Keep;

@Keep
public class WeMediaEntity extends BaseEntity {
    public String avatarImageUrl;
    public String nickName;
    public long uploaderId;
    public String brief;
    public int fansCount;
    public boolean followed;
    public boolean showFollowButton;
}
