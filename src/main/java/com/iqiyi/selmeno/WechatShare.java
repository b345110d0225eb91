/*
 * Sends text, image, web page or mini-program shares to WeChat through the open SDK and reports
 * the SDK's response code to a ShareCallback. share stores the callback and the scene, then picks
 * a builder by share type. Each builder wraps its object in a WXMediaMessage inside a
 * SendMessageToWX.Req and passes it to sendRequest. sendRequest runs on a pool thread, decodes the
 * image URL if one is set, adds image and thumbnail data, and sends. Favorite-scene requests are
 * turned into mini-program shares sent to a chat session.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.iqiyi.news.sharelib.model.ShareContent;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.SoftReference;

public class WechatShare implements ShareExtra {

    IWXAPI wxApi;
    Context context;
    String appId;
    /**
     * Held softly, so the callback may be cleared under memory pressure. handleResponse checks
     * both the reference and its referent, and a cleared callback drops the result silently.
     */
    SoftReference<ShareCallback> callback;
    /**
     * Static, so it is shared by every instance and the last share call wins. Before any share it
     * defaults to the timeline scene, so getChannelName returns "WechatMoments".
     */
    static int shareScene;
    static {
        shareScene = SendMessageToWX.Req.WXSceneTimeline;
    }
    static String getChannelName() {
        // Any scene other than timeline, including session and favorite, is reported as "Wechat".
        if (shareScene == SendMessageToWX.Req.WXSceneTimeline) {
            return "WechatMoments";
        } else {
            return "Wechat";
        }
    }

    public WechatShare(Context context) {
        this.context = context;
        appId = ShareConfig.getInstance().getWechatAppId();
        // With an empty app id no API object is created. wxApi stays null, and sendRequest skips
        // sendReq, so shares do nothing.
        if (!TextUtils.isEmpty(appId)) {
            initApi(context);
        }
    }

    void initApi(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        // When WeChat is not installed a toast is shown and the app is not registered, but wxApi
        // is still non-null and sendRequest will still call sendReq.
        if (!wxApi.isWXAppInstalled()) {
            Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
        } else {
            wxApi.registerApp(appId);
        }
    }

    public static boolean isWechatAvailable(Context context) {
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(context, ShareConfig.getInstance().getWechatAppId(), true);
            // Requires WeChat to be installed and its supported API level to be at least the SDK
            // constant. Any exception counts as unavailable.
            return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.INVOICE_AUTH_INSERT_SDK_INT;
        } catch (Exception e) {
        }
        return false;
    }

    void shareText(int shareScene, ShareContent shareObject) {
        // The favorite scene diverts all three share types to shareMiniProgram, which ignores the
        // scene argument.
        if (shareScene == SendMessageToWX.Req.WXSceneFavorite) {
            shareMiniProgram(shareObject);
            return;
        }
        String text = shareObject.text;
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        // 用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ImageUtil.withTimestamp("textshare");
        req.message = msg;
        req.scene = shareScene;

        // 调用api接口发送数据到微信
        sendRequest(shareObject.imageUrl, req);
    }

    void shareImage(int shareScene, ShareContent shareObject) {
        if (shareScene == SendMessageToWX.Req.WXSceneFavorite) {
            shareMiniProgram(shareObject);
            return;
        }
        WXImageObject imgObj = new WXImageObject();
        // Only a non-http value is used as a local file path. An http URL leaves imagePath empty,
        // and sendRequest then builds the image from the decoded bitmap.
        if (!TextUtils.isEmpty(shareObject.imageUrl) && !shareObject.imageUrl.startsWith("http")) {
            imgObj.imagePath = shareObject.imageUrl;
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ImageUtil.withTimestamp("imgshareappdata");
        req.message = msg;
        req.scene = shareScene;

        sendRequest(shareObject.imageUrl, req);
    }

    void shareWebpage(int shareScene, ShareContent shareObject) {
        if (shareScene == SendMessageToWX.Req.WXSceneFavorite) {
            shareMiniProgram(shareObject);
            return;
        }

        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = shareObject.url;

        WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = shareObject.title;
        msg.description = shareObject.text;
        // This thumbnail is replaced in sendRequest whenever imageUrl decodes to a bitmap.
        msg.thumbData = shareObject.thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ImageUtil.withTimestamp("webpage");
        req.message = msg;
        req.scene = shareScene;

        sendRequest(shareObject.imageUrl, req);
    }

    void shareMiniProgram(ShareContent shareObject) {
        WXMiniProgramObject mini = new WXMiniProgramObject();
        mini.webpageUrl = shareObject.url;
        mini.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        mini.userName = "YOUR_MINI_PROGRAM_USERNAME";
        mini.path = "/pages/list/list";
        WXMediaMessage msg = new WXMediaMessage(mini);
        msg.title = shareObject.title;
        msg.description = shareObject.text;
        msg.thumbData = shareObject.thumbData;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = ImageUtil.withTimestamp("miniProgram");
        req.message = msg;
        // The scene is always session whatever channel was asked for. The static shareScene still
        // holds the favorite value, so getChannelName reports "Wechat".
        req.scene = SendMessageToWX.Req.WXSceneSession;

        sendRequest(shareObject.imageUrl, req);
    }

    public void share(ShareContent shareObject, int channel, ShareCallback shareCallback) {
        callback = new SoftReference<>(shareCallback);
        // Written before dispatch so that handleResponse can name the channel later through
        // getChannelName.
        shareScene = channel;
        // Share types other than 1, 2 and 3 send nothing, but the callback and scene are still
        // replaced.
        switch (shareObject.getShareType()) {
            case 1:
                shareText(channel, shareObject);
                break;
            case 2:
                shareImage(channel, shareObject);
                break;
            case 3:
                shareWebpage(channel, shareObject);
                break;
        }
    }

    void sendRequest(final String imageUrl, final SendMessageToWX.Req req) {
        try {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Decoding runs on the pool thread, not the caller's thread. A null or empty
                    // URL skips it, and the request goes out with whatever data the builder set.
                    Bitmap bitmap = !TextUtils.isEmpty(imageUrl) ? BitmapUtil.decodeBitmap(imageUrl) : null;
                    if (bitmap != null) {
                        // Replaces the image object only when no local path was set, which is the
                        // http-URL case from shareImage.
                        if (req.message.mediaObject instanceof WXImageObject && TextUtils.isEmpty(((WXImageObject) req.message.mediaObject).imagePath)) {
                            req.message.mediaObject = new WXImageObject(bitmap);
                        }
                        // The bitmap is scaled to cover 116 by 116 and encoded as PNG. The result
                        // overwrites any thumbData the builder set.
                        req.message.thumbData = ImageUtil.toPngBytes(BitmapUtil.scaleToCover(bitmap, 116, 116));
                    }
                    // Null when the app id was empty at construction, in which case the request is
                    // dropped.
                    if (wxApi != null) {
                        wxApi.sendReq(req);
                    }
                }
            });
        } catch (Throwable e) {
            // Catches only failures in submitting the task. Errors inside run happen on the pool
            // thread and are not caught here.
            e.printStackTrace();
        }
    }

    public void handleResponse(int code) {
        switch (code) {
            case BaseResp.ErrCode.ERR_OK:
                // A success code calls onComplete with the channel name taken from the static
                // scene and a null second argument.
                if (callback != null && callback.get() != null) {
                    callback.get().onComplete(getChannelName(), null);
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (callback != null && callback.get() != null) {
                    callback.get().onSuccess();
                }
                break;
            default:
                // Any other code becomes onError with the code as the message, so code -4 yields a
                // Throwable whose message is "-4".
                if (callback != null && callback.get() != null) {
                    callback.get().onError(new Throwable(String.valueOf(code)));
                }
                break;
        }
    }
}
