/*
 * A Binder that works in one of two modes. Built around another binder, it forwards every
 * transaction to that binder. Otherwise it receives one result from a peer and then ends the
 * exchange: code 24 gives the parcel to the handler as a result, and code 20 gives it as a token
 * tied to callbackId. After any code it tells the peer, with a one-way transaction 21, that this
 * callback is done, and then it unbinds the service connection. addListener sets the token
 * callback on that same handler, so it has to run before the transaction arrives.
 */
package com.iqiyi.passportsdk.interflow.core;

import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.selmeno.InterflowHandler;
import com.iqiyi.selmeno.PassportManager2;
import com.iqiyi.selmeno.SdkLogger;
import com.iqiyi.selmeno.TokenCallback;

public class InterflowCallback extends Binder implements IInterface {

    private IBinder remote;
    private IBinder remoteBinder;
    private long callbackId;
    private InterflowHandler helper = new InterflowHandler();
    private ServiceConnection connection;

    public InterflowCallback(ServiceConnection connection, IBinder remote, long callbackId) {
        this.connection = connection;
        this.remote = remote;
        this.callbackId = callbackId;
    }

    public InterflowCallback(IBinder remoteBinder) {
        this.remoteBinder = remoteBinder;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Forwarding returns before the finish notice and the unbind, so remote and connection are
        // used only by instances built with the first constructor.
        if (remoteBinder != null) return remoteBinder.transact(code, data, reply, flags);

        switch (code) {
            case 24:
                helper.handleResultParcel(data);
                break;
            case 20:
                helper.handleTokenParcel(data, callbackId);
                break;
        }
        // This also runs for unknown codes, so any incoming transaction ends the exchange.
        notifyCallbackFinish();
        PassportManager2.getAppContext().unbindService(connection);
        return true;
    }

    private void notifyCallbackFinish() {
        Parcel p1 = Parcel.obtain();
        // Sends this binder so the peer can tell which callback has finished.
        p1.writeStrongBinder(this);
        try {
            // The call is one-way with no reply parcel. Failures are only logged, and the parcel
            // is recycled either way.
            remote.transact(21, p1, null, IBinder.FLAG_ONEWAY);
        } catch (Exception e) {
            SdkLogger.logFormatted("InterflowCallback", "onCallbackFinish:%s", e.getMessage());
        } finally {
            p1.recycle();
        }
    }

    @Override
    public IBinder asBinder() {
        return remoteBinder;
    }

    public void addListener(TokenCallback callback) {
        helper.setTokenCallback(callback);
    }
}
