/*
 * Binder interface for returning an IPCResponse as success or failure, in the usual AIDL layout.
 * Stub is the receiving side: onTransact checks the interface token, rebuilds the optional
 * response from its 0/1 marker and calls onSuccess or onFailure. Proxy2 is the sending side: it
 * writes the token, the marker and the response, then transacts and rethrows any exception the far
 * side reported. asInterface chooses between the two, so a caller in the same process calls the
 * Stub directly without any parceling.
 */
package org.velreren.video.module.icommunication.ipc.aidl;

public interface CallbackAidl extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl {
        private static final java.lang.String DESCRIPTOR = "org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering the descriptor is what lets queryLocalInterface return this object to
            // callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl interface,
         * generating a proxy if needed.
         */
        public static org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A matching local interface means the binder lives in this process and its methods
            // are called directly; otherwise every call is parceled through Proxy2.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl))) {
                return ((org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl) iin);
            }
            return new Proxy2(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the framework's descriptor query, so a caller can check which
                    // interface the binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    // enforceInterface throws SecurityException when the token Proxy2 wrote does
                    // not match DESCRIPTOR, so a parcel meant for another interface is refused.
                    data.enforceInterface(DESCRIPTOR);
                    org.velreren.video.module.icommunication.ipc.IPCResponse _arg0;
                    // The int is the null marker Proxy2 writes: 0 means the sender passed null and
                    // no response fields follow.
                    if ((0 != data.readInt())) {
                        _arg0 = org.velreren.video.module.icommunication.ipc.IPCResponse.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onSuccess(_arg0);
                    // Marks the reply as successful, so Proxy2's readException returns without
                    // throwing.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    data.enforceInterface(DESCRIPTOR);
                    org.velreren.video.module.icommunication.ipc.IPCResponse _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = org.velreren.video.module.icommunication.ipc.IPCResponse.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onFailure(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Any other code gets Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Holds the remote binder and turns each call into a single transaction; it keeps no other
         * state.
         */
        static class Proxy2 implements org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl {
            private android.os.IBinder remote;

            Proxy2(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(org.velreren.video.module.icommunication.ipc.IPCResponse response) throws android.os.RemoteException {
                // Both parcels come from Parcel's pool and are recycled in finally, even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The token is written first because onTransact checks it before reading
                    // anything else.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((response != null)) {
                        _data.writeInt(1);
                        // The response's fields follow the 1 marker in the order
                        // IPCResponse.writeToParcel sets, and the receiving Stub reads them back
                        // with IPCResponse.CREATOR.
                        response.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call, so this thread waits until the other
                    // side's onTransact returns.
                    remote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    // Rethrows an exception the far side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onFailure(org.velreren.video.module.icommunication.ipc.IPCResponse error) throws android.os.RemoteException {
                // Same layout as onSuccess; only the transaction code differs.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((error != null)) {
                        _data.writeInt(1);
                        error.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(Stub.TRANSACTION_onFailure, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Both sides must use the same numbers: Proxy2 sends these codes and onTransact switches
         * on them.
         */
        static final int TRANSACTION_onSuccess = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onFailure = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void onSuccess(org.velreren.video.module.icommunication.ipc.IPCResponse response) throws android.os.RemoteException;
    public void onFailure(org.velreren.video.module.icommunication.ipc.IPCResponse error) throws android.os.RemoteException;
}
