package com.iqiyi.selmeno;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.HashSet;
import java.util.Set;

/**
 * InterflowService's side of the interflow binder, for the apps that log in through this one.
 * Requests answered later (19, 23) carry the caller's InterflowCallback binder and its id; the
 * answer goes to that binder as 20 (id, token; a null token when none is given) or 24 (1 when
 * the caller was authorized, else 0). A binder is held until its finish notice (21) or release.
 */
public class InterflowRequestHandler {

    private final Set<IBinder> callbacks = new HashSet<>();

    /** 17: this app's user: logged in, name and icon, under the keys InterflowHelper's callers read. */
    public void handleQuery(Parcel data, Parcel reply) {
        Bundle info = new Bundle();
        boolean isLogin = PassportManager2.isLogin();
        info.putBoolean("KEY_INFO_ISLOGIN", isLogin);
        if (isLogin) {
            info.putString("KEY_INFO_UNAME", LoginUserUtils.getUserName());
            info.putString("KEY_INFO_UICON", LoginUserUtils.getUserIcon());
        }
        reply.writeBundle(info);
    }

    /** 18: 1 when this app is logged in, so a token can be asked for. */
    public void handleCheck(Parcel data, Parcel reply) {
        reply.writeInt(PassportManager2.isLogin() ? 1 : 0);
    }

    /** 19: a token request; the one-time key from the server goes back to the caller's binder. */
    public void handleNotify(Parcel data) {
        final IBinder callback = data.readStrongBinder();
        final long callbackId = data.readLong();
        if (callback == null) {
            return;
        }
        synchronized (callbacks) {
            callbacks.add(callback);
        }
        InterflowApi.requestOptKey(new OptKeyCallback() {
            @Override
            public void onSuccess(String token) {
                sendToken(callback, callbackId, token);
            }

            @Override
            public void onFail() {
                sendToken(callback, callbackId, null);
            }
        });
    }

    /** 21: the caller's callback is done; it is no longer held. */
    public void handleCallbackFinish(Parcel data) {
        IBinder callback = data.readStrongBinder();
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    /** 22: 1 while the callback in data is still held (its answer not yet finished), else 0. */
    public void handleStatus(Parcel data, Parcel reply) {
        IBinder callback = data.readStrongBinder();
        synchronized (callbacks) {
            reply.writeInt(callbacks.contains(callback) ? 1 : 0);
        }
    }

    /**
     * 23: a caller not yet authorized asks the server to check its signature, as
     * InterflowTransferActivity does for game callers; an accepted one is saved in AuthlistManager.
     */
    public void handleAuthRequest(Parcel data, final String callingPackage) {
        final IBinder callback = data.readStrongBinder();
        if (callback != null) {
            synchronized (callbacks) {
                callbacks.add(callback);
            }
        }
        final String authorization = AuthlistManager.getAuthorization(PassportManager2.getAppContext(), callingPackage);
        InterflowApi.verifyGameSign(callingPackage, authorization, new UserInfoCallback2() {
            @Override
            public void onLoginSuccess() {
                AuthlistManager.saveAuthorization(callingPackage, authorization);
                sendResult(callback, 1);
            }

            @Override
            public void onLoginFailure() {
                sendResult(callback, 0);
            }

            @Override
            public void onLoginError(String code, String msg) {
                sendResult(callback, 0);
            }
        });
    }

    public void release() {
        synchronized (callbacks) {
            callbacks.clear();
        }
    }

    private void sendToken(IBinder callback, long callbackId, String token) {
        Parcel p = Parcel.obtain();
        p.writeLong(callbackId);
        p.writeString(token);
        send(callback, 20, p);
    }

    private void sendResult(IBinder callback, int result) {
        if (callback == null) {
            return;
        }
        Parcel p = Parcel.obtain();
        p.writeInt(result);
        send(callback, 24, p);
    }

    private void send(IBinder callback, int code, Parcel p) {
        try {
            callback.transact(code, p, null, IBinder.FLAG_ONEWAY);
        } catch (Exception e) {
            SdkLogger.logFormatted("InterflowService", "answer %s:%s", code, e.getMessage());
            synchronized (callbacks) {
                callbacks.remove(callback);
            }
        } finally {
            p.recycle();
        }
    }
}
