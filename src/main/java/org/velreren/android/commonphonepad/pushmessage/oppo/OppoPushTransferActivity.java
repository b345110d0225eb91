/*
 * Activity that forwards the PUSH_MSG_EXTRA string of its launching intent, unparsed, to
 * MyOpPushMessageReceiver.sendNotificationMsgClick and then finishes; onCreate and onNewIntent
 * both run the same handler, so each delivery forwards at most once.
 */
package org.velreren.android.commonphonepad.pushmessage.oppo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.iqiyi.selmeno.ImLog;
import com.iqiyi.oppush.receiver.MyOpPushMessageReceiver;

import java.net.URISyntaxException;

/**
 * 通知被点击时启动，取出通知附加信息并转交给 MyOpPushMessageReceiver 处理，随后立即关闭。
 */
public class OppoPushTransferActivity extends Activity {
    private static final String TAG = "OppoPushTransferActivity";

    /**
     * Logs the raw message and passes it through unchanged, so the receiver gets the whole extra
     * string rather than an extracted field.
     */
    private static void handleNotificationMsgJump(Context context, String msg) {
        ImLog.logFormatted(TAG, "收到通知附加消息： ", msg);
        MyOpPushMessageReceiver.sendNotificationMsgClick(context, msg);
    }

    private void handleOppoPushJump() {
        try {
            ImLog.logFormatted(TAG, "handleOppoPushJump intent = ",
                    Intent.parseUri(getIntent().toString(), Intent.URI_INTENT_SCHEME));
            String extra = getIntent().getStringExtra("PUSH_MSG_EXTRA");
            ImLog.logFormatted(TAG, "handleOppoPushJump extra = ", extra);
            // TextUtils.isEmpty skips both a missing and an empty extra, unlike the null-only
            // check in the Huawei counterpart.
            if (!TextUtils.isEmpty(extra)) {
                handleNotificationMsgJump(this, extra);
            }
        } catch (URISyntaxException e) {
            // Exceptions from parseUri or the receiver are only printed, so the activity still
            // reaches finish.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImLog.logTagged(TAG, "onCreate");
        handleOppoPushJump();
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets handleOppoPushJump read this delivery's extras rather
        // than those from the first launch.
        setIntent(intent);
        ImLog.logTagged(TAG, "onNewIntent");
        handleOppoPushJump();

        finish();
    }

    @Override
    protected void onResume() {
        ImLog.logTagged(TAG, "onResume");
        super.onResume();

    }

    @Override
    protected void onPause() {
        ImLog.logTagged(TAG, "onPause");
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        ImLog.logTagged(TAG, "onDestroy");
        super.onDestroy();
    }
}
