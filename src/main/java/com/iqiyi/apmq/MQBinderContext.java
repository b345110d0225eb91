/*
 * Carries MQMessage and MQReply between processes over a Binder. Subclasses supply handle;
 * onTransact unpacks transaction 1, calls handle and writes the result back. asInterface gives a
 * caller either the local object or a Proxy that packs a message into transaction 1 and unpacks
 * the reply. The shared descriptor string links the two sides.
 */
package com.iqiyi.apmq;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.iqiyi.news.mq.msg.MQMessage;
import com.iqiyi.news.mq.msg.MQReply;
import com.iqiyi.selmeno.RemoteHandler;

/***
 * define binder context for transfer MQMessage & MQReply
 */
public abstract class MQBinderContext extends Binder implements IInterface, RemoteHandler {

    public MQBinderContext() {
        // Once attached, queryLocalInterface with this descriptor returns this object to callers
        // in the same process.
        super.attachInterface(this, "com.iqiyi.news.mq.IMQContext");
    }

    public static RemoteHandler asInterface(IBinder obj) {
        if ((obj == null)) {
            return null;
        }
        IInterface iin = obj.queryLocalInterface("com.iqiyi.news.mq.IMQContext");
        // A caller in the same process gets the object itself, so no parceling takes place.
        if (((iin != null) && (iin instanceof RemoteHandler))) {
            return ((RemoteHandler) iin);
        }
        return new Proxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString("com.iqiyi.news.mq.IMQContext");
                return true;
            }
            // Transaction 1 expects the interface token followed by an MQMessage, as Proxy.handle
            // writes them. It replies with writeNoException and then the parcelable, in the order
            // Proxy reads them back with readException and readParcelable.
            case 1: {
                data.enforceInterface("com.iqiyi.news.mq.IMQContext");
                MQMessage message = (MQMessage) data.readParcelable(MQBinderContext.class.getClassLoader());
                MQReply result = this.handle(message);
                reply.writeNoException();
                reply.writeParcelable(result, 0);
                return true;
            }
            default: {
                return super.onTransact(code, data, reply, flags);
            }
        }
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public static class Proxy implements IInterface, RemoteHandler {
        private IBinder remoteBinder;

        protected Proxy(IBinder remote) {
            this.remoteBinder = remote;
        }

        @Override
        public IBinder asBinder() {
            return remoteBinder;
        }

        @Override
        @NonNull
        public MQReply handle(@NonNull MQMessage message) {
            MQReply reply;

            final Parcel data = Parcel.obtain();
            final Parcel reply_ = Parcel.obtain();

            try {
                data.writeInterfaceToken("com.iqiyi.news.mq.IMQContext");
                data.writeParcelable(message, 0);
                // When message.reply is true the call is one-way and reply_ carries nothing back,
                // so a local reply with code 1 is built instead of reading one.
                remoteBinder.transact(1, data, reply_, message.reply ? IBinder.FLAG_ONEWAY : 0);
                reply_.readException();
                reply = message.reply ? new MQReply(1, "one-way message send success")
                        : (MQReply) reply_.readParcelable(MQBinderContext.class.getClassLoader());
            } catch (RemoteException e) {
                // A binder failure comes back as code -2 with the exception text instead of being
                // thrown.
                reply = new MQReply(-2, e.getMessage());
                e.printStackTrace();
            } finally {
                // Recycled in finally, so both pooled parcels are returned on success and on
                // failure.
                reply_.recycle();
                data.recycle();
            }

            return reply;
        }
    }
}
