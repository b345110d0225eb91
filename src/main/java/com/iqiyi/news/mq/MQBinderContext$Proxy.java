/*
 * Client-side MQContext that sits in front of an IBinder: send marshals the message into a Parcel,
 * runs transaction 1 on the binder and turns the outcome into an MQReply. It writes the interface
 * token and then the message, and reads the exception status and then the reply, in the same order
 * MQBinderContext.onTransact uses, so the two must change together.
 */
package com.iqiyi.news.mq;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.iqiyi.selmeno.MQContext;
import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.MQReply;

public class MQBinderContext$Proxy implements IInterface, MQContext {

    private IBinder binder;

    protected MQBinderContext$Proxy(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }

    @Override
    @NonNull
    public MQReply send(@NonNull MQMessage msg) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        MQReply _result;
        try {
            data.writeInterfaceToken("com.iqiyi.news.mq.IMQContext");
            data.writeParcelable(msg, 0);
            // When msg.reply is true the transaction is one-way, so the caller does not wait for
            // the remote send to finish.
            binder.transact(1, data, reply, msg.reply ? IBinder.FLAG_ONEWAY : 0);
            reply.readException();
            if (msg.reply) {
                // A one-way call carries no reply data, so success code 1 is built locally.
                _result = new MQReply(1, "one-way message send success");
            } else {
                _result = reply.readParcelable(MQBinderContext.class.getClassLoader());
            }
        } catch (RemoteException e) {
            // Transport failures become code -2 instead of propagating, so callers get a reply
            // object rather than an exception.
            _result = new MQReply(-2, e.getMessage());
            e.printStackTrace();
        } finally {
            reply.recycle();
            data.recycle();
        }
        return _result;
    }
}
