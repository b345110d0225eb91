/*
 * Keeps the current UserInfo for the process and swaps it in whenever login state changes.
 * loadUser must run first: it records the UserProvider that later saves write to and installs the
 * stored user. updateUser captures the old user, its cookie and whether a logout happened, then
 * replaces and persists the user under a write lock. It then passes the old cookie to LoginManager
 * for web cookie sync. Only when isUserChanged finds a difference does it broadcast the old and
 * new user locally, and it notifies logout if the status left LOGIN.
 */
package com.iqiyi.selmeno;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class UserManager {
    /**
     * Volatile so that threads skipping the synchronized block in getInstance see a fully
     * constructed instance.
     */
    private static volatile UserManager instance;
    /**
     * Initialized during construction, so PassportManager2's application context must be available
     * before the first getInstance call.
     */
    private final LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(PassportManager2.getAppContext());
    /**
     * The write side guards the user assignment in saveUser; the read side is handed out through
     * getReadLock.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private UserInfo user;
    private UserProvider store;

    private UserManager() {
    }

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from creating two instances.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }

        return instance;
    }

    /**
     * Creates an empty UserInfo when none is set, without persisting it and without taking the
     * lock.
     */
    public UserInfo getUser() {
        if (user == null) {
            user = new UserInfo();
        }
        return user;
    }

    /**
     * Remembers the provider for later saves. The loaded user is installed with saveToFile false
     * because it was just read from that same store.
     */
    public UserInfo loadUser(UserProvider store) {
        this.store = store;

        UserInfo user = store.getUser();
        saveUser(user, false);
        return user;
    }

    /**
     * Order matters: the old cookie, the logout condition and isUserChanged all read this.user, so
     * they run before saveUser replaces it. Expects a current user and a store to be set, for
     * example by loadUser. For example, old status LOGIN and new status not LOGIN with a different
     * cookie: the user is saved, cookies are synced, the change is broadcast, and notifyLogout
     * runs.
     */
    public void updateUser(UserInfo newUser, boolean syncCookie) {
        UserInfo oldUser = this.user;
        String oldCk = getCookie(oldUser);
        // The broadcast below passes this.user, which by then is newUser, together with the
        // captured old user.
        boolean needNotifyLogout = (oldUser.getUserStatus() == UserInfo.USER_STATUS.LOGIN) && (newUser.getUserStatus() != UserInfo.USER_STATUS.LOGIN);
        boolean userChanged = isUserChanged(newUser);
        saveUser(newUser, true);
        // Runs whether or not the user changed, so cookie sync always sees the old cookie and the
        // new user.
        LoginManager.getInstance().syncCookiesForH5(oldCk, newUser, syncCookie);
        if (userChanged) {
            sendUserChangedBroadcast(this.user, oldUser);
            // True only when the old status was LOGIN and the new status is not.
            if (needNotifyLogout) {
                LoginManager.getInstance().notifyLogout();
            }
        }
    }

    /**
     * Returns null when either the user or its login response is null.
     */
    private String getCookie(UserInfo user) {
        return user != null && user.getLoginResponse() != null ? user.getLoginResponse().cookie_qencry : null;
    }

    /**
     * Compares the candidate info against the current this.user. Any null login response on either
     * side, including both, counts as a change. String fields then treat null and empty as equal:
     * new uname null with old "" is unchanged, while new "a" with old null is changed.
     */
    private boolean isUserChanged(UserInfo info) {
        if ((info.getLoginResponse() == null && user.getLoginResponse() == null)
                || (info.getLoginResponse() == null && user.getLoginResponse() != null)
                || (user.getLoginResponse() == null && info.getLoginResponse() != null)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().cookie_qencry) ? !TextUtils.isEmpty(user.getLoginResponse().cookie_qencry) : !info.getLoginResponse().cookie_qencry.equals(user.getLoginResponse().cookie_qencry)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().uname) ? !TextUtils.isEmpty(user.getLoginResponse().uname) : !info.getLoginResponse().uname.equals(user.getLoginResponse().uname)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().icon) ? !TextUtils.isEmpty(user.getLoginResponse().icon) : !info.getLoginResponse().icon.equals(user.getLoginResponse().icon)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().gender) ? !TextUtils.isEmpty(user.getLoginResponse().gender) : !info.getLoginResponse().gender.equals(user.getLoginResponse().gender)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().phone) ? !TextUtils.isEmpty(user.getLoginResponse().phone) : !info.getLoginResponse().phone.equals(user.getLoginResponse().phone)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().bind_type) ? !TextUtils.isEmpty(user.getLoginResponse().bind_type) : !info.getLoginResponse().bind_type.equals(user.getLoginResponse().bind_type)) {
            return true;
        }

        // Compared with the != operator rather than equals.
        if (info.getLoginResponse().ugcLiveRecord != user.getLoginResponse().ugcLiveRecord) {
            return true;
        }

        // A null vip on either side, including both, counts as a change, which also ensures the
        // vip field checks below run only when both are non-null; the tennisVip, funVip and
        // sportVip blocks follow the same pattern.
        if ((info.getLoginResponse().vip == null && user.getLoginResponse().vip != null)
                || (user.getLoginResponse().vip == null && info.getLoginResponse().vip != null)
                || (user.getLoginResponse().vip == null && info.getLoginResponse().vip == null)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().vip.status) ? !TextUtils.isEmpty(user.getLoginResponse().vip.status) : !info.getLoginResponse().vip.status.equals(user.getLoginResponse().vip.status)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().vip.v_type) ? !TextUtils.isEmpty(user.getLoginResponse().vip.v_type) : !info.getLoginResponse().vip.v_type.equals(user.getLoginResponse().vip.v_type)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().vip.type) ? !TextUtils.isEmpty(user.getLoginResponse().vip.type) : !info.getLoginResponse().vip.type.equals(user.getLoginResponse().vip.type)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().vip.deadline) ? !TextUtils.isEmpty(user.getLoginResponse().vip.deadline) : !info.getLoginResponse().vip.deadline.equals(user.getLoginResponse().vip.deadline)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().vip.surplus) ? !TextUtils.isEmpty(user.getLoginResponse().vip.surplus) : !info.getLoginResponse().vip.surplus.equals(user.getLoginResponse().vip.surplus)) {
            return true;
        }

        if ((info.getLoginResponse().tennisVip == null && user.getLoginResponse().tennisVip != null)
                || (user.getLoginResponse().tennisVip == null && info.getLoginResponse().tennisVip != null)
                || (user.getLoginResponse().tennisVip == null && info.getLoginResponse().tennisVip == null)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().tennisVip.status) ? !TextUtils.isEmpty(user.getLoginResponse().tennisVip.status) : !info.getLoginResponse().tennisVip.status.equals(user.getLoginResponse().tennisVip.status)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().tennisVip.v_type) ? !TextUtils.isEmpty(user.getLoginResponse().tennisVip.v_type) : !info.getLoginResponse().tennisVip.v_type.equals(user.getLoginResponse().tennisVip.v_type)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().tennisVip.type) ? !TextUtils.isEmpty(user.getLoginResponse().tennisVip.type) : !info.getLoginResponse().tennisVip.type.equals(user.getLoginResponse().tennisVip.type)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().tennisVip.deadline) ? !TextUtils.isEmpty(user.getLoginResponse().tennisVip.deadline) : !info.getLoginResponse().tennisVip.deadline.equals(user.getLoginResponse().tennisVip.deadline)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().tennisVip.surplus) ? !TextUtils.isEmpty(user.getLoginResponse().tennisVip.surplus) : !info.getLoginResponse().tennisVip.surplus.equals(user.getLoginResponse().tennisVip.surplus)) {
            return true;
        }

        if ((info.getLoginResponse().funVip == null && user.getLoginResponse().funVip != null)
                || (user.getLoginResponse().funVip == null && info.getLoginResponse().funVip != null)
                || (user.getLoginResponse().funVip == null && info.getLoginResponse().funVip == null)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().funVip.status) ? !TextUtils.isEmpty(user.getLoginResponse().funVip.status) : !info.getLoginResponse().funVip.status.equals(user.getLoginResponse().funVip.status)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().funVip.v_type) ? !TextUtils.isEmpty(user.getLoginResponse().funVip.v_type) : !info.getLoginResponse().funVip.v_type.equals(user.getLoginResponse().funVip.v_type)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().funVip.type) ? !TextUtils.isEmpty(user.getLoginResponse().funVip.type) : !info.getLoginResponse().funVip.type.equals(user.getLoginResponse().funVip.type)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().funVip.deadline) ? !TextUtils.isEmpty(user.getLoginResponse().funVip.deadline) : !info.getLoginResponse().funVip.deadline.equals(user.getLoginResponse().funVip.deadline)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().funVip.surplus) ? !TextUtils.isEmpty(user.getLoginResponse().funVip.surplus) : !info.getLoginResponse().funVip.surplus.equals(user.getLoginResponse().funVip.surplus)) {
            return true;
        }

        if ((info.getLoginResponse().sportVip == null && user.getLoginResponse().sportVip != null)
                || (user.getLoginResponse().sportVip == null && info.getLoginResponse().sportVip != null)
                || (user.getLoginResponse().sportVip == null && info.getLoginResponse().sportVip == null)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().sportVip.status) ? !TextUtils.isEmpty(user.getLoginResponse().sportVip.status) : !info.getLoginResponse().sportVip.status.equals(user.getLoginResponse().sportVip.status)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().sportVip.v_type) ? !TextUtils.isEmpty(user.getLoginResponse().sportVip.v_type) : !info.getLoginResponse().sportVip.v_type.equals(user.getLoginResponse().sportVip.v_type)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().sportVip.type) ? !TextUtils.isEmpty(user.getLoginResponse().sportVip.type) : !info.getLoginResponse().sportVip.type.equals(user.getLoginResponse().sportVip.type)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().sportVip.deadline) ? !TextUtils.isEmpty(user.getLoginResponse().sportVip.deadline) : !info.getLoginResponse().sportVip.deadline.equals(user.getLoginResponse().sportVip.deadline)) {
            return true;
        }

        if (TextUtils.isEmpty(info.getLoginResponse().sportVip.surplus) ? !TextUtils.isEmpty(user.getLoginResponse().sportVip.surplus) : !info.getLoginResponse().sportVip.surplus.equals(user.getLoginResponse().sportVip.surplus)) {
            return true;
        }

        // Reached only when both responses and all four VIP objects are present and every compared
        // field matches.
        return false;
    }

    /**
     * The lock covers only the assignment; the store write happens after release, so a reader may
     * see the new user before it is persisted. Writing uses the provider recorded by loadUser.
     */
    private void saveUser(UserInfo user, boolean saveToFile) {
        lock.writeLock().lock();
        try {
            this.user = user;
        } finally {
            lock.writeLock().unlock();
        }
        if (saveToFile) {
            store.setUser(this.user);
        }
    }

    /**
     * Lets callers hold off saveUser's assignment while they read; getUser does not take it
     * itself.
     */
    public ReentrantReadWriteLock.ReadLock getReadLock() {
        return lock.readLock();
    }

    /**
     * Sent through LocalBroadcastManager, so only receivers registered with it inside this app
     * process get the change.
     */
    private void sendUserChangedBroadcast(UserInfo newUser, UserInfo lastUser) {
        Intent intent = new Intent("com.iqiyi.passportsdk.ACTION_CURRENT_USER_CHANGED");
        intent.putExtra("com.iqiyi.passportsdk.EXTRA_NEW_USER", newUser);
        intent.putExtra("com.iqiyi.passportsdk.EXTRA_LAST_USER", lastUser);
        broadcaster.sendBroadcast(intent);
    }
}
