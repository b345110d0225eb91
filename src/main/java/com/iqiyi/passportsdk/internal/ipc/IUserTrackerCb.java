/*
 * A binder interface through which a tracker tells a registered client that the user changed,
 * passing the old and the new UserInfo. Stub decodes transaction 1 on the receiving side, Proxy2
 * encodes it on the sending side, and both use one descriptor string. Each UserInfo is preceded by
 * an int marker: 1 means an object follows, and 0 means null, so either user may be absent. The
 * marker layout and the old-then-new order must match on both sides.
 */
package com.iqiyi.passportsdk.internal.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.passportsdkagent.client.model.UserInfo;

public interface IUserTrackerCb extends IInterface {

    void notifyUserChanged(UserInfo oldUser, UserInfo newUser) throws RemoteException;

    public static abstract class Stub extends Binder implements IUserTrackerCb {
        public Stub() {
            this.attachInterface(this, "com.iqiyi.passportsdk.internal.ipc.IUserTrackerCb");
        }

        public static IUserTrackerCb asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.iqiyi.passportsdk.internal.ipc.IUserTrackerCb");
                // A binder from this process resolves to the local object, and any other binder
                // becomes a Proxy2.
                return ((IUserTrackerCb) iin != null && iin instanceof IUserTrackerCb) ? (IUserTrackerCb) iin : new Proxy2(obj);
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.iqiyi.passportsdk.internal.ipc.IUserTrackerCb");
                    return true;
                case 1:
                    data.enforceInterface("com.iqiyi.passportsdk.internal.ipc.IUserTrackerCb");
                    UserInfo _arg0;
                    // A nonzero marker means the proxy wrote an object, while zero gives null
                    // without reading anything more.
                    if (0 != data.readInt()) {
                        _arg0 = UserInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }

                    UserInfo _arg1;
                    // This is read second to match the proxy's write order, so it is the new user.
                    if (0 != data.readInt()) {
                        _arg1 = UserInfo.CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }

                    this.notifyUserChanged(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes are left to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy2 implements IUserTrackerCb {
            private IBinder remote;

            Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void notifyUserChanged(UserInfo oldUser, UserInfo newUser) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.iqiyi.passportsdk.internal.ipc.IUserTrackerCb");
                    // Writes 1 followed by the object, or 0 alone for null, which is the layout
                    // the stub reads.
                    if (oldUser != null) {
                        data.writeInt(1);
                        oldUser.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    if (newUser != null) {
                        data.writeInt(1);
                        newUser.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Flags of 0 make this a blocking call that waits for the reply.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception written by the receiving side, and both parcels are
                    // recycled in finally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
