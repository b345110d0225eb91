/*
 * Binder plumbing for a pingback manager service that takes pingback records, start, stop and
 * flush commands, and app-state listeners. A client passes the IBinder it holds to
 * Stub.asInterface. In the same process that returns the Stub implementation itself; otherwise it
 * returns a Proxy that packs each call into a Parcel and transacts it. On the service side,
 * Stub.onTransact unpacks the same layout and dispatches to the abstract methods that a concrete
 * Stub subclass implements. Both sides must agree on DESCRIPTOR, the transaction codes and the
 * layout of a null flag followed by the parcelable.
 */
package com.iqiyi.qiyipingback.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.qiyipingback.base.PingBackData;

public interface IPingbackManager extends IInterface {
    /**
     * Service-side base class: a subclass implements the six interface methods and is handed out
     * as an IBinder so clients can reach it.
     */
    abstract class Stub extends Binder implements IPingbackManager {
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it for same-process callers.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object when the binder lives in this
         * process. Otherwise it returns a new Proxy on every call, so two calls give two distinct
         * Proxy objects over the same binder.
         */
        public static IPingbackManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iface = binder.queryLocalInterface(DESCRIPTOR);
            if (iface != null && iface instanceof IPingbackManager) {
                return (IPingbackManager) iface;
            }
            return new Proxy(binder);
        }

        /**
         * Dispatches an incoming call by its code. Each handled case checks the interface token,
         * reads the arguments in the order the Proxy wrote them, invokes the method, and writes an
         * empty exception header so the Proxy's readException finds no error.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the framework's query for the interface name; answering
                // with DESCRIPTOR identifies this binder.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_sendPingback:
                    // enforceInterface throws SecurityException when the token the caller wrote is
                    // not DESCRIPTOR, so a parcel built for another interface is rejected before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    PingBackData pingBackData = null;
                    // A zero flag means the caller passed null, and the implementation receives
                    // null. A nonzero flag means a PingBackData follows, read through its CREATOR,
                    // which consumes exactly the fields writeToParcel wrote.
                    if (data.readInt() != 0) {
                        pingBackData = PingBackData.CREATOR.createFromParcel(data);
                    }
                    this.sendPingback(pingBackData);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_start:
                    data.enforceInterface(DESCRIPTOR);
                    this.start();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_flush:
                    data.enforceInterface(DESCRIPTOR);
                    this.flush();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stop:
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addAppStateListener:
                    data.enforceInterface(DESCRIPTOR);
                    AppStateChangeListener appStateChangeListener = null;
                    if(data.readInt() != 0) {
                        // The CREATOR builds a new listener with an empty onStateChanged, so the
                        // implementation never holds the caller's own listener object.
                        appStateChangeListener = AppStateChangeListener.CREATOR.createFromParcel(data);
                    }
                    this.addAppStateListener(appStateChangeListener);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_removeAppStateListener:
                    data.enforceInterface(DESCRIPTOR);
                    // Reassigned rather than declared, because the variable from the previous case
                    // shares the switch scope but is not initialized when control jumps straight
                    // to this case.
                    appStateChangeListener = null;
                    if(data.readInt() != 0) {
                        appStateChangeListener = AppStateChangeListener.CREATOR.createFromParcel(data);
                    }
                    this.removeAppStateListener(appStateChangeListener);
                    reply.writeNoException();
                    return true;
                // Codes not listed here fall to Binder's own handling, which returns false for
                // codes it does not recognize.
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Client side: every method writes the token and its argument, if any, makes a blocking
         * call, and rethrows any exception the service recorded in the reply.
         */
        static class Proxy implements IPingbackManager {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void sendPingback(PingBackData pingBackData) throws RemoteException {
                // Both parcels come from the framework pool and are recycled in finally, so they
                // are released even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // a leading flag tells the receiver whether a parcelable follows
                    if (pingBackData != null) {
                        data.writeInt(1);
                        pingBackData.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call; the caller blocks until onTransact on the
                    // service side has returned.
                    remote.transact(TRANSACTION_sendPingback, data, reply, 0);
                    // Rethrows an exception the service wrote to the reply; after a successful
                    // call it only consumes the header that writeNoException wrote.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void start() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_start, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void flush() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_flush, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void addAppStateListener(AppStateChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (listener != null) {
                        data.writeInt(1);
                        listener.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_addAppStateListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void removeAppStateListener(AppStateChangeListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (listener != null) {
                        data.writeInt(1);
                        listener.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_removeAppStateListener, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Interface token written by every Proxy call and checked by enforceInterface; the client and
     * service builds must use the same string.
     */
    static final String DESCRIPTOR = "com.iqiyi.qiyipingback.api.IPingbackManager";

    /**
     * Codes start at FIRST_CALL_TRANSACTION, the lowest code available for user calls. Their
     * numbering is the wire contract, so reordering them breaks calls between builds that differ.
     */
    static final int TRANSACTION_sendPingback = (IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_start = (IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_flush = (IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_addAppStateListener = (IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_removeAppStateListener = (IBinder.FIRST_CALL_TRANSACTION + 5);

    /**
     * Calls through a Proxy may throw RemoteException, for example when the process hosting the
     * service has died.
     */
    void sendPingback(PingBackData data) throws RemoteException;
    void start() throws RemoteException;
    void stop() throws RemoteException;
    void flush() throws RemoteException;
    void addAppStateListener(AppStateChangeListener listener) throws RemoteException;
    void removeAppStateListener(AppStateChangeListener listener) throws RemoteException;
}
