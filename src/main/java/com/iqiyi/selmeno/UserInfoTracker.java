/*
 * Watches for changes of the current user and forwards each change, with the new and previous
 * UserInfo, to one LoginStateManager listener. Construction starts tracking at once: in local mode
 * it registers a local broadcast receiver for the user-changed action, otherwise it binds
 * UserTrackerService and registers an IPC callback once connected. The tracking flag keeps start
 * and unregister from running twice, and unregister undoes whichever path the current mode
 * selects.
 */
package com.iqiyi.selmeno;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.passportsdk.internal.ipc.IUserTracker;
import com.iqiyi.passportsdk.internal.ipc.IUserTrackerCb;
import com.iqiyi.passportsdk.internal.ipc.UserTrackerService;
import com.iqiyi.passportsdkagent.client.model.UserInfo;

public class UserInfoTracker implements LoginStateManager.Registration {

	private BroadcastReceiver userChangeReceiver;
	private LocalBroadcastManager localBroadcastManager;
	private IUserTracker userTracker;
	private ServiceConnection serviceConnection;
	private LoginStateManager.Listener listener;

	private boolean tracking = false;

	public UserInfoTracker() {
		startTracking();
	}

	/**
	 * Replaces any earlier listener rather than adding one; changes that arrive before a listener
	 * is set are dropped by notifyUserChanged.
	 */
	@Override
	public void addListener(LoginStateManager.Listener listener) {
		this.listener = listener;
	}

	protected void notifyUserChanged(UserInfo newUser, UserInfo lastUser) {
		if(listener != null) {
			listener.onUserInfoChanged(newUser, lastUser);
		}
	}

	private void startTracking() {
		if(tracking) return;
		if(PassportManager2.isLocalModeEnabled()) {
			registerLocalReceiver();
		} else {
			bindTrackerService();
		}
		tracking = true;
	}

	@Override
	public void unregister() {
		if(!tracking) return;
		if(PassportManager2.isLocalModeEnabled()) {
			localBroadcastManager.unregisterReceiver(userChangeReceiver);
		} else {
			unbindTrackerService();
		}
		tracking = false;
	}

	/**
	 * Remote calls arrive on a binder thread, so each change is posted to the main looper before
	 * reaching the listener, matching the local broadcast path, which LocalBroadcastManager
	 * delivers on the main thread.
	 */
	private IUserTrackerCb.Stub trackerCallback = new IUserTrackerCb.Stub() {
		@Override
		public void notifyUserChanged(final UserInfo newUser, final UserInfo lastUser) throws RemoteException {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					UserInfoTracker.this.notifyUserChanged(newUser, lastUser);
				}
			});
		}
	};

	private void registerLocalReceiver() {
		userChangeReceiver = new UserChangedReceiver();
		localBroadcastManager = LocalBroadcastManager.getInstance(PassportManager2.getAppContext());
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED");
		localBroadcastManager.registerReceiver(userChangeReceiver, filter);
	}

	private void bindTrackerService() {
		Intent intent = new Intent(PassportManager2.getAppContext(), UserTrackerService.class);
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				userTracker = IUserTracker.Stub.asInterface(service);
				try {
					userTracker.register(trackerCallback);
				} catch (RemoteException e) {
					SdkLogger.logFormatted("UserTracker", "iUserTracker.startTracking:%s", e.getMessage());
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				userTracker = null;
				unregister();
			}
		};

		// Bind errors are logged and not rethrown, so the constructor does not fail here.
		try {
			PassportManager2.getAppContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			SdkLogger.logFormatted("UserTracker", "bindService:%s", e.getMessage());
		}
	}

	private void unbindTrackerService() {
		if(userTracker != null) {
			try {
				userTracker.unregister(trackerCallback);
			} catch (RemoteException e) {
				SdkLogger.logFormatted("UserTracker", "iUserTracker.stopTracking:%s", e.getMessage());
			}
		}
		if(serviceConnection != null) {
			PassportManager2.getAppContext().unbindService(serviceConnection);
		}
	}

	class UserChangedReceiver extends BroadcastReceiver {

		private UserChangedReceiver() {}

		@Override
		public void onReceive(final Context context, Intent intent) {
			// Both users come from parcelable extras; getParcelableExtra returns null for an extra
			// the sender left out, so the listener may receive null for either.
			if("com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED".equals(intent.getAction())) {
				UserInfo newUser = intent.getParcelableExtra("com.iqiyi.passportsdk.EXTRA_NEW_USER");
				UserInfo lastUser = intent.getParcelableExtra("com.iqiyi.passportsdk.EXTRA_LAST_USER");
				notifyUserChanged(newUser, lastUser);
			}
		}
	}

}
