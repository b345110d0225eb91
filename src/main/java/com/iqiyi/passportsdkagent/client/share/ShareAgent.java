/*
 * Starts a share by packing the platform name, content fields and extra byte into a Bundle. It
 * launches an activity with SHARE_ACTION, restricted to the caller's own package. The listener
 * passed to share is kept in a static field. IClientPassportCallbackImpl reads it through
 * getPlatformActionListener to report completion, cancel or error. Each share call overwrites it,
 * and nothing here clears it.
 */
package com.iqiyi.passportsdkagent.client.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.iqiyi.selmeno.ShareCallback;
import com.iqiyi.news.sharelib.model.ShareContent;

public class ShareAgent {

    private static final String SHARE_ACTION = "com.iqiyi.selmeno.passport.share";

    private static ShareCallback mPlatformActionListener;

    private static ShareAgent sShareAgent = new ShareAgent();

    private ShareAgent() {
    }

    public static ShareAgent get() {
        return sShareAgent;
    }

    public void share(Context context, @NonNull String platformName, @NonNull ShareContent shareContent, byte extra, ShareCallback platformActionListener) {

        Bundle params = new Bundle();
        params.putString("platformName", platformName);
        params.putString("title", shareContent.title);
        params.putString("content", shareContent.content);
        params.putString("url", shareContent.url);
        params.putString("imagePath", shareContent.imagePath);
        params.putByteArray("imageData", shareContent.imageData);
        params.putInt("shareType", shareContent.getShareType());
        params.putByte("extra", extra);

        Intent intent = new Intent(SHARE_ACTION);
        intent.setPackage(context.getPackageName());
        intent.putExtras(params);
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The listener is stored before the launch, so a result that arrives quickly still finds
        // it.
        mPlatformActionListener = platformActionListener;
        context.startActivity(intent);
    }

    public static ShareCallback getPlatformActionListener() {
        return mPlatformActionListener;
    }
}
