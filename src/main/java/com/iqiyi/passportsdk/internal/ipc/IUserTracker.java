/*
 * An AIDL-style binder interface that lets a client register and unregister an IUserTrackerCb
 * callback with a tracker in another process. Stub is the receiving side: it decodes transactions
 * 1 (register) and 2 (unregister) into calls on the subclass. Proxy2 is the calling side and
 * encodes the same calls into parcels. The proxy writes the interface descriptor and the stub
 * enforces it, so the string must match exactly on both ends. Callbacks cross the process boundary
 * as binders and are rebuilt with IUserTrackerCb.Stub.asInterface.
 */
package com.iqiyi.passportsdk.internal.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IUserTracker extends IInterface {

    void register(IUserTrackerCb callback) throws RemoteException;

    void unregister(IUserTrackerCb callback) throws RemoteException;

    public static abstract class Stub extends Binder implements IUserTracker {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface return this object to callers in
            // the same process.
            this.attachInterface(this, "com.iqiyi.passportsdk.internal.ipc.IUserTracker");
        }

        /**
         * Returns null for a null binder and the local object for a binder in this process. Any
         * other binder is wrapped in a Proxy2 that makes transactions.
         */
        public static IUserTracker asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.iqiyi.passportsdk.internal.ipc.IUserTracker");
                return ((IUserTracker) iin != null && iin instanceof IUserTracker) ? (IUserTracker) iin : new Proxy2(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the standard descriptor query so a peer can check which interface this
                // binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.iqiyi.passportsdk.internal.ipc.IUserTracker");
                    return true;
                case 1:
                    // enforceInterface throws SecurityException when the parcel's interface token
                    // differs, which rejects data not written by a matching proxy.
                    data.enforceInterface("com.iqiyi.passportsdk.internal.ipc.IUserTracker");
                    IUserTrackerCb callback = IUserTrackerCb.Stub.asInterface(data.readStrongBinder());
                    this.register(callback);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.iqiyi.passportsdk.internal.ipc.IUserTracker");
                    IUserTrackerCb callback2 = IUserTrackerCb.Stub.asInterface(data.readStrongBinder());
                    this.unregister(callback2);
                    reply.writeNoException();
                    return true;
            }
            // Any other code falls back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy2 implements IUserTracker {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void register(IUserTrackerCb cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.iqiyi.passportsdk.internal.ipc.IUserTracker");
                    // A null callback is sent as a null binder, and the stub then passes null to
                    // register.
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    this.remote.transact(1, data, reply, 0);
                    // readException rethrows any exception the remote side wrote into the reply.
                    // The finally block recycles both parcels whether or not it throws.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void unregister(IUserTrackerCb cb) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.iqiyi.passportsdk.internal.ipc.IUserTracker");
                    data.writeStrongBinder(cb != null ? cb.asBinder() : null);
                    // Uses the same parcel layout as register, and only the transaction code
                    // differs.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
