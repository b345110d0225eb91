/*
 * Receives Weixin SDK callbacks for this activity and splits them between login and share
 * handling. Each intent builds an IWXAPI from the stored app id and lets it dispatch to onReq or
 * onResp, and the activity finishes if dispatch fails or throws. Requests of type 4 hand their
 * message extension to storage, while other requests open the welcome route. Responses of type 1
 * are handled as SendAuth login results and all others as share results. Subclasses supply
 * handleLoginResp and the LoginCallbacks that receive the token login result.
 */
package com.velreren.video.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.selmeno.AccountManager;
import com.iqiyi.selmeno.ApiRequests;
import com.iqiyi.selmeno.AccountBaseActivity;
import com.iqiyi.selmeno.LoginCallbacks;
import com.iqiyi.selmeno.PassportManager2;
import com.iqiyi.selmeno.SdkLogger;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

public abstract class WXEntryActivityAbstract extends AccountBaseActivity implements IWXAPIEventHandler {
    private static final String TAG = "WXEntryActivityAbstract: ";

    public WXEntryActivityAbstract() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent goes down the same path as later intents, so a callback that starts
        // the activity is handled at creation.
        this.onNewIntent(this.getIntent());
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String APP_ID = PassportManager2.getStorage().sdkLogin().getWeixinAppId();
        // A fresh API object is created and registered on every intent, and nothing is kept
        // between calls.
        IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);

        try {
            // When no callback is dispatched nothing else would close the activity, so it finishes
            // here.
            if(!api.handleIntent(intent, this)) {
                this.finish();
            }
        } catch (Exception e) {
            this.finish();
        }

    }

    @Override
    public void onReq(BaseReq req) {
        if(req.getType() != 4) {
            QYIntent e = new QYIntent("iqiyi://router/welcome");
            ActivityRouter.getInstance().start(this, e);
        } else {
            this.goToShowMsg((ShowMessageFromWX.Req)req);
        }

        // finish runs for both request kinds, after the routing or storage call.
        this.finish();
    }

    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
        WXMediaMessage wxMsg = showReq.message;
        PassportManager2.getStorage().handleWeixinShareReq(wxMsg.messageExt);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if(baseResp.getType() == 1) {
            this.handleWeixinLoginResp(baseResp);
        } else {
            this.handleWeixinShareResp(baseResp);
        }

    }

    private void handleWeixinLoginResp(BaseResp baseResp) {
        if(baseResp == null) {
            return;
        }

        // The cast relies on onResp passing only type 1 responses here.
        SendAuth.Resp sendAuthResp = (SendAuth.Resp)baseResp;
        // The auth code is logged only as *** or null, never in plain form.
        SdkLogger.logFormatted(
            "WXEntryActivityAbstract: ",
            "[errCode] = %s , [errStr] = %s , [state] = %s , [code] = %s , [openId] = %s,  [transaction] = %s , [type] = %s",
            new Object[]{
                sendAuthResp.errCode,
                sendAuthResp.errStr,
                sendAuthResp.state,
                sendAuthResp.code == null ? null : "***",
                sendAuthResp.openId,
                sendAuthResp.transaction,
                sendAuthResp.getType()
            });

        AccountManager.Code code = AccountManager.getInstance().getErrorCode();
        if(code != null && code.value == 2) {
            // only the auth code is wanted: hand it back by broadcast
            Intent intent = new Intent("IPassportAction.BroadCast.GET_WX_CODE");
            intent.putExtra("code", sendAuthResp.code);
            LocalBroadcastManager.getInstance(PassportManager2.getAppContext()).sendBroadcast(intent);
            this.finish();
        } else {
            // Every errCode goes to the subclass first, which may finish the activity. Only 0 goes
            // on to show the loading bar and exchange the auth code for a login through the same
            // callback object.
            this.handleLoginResp(sendAuthResp.errCode);
            if(sendAuthResp.errCode == 0) {
                this.getThirdpartyLoginCallback().onSuccess();
                ApiRequests.requestLoginByToken(sendAuthResp.code, this.getThirdpartyLoginCallback());
            }
        }

    }

    private void handleWeixinShareResp(BaseResp baseResp) {
        if(baseResp == null) {
            return;
        }

        // The share result's errCode goes to storage, and then the activity closes.
        PassportManager2.getStorage().handleWeixinShareResp(baseResp.errCode);
        this.finish();
    }

    protected abstract void handleLoginResp(int errCode);

    protected abstract LoginCallbacks getThirdpartyLoginCallback();
}
