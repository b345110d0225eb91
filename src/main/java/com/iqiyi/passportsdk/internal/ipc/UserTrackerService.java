/*
 * onCreate starts listening for the in-process broadcast of a user change, and onBind hands out
 * the stub through which other processes add or remove their callback. The receiver forwards each
 * change to the callbacks registered at that moment. onDestroy stops the listening and kills the
 * list.
 */
package com.iqiyi.passportsdk.internal.ipc;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.content.LocalBroadcastManager;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

/**
 * Lets other processes track the current user: each callback registered through the binder hears
 * every change that UserManager announces in this process, new user first.
 */
public class UserTrackerService extends Service {

    /**
     * RemoteCallbackList keys callbacks by binder and drops them when their process dies.
     */
    private final RemoteCallbackList<IUserTrackerCb> callbacks = new RemoteCallbackList<>();

    private final BroadcastReceiver userChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra comes back as null and is passed on as null.
            UserInfo newUser = intent.getParcelableExtra("com.iqiyi.passportsdk.EXTRA_NEW_USER");
            UserInfo lastUser = intent.getParcelableExtra("com.iqiyi.passportsdk.EXTRA_LAST_USER");
            // beginBroadcast takes a snapshot of the callbacks and must be paired with
            // finishBroadcast; a second begin before the finish throws.
            int count = callbacks.beginBroadcast();
            for (int i = 0; i < count; i++) {
                try {
                    // Each call is a binder transaction into another process, and a failing one
                    // does not stop the rest.
                    callbacks.getBroadcastItem(i).notifyUserChanged(newUser, lastUser);
                } catch (RemoteException e) {
                    // the tracking process is gone; RemoteCallbackList drops it
                }
            }
            callbacks.finishBroadcast();
        }
    };

    private final IUserTracker.Stub binder = new IUserTracker.Stub() {
        @Override
        public void register(IUserTrackerCb callback) {
            callbacks.register(callback);
        }

        @Override
        public void unregister(IUserTrackerCb callback) {
            callbacks.unregister(callback);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // LocalBroadcastManager delivers only intents sent in this process, so only changes
        // announced here reach the trackers.
        LocalBroadcastManager.getInstance(this).registerReceiver(userChangeReceiver,
                new IntentFilter("com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED"));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(userChangeReceiver);
        // kill unregisters every callback and makes later registrations fail.
        callbacks.kill();
        super.onDestroy();
    }
}
