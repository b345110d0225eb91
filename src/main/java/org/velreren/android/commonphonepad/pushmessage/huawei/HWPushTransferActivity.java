/*
 * Activity that reads the PUSH_MSG_EXTRA string of its launching intent, pulls a content value out
 * of it as a JSON array, and forwards that to HwPushMessageReceiver.sendNotificationMsgClick; both
 * onCreate and onNewIntent run the same handler and then finish.
 */
package org.velreren.android.commonphonepad.pushmessage.huawei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.iqiyi.hwpush.receiver.HwPushMessageReceiver;
import com.iqiyi.selmeno.ImLog;

import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 通知被点击时启动，取出通知附加信息并转交给 HwPushMessageReceiver 处理，随后立即关闭。
 */
public class HWPushTransferActivity extends Activity {
	private static final String TAG = "HWPushTransferActivity";

	private void handleHuaweiPushJump() {
		try {
			// Logging the intent goes through Intent.parseUri, which can throw URISyntaxException;
			// both catches only print the trace, so such a failure skips reading the extra and
			// forwarding it.
			ImLog.logFormatted(TAG, "handleHuaweiPushJump intent = ",
					Intent.parseUri(getIntent().toString(), Intent.URI_INTENT_SCHEME));
			String extra = getIntent().getStringExtra("PUSH_MSG_EXTRA");
			ImLog.logFormatted(TAG, "handleHuaweiPushJump extra = ", extra);
			if (extra != null) {
				HwPushMessageReceiver.sendNotificationMsgClick(this, parseNotificationClickedMsgContent(extra));
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImLog.logTagged(TAG, "onCreate");
		handleHuaweiPushJump();
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this new intent; without it the handler would reread
		// the extras of the first launch.
		setIntent(intent);
		ImLog.logTagged(TAG, "onNewIntent");
		handleHuaweiPushJump();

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

	private static String parseNotificationClickedMsgContent(String msg) {
		String str = "";
		try {
			JSONArray jsonArray = new JSONArray(msg);
			// Each element overwrites str, so only the last object's content is returned; a null
			// or absent content yields an empty string, and a malformed array or non-object
			// element returns whatever str held before the exception.
			for (int i = 0; i < jsonArray.length(); ++i) {
				if (jsonArray.getJSONObject(i).isNull("content")) {
					str = "";
				} else {
					str = jsonArray.getJSONObject(i).optString("content");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

}
