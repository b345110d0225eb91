/*
 * Starts a Wechat login with the open SDK's SendAuth request, using the app id from ShareConfig.
 * The constructor creates and registers the API object, and startLogin sends a request with
 * userinfo scope. wxApi and callback are static, so the latest handler's values replace earlier
 * ones.
 */
package com.iqiyi.selmeno;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatLoginHandler implements LoginStarter {

    static IWXAPI wxApi;
    static ShareCallback callback;
    String appId;

    public WechatLoginHandler(Context context) {
        appId = ShareConfig.getInstance().getWechatAppId();
        // With an empty app id nothing is created. startLogin then does nothing unless an earlier
        // instance set wxApi.
        if (!TextUtils.isEmpty(appId)) {
            wxApi = WXAPIFactory.createWXAPI(context, appId, true);
            // When the app is missing, a toast is shown and registerApp is skipped, but wxApi
            // stays set and startLogin still sends a request.
            if (!wxApi.isWXAppInstalled()) {
                Toast.makeText(context, "未安装微信", Toast.LENGTH_SHORT).show();
                return;
            }
            wxApi.registerApp(appId);
        }
    }

    @Override public void startLogin(ShareCallback callback) {
        if (wxApi != null) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "lls_engzo_wechat_login";
            wxApi.sendReq(req);
            // The callback is stored only when a request was actually sent.
            WechatLoginHandler.callback = callback;
        }
    }

}
