/*
 * Binder interface that HostService implements so another process can send an IPCRequest to a
 * module or fetch data from one. The Stub's onTransact checks the interface token, rebuilds the
 * optional request from its 0/1 marker and calls sendDataToModule or getDataFromModule. For a
 * fetch it writes back a no-exception header, a 0/1 marker and the IPCResponse's fields.
 */
package org.velreren.video.module.icommunication.ipc.aidl;

public interface ModuleManagerAidl extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl {
        private static final java.lang.String DESCRIPTOR = "org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Attaching the descriptor lets queryLocalInterface find this stub from within the
            // same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_sendDataToModule: {
                    // Refuses a parcel whose interface token is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    org.velreren.video.module.icommunication.ipc.IPCRequest _arg0;
                    // 0 marks a null request, which HostService.sendDataToModule logs and ignores.
                    if ((0 != data.readInt())) {
                        _arg0 = org.velreren.video.module.icommunication.ipc.IPCRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // Unlike getDataFromModule, nothing is written to the reply for this call.
                    this.sendDataToModule(_arg0);
                    return true;
                }
                case TRANSACTION_getDataFromModule: {
                    data.enforceInterface(DESCRIPTOR);
                    org.velreren.video.module.icommunication.ipc.IPCRequest _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = org.velreren.video.module.icommunication.ipc.IPCRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    // The response is written into the reply before the transaction returns to the
                    // caller.
                    org.velreren.video.module.icommunication.ipc.IPCResponse _result = this.getDataFromModule(_arg0);
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value, and
                        // IPCResponse.writeToParcel passes these flags on to the Parcelable it
                        // holds.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * A caller must transact with these same codes: send is FIRST_CALL_TRANSACTION and get is
         * the code after it.
         */
        static final int TRANSACTION_sendDataToModule = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getDataFromModule = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    }

    public void sendDataToModule(org.velreren.video.module.icommunication.ipc.IPCRequest request) throws android.os.RemoteException;
    public org.velreren.video.module.icommunication.ipc.IPCResponse getDataFromModule(org.velreren.video.module.icommunication.ipc.IPCRequest request) throws android.os.RemoteException;
}
