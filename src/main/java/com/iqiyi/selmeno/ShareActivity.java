/*
 * Activity started through launch with a Bundle of share parameters. It validates the platform
 * name and reads title, content, url, image path or bytes, share type and an extra byte. For
 * "Wechat" and "WechatMoments" it hands a ShareContentImage or ShareContentWebpage to a new
 * WechatShare. The callback, the current WechatShare and a soft reference to the running instance
 * are static, so only one share is tracked at a time. The static handleWechatResult can therefore
 * deliver the response and close the screen. Each failure reports through the callback, when one
 * is set, and finishes.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.iqiyi.news.sharelib.model.ShareContentImage;
import com.iqiyi.news.sharelib.model.ShareContentWebpage;

import java.lang.ref.SoftReference;

public class ShareActivity extends FragmentActivity {

    String title;
    String content;
    String url;
    String imagePath;
    int shareType;
    byte[] imageData;
    String platformName;

    byte extra;

    boolean favorite = false;      //是否加入收藏，目前只针对微信

    ShareExtra shareExtra;
    /**
     * Being soft, the reference may be cleared under memory pressure, so handleWechatResult checks
     * both the reference and its referent.
     */
    static SoftReference<Activity> activityRef;
    /**
     * Set by launch or setCallback before the activity starts, and kept after it ends, since
     * onDestroy clears only activityRef.
     */
    static ShareCallback callback;
    static WechatShare wechatShare;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareConfig.getInstance().init(this);
        activityRef = new SoftReference<Activity>(this);
        // Missing extras, an empty platform name and an unavailable platform each report through
        // the callback, if set, and finish before any other extra is read.
        if (getIntent() == null || getIntent().getExtras() == null) {
            if (callback != null) {
                callback.onError(new Throwable("param error!"));
            }
            finish();
            return;
        }
        Bundle extras = getIntent().getExtras();
        platformName = extras.getString("platformName");

        if (TextUtils.isEmpty(platformName)) {
            if (callback != null) {
                callback.onError(new Throwable("param error!"));
            }
            finish();
            return;
        }

        // isPlatformAvailable is false for SinaWeibo, QQ and QZone, so they stop here. The message
        // is built from PlatformNameMapper; unknown names pass this check.
        if (!isPlatformAvailable(platformName)) {
            if (callback != null) {
                callback.onError(new Throwable(String.format("未安装%s", PlatformNameMapper.getLocalizedName(platformName))));
            }
            finish();
            return;
        }

        title = extras.getString("title");
        content = extras.getString("content");
        url = extras.getString("url");
        imagePath = extras.getString("imagePath");
        // Without a shareType the value 3, the webpage share, is used; dispatchShareType also
        // sends any value other than 2 to shareWebpage.
        shareType = extras.getInt("shareType", 3);
        imageData = extras.getByteArray("imageData");
        // getByte gives 0 when "extra" is absent.
        extra = extras.getByte("extra");
        // With no url, the image path becomes the link: a null url and imagePath "/sdcard/a.jpg"
        // share "/sdcard/a.jpg" as url.
        if (TextUtils.isEmpty(url)) {
            url = imagePath;
        }

        dispatchShareType(shareType);

        // Any touch on the window finishes the activity; returning false lets the event carry on.
        getWindow().getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View view, MotionEvent motionEvent) {
                finish();
                return false;
            }
        });
    }

    void dispatchShareType(int shareType) {
        switch (shareType) {
            case 3:
                shareWebpage();
                break;
            case 2:
                shareImage();
                break;
            default:
                shareWebpage();
                break;
        }
    }

    void shareImage() {
        if (TextUtils.equals(platformName, "QQ")) {

        } else if (TextUtils.equals(platformName, "QZone")) {

        } else if (TextUtils.equals(platformName, "SinaWeibo")) {
            // Prepends the tag string to content, or makes it the whole content when content is
            // empty.
            if (TextUtils.isEmpty(content)) {
                content = "#锦视#";
            } else {
                content = "#锦视#" + content;
            }

        } else if (TextUtils.equals(platformName, "Wechat")) {
            // A new WechatShare replaces the static one, so handleWechatResult reaches the share
            // just started.
            wechatShare = new WechatShare(this);
            wechatShare.share(new ShareContentImage(imagePath), favorite ? 2 : 0, callback);
        } else if (TextUtils.equals(platformName, "WechatMoments")) {
            wechatShare = new WechatShare(this);
            wechatShare.share(new ShareContentImage(imagePath), 1, callback);
        }
    }

    void shareWebpage() {
        if (TextUtils.equals(platformName, "QQ")) {

        } else if (TextUtils.equals(platformName, "QZone")) {

        } else if (TextUtils.equals(platformName, "SinaWeibo")) {

        } else if (TextUtils.equals(platformName, "Wechat")) {
            wechatShare = new WechatShare(this);
            wechatShare.share(new ShareContentWebpage(title, content, url, imagePath, imageData), favorite
                    ? 2
                    : 0, callback);
        } else if (TextUtils.equals(platformName, "WechatMoments")) {
            wechatShare = new WechatShare(this);
            wechatShare.share(new ShareContentWebpage(title, content, url, imagePath, imageData), 1, callback);
        }
    }

    @Override public void onStop() {
        super.onStop();
        // Finishing on stop for the Wechat platforms means their result comes back through the
        // static handleWechatResult, not through this instance.
        if (TextUtils.equals(platformName, "Wechat") || TextUtils.equals(platformName, "WechatMoments")) {
            finish();
        }
    }

    @Override public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public static void launch(Context context, Bundle bundle, ShareCallback shareCallback) {
        // The callback is stored before the activity starts, so onCreate can report early errors
        // through it.
        ShareActivity.callback = shareCallback;
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtras(bundle);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void setCallback(ShareCallback shareCallback) {
        ShareActivity.callback = shareCallback;
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    public void onWeiboShared() {
        if (callback != null) {
            // Reports SinaWeibo completion with a null error map, then finishes.
            callback.onComplete("SinaWeibo", null);
        }
        finish();
    }

    public void onShareSuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
        finish();
    }

    public void onShareError() {
        if (callback != null) {
            // The Throwable carries no message.
            callback.onError(new Throwable());
        }
        finish();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Clears the static reference; callback and wechatShare stay set after the activity ends.
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
    }

    boolean isPlatformAvailable(String platformName) {
        if ("SinaWeibo".equals(platformName)) {
            return false;
        } else if ("Wechat".equals(platformName) || "WechatMoments".equals(platformName)) {
            return WechatShare.isWechatAvailable(this);
        } else if ("QQ".equals(platformName) || "QZone".equals(platformName)) {
            return false;
        }
        return true;
    }

    /**
     * If no share has started, wechatShare is null. The exception is caught and printed, and the
     * activity is not finished by this call.
     */
    public static void handleWechatResult(int errCode) {
        try {
            wechatShare.handleResponse(errCode);
            // The isFinishing check skips finish when the activity has already finished itself,
            // for example in onStop.
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                activityRef.get().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
