/*
 * Singleton entry point of the push module. init stores the app parameters and a derived token in
 * preferences and installs ChannelPushManager as the channel implementation. setPushType
 * configures each channel's credentials, and startWork/stopWork drive PushTypeUtils. startWork
 * runs on a background thread and checks a volatile stop flag under the instance lock, so a
 * stopWork that takes the lock first prevents the delayed start. The context is held weakly and
 * most methods pass contextRef.get() on, so init or startWork must run before them.
 */
package com.iqiyi.selmeno;

import android.content.Context;

import com.iqiyi.jinshi.HuaweiPushManager;
import com.iqiyi.jinshi.MeizuPushManager;
import com.iqiyi.jinshi.PassportTypes;
import com.iqiyi.pushservice.BasicPushParam;
import com.iqiyi.pushservice.IPush;
import com.iqiyi.pushservice.IPushMessageHandler;
import com.iqiyi.pushservice.PushType;
import com.iqiyi.pushservice.PushTypeUtils;

import java.lang.ref.WeakReference;
import java.util.List;

public enum KPush implements IPush, IPushMessageHandler {
	INSTANCE;

	/**
	 * Weak so the singleton does not keep the context alive; it is replaced on every init and
	 * startWork call.
	 */
	private WeakReference<Context> contextRef = null;
	public BasicPushParam basicPushParam;

	/**
	 * Refreshed from the stored notification setting each time a message is dispatched.
	 */
	private boolean enabled = true;
	/**
	 * Set under the instance lock by stopWork; startWork's thread checks it under the same lock
	 * before starting channels.
	 */
	private volatile boolean stoppedByUser = false;
	/**
	 * In-memory channel list; getPushType falls back to preferences while it is null or empty.
	 */
	private List<PushType> pushTypes;

	@Override
	public void init(Context context, BasicPushParam basicPushParam) {
		ImLog.logLocal("KPush", "push init versionName: v2.4.66 buildDate: 181024-1631");
        this.basicPushParam = basicPushParam;
		contextRef = new WeakReference<>(context);
		if (contextRef.get() == null) {
			return;
		}

		if (basicPushParam != null) {
			// The token is the app id followed by the device id, cut to 64 characters; for
			// example, a 10-character app id plus a 60-character device id gives 70 characters,
			// trimmed to the first 64.
			String imToken = basicPushParam.getAppId() + basicPushParam.getDeviceId();
			if (imToken.length() > 64) {
				imToken = imToken.substring(0, 64);
			}
			PushPrefUtils.setImToken(contextRef.get(), imToken);
			PushPrefUtils.setAppDeviceId(contextRef.get(), basicPushParam.getDeviceId());
			PushPrefUtils.setAppId(contextRef.get(), basicPushParam.getAppId());
			PushPrefUtils.setAppVer(contextRef.get(), basicPushParam.getAppVer());
			PushPrefUtils.setPlatform(contextRef.get(), basicPushParam.getPlatform());
			PushPrefUtils.setBusiness(contextRef.get(), basicPushParam.getBusiness());
		}

		// Installed after preferences are written, so the implementation is in place before
		// PushInitializer runs.
		PushTypeUtils.INSTANCE.setPtImplement(new ChannelPushManager());
        PushInitializer.init(context);
	}

	/**
	 * 设置push类型
	 *
	 * @param pushTypeList PushType列表
	 */
	@Override
	public void setPushType(List<PushType> pushTypeList) {
		pushTypes = pushTypeList;

		// Persisted so getPushType can recover the list from preferences when the in-memory list
		// is empty.
		PushPrefUtils.setPushType(contextRef.get(), pushTypeList);

		// Channels are matched by value(): MI_PUSH and FLYME_PUSH are configured with id and key,
		// and OP_PUSH with key and secret.
		for (PushType pt : pushTypeList) {
			if (pt.value() == PushType.MI_PUSH.value()) {
				// 注册小米推送
				MiPushManager.configure(pt.getId(), pt.getKey());
			} else if (pt.value() == PushType.FLYME_PUSH.value()) {
				// 注册flyme推送
				MeizuPushManager.setAppInfo(pt.getId(), pt.getKey());
			} else if (pt.value() == PushType.OP_PUSH.value()) {
				// 注册oppo推送
				OppoPushManager.configure(pt.getKey(), pt.getSecret());
			} else if (pt.value() == PushType.HW_PUSH.value()) {
				HuaweiPushManager.pausePush();
			} else if (pt.value() == PushType.VIVO_PUSH.value()) {
				VivoPushHelper.reserve();
			}
		}
	}

