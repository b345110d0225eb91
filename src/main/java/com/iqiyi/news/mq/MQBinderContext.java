/*
 * Server-side base for an MQContext exposed over Binder: subclasses supply send, and onTransact
 * unpacks transaction 1, calls send and writes the MQReply back. Holders of an IBinder go through
 * asInterface, which returns the attached local object when caller and object share a process and
 * an MQBinderContext$Proxy otherwise.
 */
package com.iqiyi.news.mq;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.iqiyi.selmeno.MQContext;
import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.MQReply;

public abstract class MQBinderContext extends Binder implements IInterface, MQContext {

    public MQBinderContext() {
        // Attaching under the descriptor is what lets queryLocalInterface in asInterface find this
        // object, so same-process calls skip Parcel marshalling.
        super.attachInterface(this, "com.iqiyi.news.mq.IMQContext");
    }

    public static MQContext asInterface(IBinder binder) {
        if ((binder == null)) {
            return null;
        }
        IInterface iin = binder.queryLocalInterface("com.iqiyi.news.mq.IMQContext");
        if (iin != null && (iin instanceof MQContext)) {
            return (MQContext) iin;
        } else {
            return new MQBinderContext$Proxy(binder);
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.iqiyi.news.mq.IMQContext");
                return true;
            }
            // send a message and write back the reply
            case 1: {
                // Rejects a Parcel whose leading token differs from the one MQBinderContext$Proxy
                // writes.
                data.enforceInterface("com.iqiyi.news.mq.IMQContext");
                MQMessage msg = data.readParcelable(MQBinderContext.class.getClassLoader());
                MQReply __result = this.send(msg);
                reply.writeNoException();
                reply.writeParcelable(__result, 0);
                return true;
            }
        }
        // Codes other than the two handled here go to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }


}
