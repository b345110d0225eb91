/*
 * Local end of a CallbackAidl: a binder stub that another process calls with an IPCResponse, which
 * it unpacks for a ResultCallback. The value that hasParcelable selects is passed on, and a null
 * response is passed on as null.
 */
package org.velreren.video.module.icommunication.ipc.aidl;

import android.os.RemoteException;

import com.iqiyi.selmeno.ResultCallback;

import org.velreren.video.module.icommunication.ipc.IPCResponse;

public class AidlCallBack<V> extends CallbackAidl.Stub {

    private ResultCallback<V> callback;

    public AidlCallBack() {
    }

    public AidlCallBack(ResultCallback<V> callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(IPCResponse response) throws RemoteException {
        // An instance made with the no-argument constructor has no callback, so it drops every
        // result it receives.
        if (callback == null) return;
        if (response != null) {
            // The cast to V is unchecked, so a type mismatch only shows where the callback uses
            // the value.
            callback.onSuccess(response.hasParcelable() ? (V) response.getParcelable() : (V) response.getSerializable());
        } else {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onFailure(IPCResponse response) throws RemoteException {
        if (callback == null) return;
        if (response != null) {
            callback.onFail(response.hasParcelable() ? response.getParcelable() : response.getSerializable());
        } else {
            callback.onFail(null);
        }

    }
}
