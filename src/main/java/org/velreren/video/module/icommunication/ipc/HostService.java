/*
 * Bound service that hands out a ModuleManagerAidl binder so another process can reach modules
 * held by PassportManager. Each incoming IPCRequest names a module and carries a bean; the stub
 * looks the module up and forwards the bean. A send with no callback binder is forwarded without a
 * result callback. A send with a callback binder wraps the remote CallbackAidl in a ResultCallback
 * that packs the module's result into an IPCResponse. getDataFromModule returns the packed result
 * within the same transaction. A result must be Parcelable or Serializable to be put in a
 * response.
 */
package org.velreren.video.module.icommunication.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.iqiyi.selmeno.Logger;
import com.iqiyi.selmeno.ResultCallback;
import com.iqiyi.selmeno.PassportManager;

import java.io.Serializable;

import org.velreren.video.module.icommunication.ipc.aidl.CallbackAidl;
import org.velreren.video.module.icommunication.ipc.aidl.ModuleManagerAidl;

public class HostService extends Service {

    private ModuleManagerAidl.Stub createStub() {
        return new ModuleManagerAidl.Stub() {
            @Override
            public void sendDataToModule(IPCRequest mRequest) throws RemoteException {
                // A null request reaches here when the sender wrote the 0 marker that
                // ModuleManagerAidl.Stub decodes as null.
                if (mRequest == null) {
                    Logger.log("HostService", "sendDataToModule but mRequest is null");
                    return;
                }
                Logger.log("HostService", "sendDataToModule:" + mRequest.toString());
                // With no callback binder the caller expects no answer, so the bean goes to the
                // module without a result callback.
                if (mRequest.getCallbackBinder() == null) {
                    PassportManager.getInstance().getModule(mRequest.getModuleName(), false).sendDataToModule(mRequest.getBean());
                } else {
                    // asInterface returns the local object when the callback lives in this
                    // process, and otherwise a Proxy2 that sends each call as a transaction.
                    final CallbackAidl callback = CallbackAidl.Stub.asInterface(mRequest.getCallbackBinder());
                    PassportManager.getInstance().getModule(mRequest.getModuleName(), false).sendDataToModule(mRequest.getBean(),
                            new ResultCallback<Object>() {
                                @Override
                                public void onSuccess(Object result) {
                                    if (callback != null) {
                                        IPCResponse mResponse = new IPCResponse();
                                        if (result != null) {
                                            // Parcelable is checked before Serializable, so a
                                            // result that is both travels as a Parcelable; a null
                                            // result is sent as an empty response.
                                            if (result instanceof Parcelable) {
                                                mResponse.setParcelable((Parcelable) result);
                                            } else if (result instanceof Serializable) {
                                                mResponse.setSerializable((Serializable) result);
                                            } else {
                                                Logger.logError("HostService", "sendDataToModule not support result..." + mRequest.toString());
                                                // Any other type cannot be stored in the response,
                                                // so the module's call to onSuccess throws instead
                                                // of reporting back.
                                                throw new IllegalArgumentException("sendDataToModule not support result...");
                                            }
                                        }
                                        try {
                                            // A RemoteException here means the calling side could
                                            // not be reached; it is logged and the result is
                                            // dropped.
                                            callback.onSuccess(mResponse);
                                        } catch (RemoteException e) {
                                            Logger.logException("HostService", "error=", e);
                                        }
                                    }
                                }

                                @Override
                                public void onFail(Object result) {
                                    IPCResponse mResponse = new IPCResponse();
                                    try {
                                        // On this path a failure is sent as a string: the result's
                                        // toString(), or a fixed message when the module passed
                                        // null.
                                        mResponse.setSerializable(result != null ? result.toString() : "unknow error!");
                                        callback.onFailure(mResponse);
                                    } catch (RemoteException e) {
                                        Logger.logException("HostService", "error=", e);
                                    }
                                }
                            });
                }
            }

            @Override
            public IPCResponse getDataFromModule(IPCRequest mRequest) throws RemoteException {
                // The result goes back in the same binder transaction, packed like in onSuccess; a
                // null result gives an empty response rather than null.
                Object result = PassportManager.getInstance().getModule(mRequest.getModuleName(), false).getDataFromModule(mRequest.getBean());
                IPCResponse mResponse = new IPCResponse();
                if (result != null) {
                    if (result instanceof Parcelable) {
                        mResponse.setParcelable((Parcelable) result);
                    } else if (result instanceof Serializable) {
                        mResponse.setSerializable((Serializable) result);
                    } else {
                        throw new IllegalArgumentException("getDataFromModule not support result...");
                    }
                }
                return mResponse;
            }
        };
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.log("HostService", "HostService onBind....");
        // Each bind creates a new stub, and the stubs hold no state of their own, so every one
        // forwards to PassportManager.getInstance().
        return createStub();
    }
}
