// Stand-in for the OPPO push SDK callback base, renamed into the app package (not served).
package com.iqiyi.selmeno;

import java.util.List;

public abstract class PushEventHandler {
    public void onRegister(int responseCode, String registerId) {
    }

    public void onUnregister(int responseCode) {
    }

    public void onGetAliases(int responseCode, List<PushSubscription> list) {
    }

    public void onSetAliases(int responseCode, List<PushSubscription> list) {
    }

    public void onUnsetAliases(int responseCode, List<PushSubscription> list) {
    }

    public void onSetTags(int responseCode, List<PushSubscription> list) {
    }

    public void onUnsetTags(int responseCode, List<PushSubscription> list) {
    }

    public void onGetTags(int responseCode, List<PushSubscription> list) {
    }

    public void onPushStatus(int responseCode, int pushAndNotifySta) {
    }

    public void onNotificationStatus(int responseCode, int status) {
    }

    public void onSetPushTime(int responseCode, String s) {
    }
}