	/**
	 * 开始push
	 *
	 * @param context 应用上下文
	 */
	@Override
	public void startWork(Context context) {
		ImLog.logTagged("KPush", "enableDebugMode startWork");
		contextRef = new WeakReference<>(context);
		if (contextRef.get() == null) {
			return;
		}
		// Only the main process starts channels; other processes return without clearing the stop
		// flag.
		if (!ProcessUtils3.isMainProcess(contextRef.get())) {
			return;
		}
		ImLog.logTagged("KPush", "gStartWork");
		// Cleared before the thread starts so an earlier stopWork does not block this start; a
		// stopWork that takes the lock before the thread still wins.
		stoppedByUser = false;
		new Thread() {
			public void run() {
				pushTypes = getPushType();
				if (pushTypes == null || pushTypes.size() == 0) {
					ImLog.logTagged("KPush", "gStartWork error type empty");
					return;
				}
				// The lock is shared with stopWork, so starting and stopping the channel services
				// never overlap.
				synchronized (KPush.this) {
					if (stoppedByUser) {
						ImLog.logTagged("KPush", "isStopByUser return");
						// Clearing the list makes the next getPushType reload it from preferences.
						pushTypes = null;
						return;
					}
					PushTypeUtils.INSTANCE.startPushService(contextRef.get(), pushTypes);
				}
			}
		}.start();
	}

	/**
	 * 停止push
	 */
	@Override
	public void stopWork() {
		ImLog.logTagged("KPush", "enableDebugMode stopWork");
		synchronized (this) {
			stoppedByUser = true;
			PushTypeUtils.INSTANCE.stopPushService(contextRef.get());
		}
	}

	/**
	 * 开启调试模式
	 *
	 * @param debugEnabled 是否开启
	 */
	@Override
	public void debuggable(boolean debugEnabled) {
		ImLog.logTagged("KPush", "enableDebugMode debugEnabled = " + debugEnabled);
		ImLog.setEnabled(debugEnabled);
	}

	/**
	 * 是否允许通知栏推送消息提醒
	 *
	 * @param isEnabled 是否允许
	 */
	@Override
	public void enableNotification(boolean isEnabled) {
		ImLog.logTagged("KPush", "enableNotification isEnabled = " + isEnabled);
		PushPrefUtils.setNotificationEnable(contextRef.get(), isEnabled);
	}

	/**
	 * 收到消息时刷新通知开关状态
	 */
	@Override
	public void dispatchMessage(PassportTypes.Base message) {
		// Only the stored notification switch is refreshed; the message contents are not read.
		this.enabled = PushPrefUtils.getNotificationEnable(contextRef.get());
	}

	/**
	 * 获取当前推送channel ids
	 */
	@Override
	public List<PushType> getPushType() {
		// A non-empty in-memory list takes priority; otherwise the list comes from preferences, or
		// null is returned when there is no context.
		if (pushTypes != null && pushTypes.size() > 0) {
			return pushTypes;
		}
		if (contextRef.get() == null) {
			return null;
		}
		return PushPrefUtils.getPushType(contextRef.get());
	}

	@Override
	public void setPECListener(Object peclistener) {
	}

	@Override
	public String getIqiyiToken(Context context) {
		// Reads the token written by init, using the given context rather than contextRef.
		return PushPrefUtils.getImToken(context);
	}


}
