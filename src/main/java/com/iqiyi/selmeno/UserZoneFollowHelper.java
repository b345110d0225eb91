/*
 * Sends follow and unfollow requests for a user and marks each in flight with a static flag, set
 * before the request and cleared in onCompleted. Before GenericCallback handles a result, the uid
 * is stamped onto the response body. The flags are package-visible and shared by every call.
 */
package com.iqiyi.selmeno;

import com.iqiyi.datasource.network.reqapi.UserZoneApi;

public class UserZoneFollowHelper {

    /**
     * Cleared only in onCompleted, so the flag stays true until that callback runs.
     */
    static boolean unfollowing = false;
    static boolean following = false;

    public static void unfollowUser(final int requestCode, final long uid) {
        unfollowing = true;
        NetworkApi.getService(UserZoneApi.class).unfollowUser(uid).subscribe(new GenericCallback(requestCode) {
            @Override
            public void onCompleted() {
                unfollowing = false;
                super.onCompleted();
            }

            @Override
            public void setResult(ApiResult response) {
                // The null checks let an empty or failed response pass through unchanged; a
                // present body must be a FollowUpdateEvent or the cast throws.
                if (null != response && null != response.getResponse() && null != response.getResponse().body()) {
                    FollowUpdateEvent result = (FollowUpdateEvent) response.getResponse().body();
                    // The uid is written into the body before super.setResult, so whatever
                    // GenericCallback delivers already carries it.
                    result.timestamp = uid;
                }
                super.setResult(response);
            }
        });
    }

    public static void followUser(final int requestCode, final long uid) {
        following = true;
        NetworkApi.getService(UserZoneApi.class).followUser(uid).subscribe(new GenericCallback(requestCode) {
            @Override
            public void onCompleted() {
                following = false;
                super.onCompleted();
            }

            @Override
            public void setResult(ApiResult response) {
                // Same stamping as the unfollow path, but the body must be a FollowEvent and the
                // uid goes into followTime.
                if (null != response && null != response.getResponse() && null != response.getResponse().body()) {
                    ((FollowEvent) response.getResponse().body()).followTime = uid;
                }
                super.setResult(response);
            }
        });
    }
}
