/*
 * Defines a binder interface for a registry that maps module names to binders, with register,
 * unregister and lookup by name. Stub is the receiving side: it unpacks each incoming transaction
 * code and calls the matching abstract method. Proxy is the calling side: it packs the interface
 * token and arguments into a Parcel, sends them under the same code and reads back any exception
 * and result. asInterface picks the local object when caller and implementation share a process,
 * else wraps the binder in a Proxy.
 */
package org.velreren.video.module.v2.dispatcher;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDispatcher extends IInterface {

	/**
	 * Register the given binder
	 */
	public void register(String moduleName, IBinder binder) throws RemoteException;

	/**
	 * Remove the given binder
	 */
	public void unregister(String moduleName) throws RemoteException;

	/**
	 * Query the binder with the given module name.
	 */
	public IBinder queryBinder(String moduleName) throws RemoteException;

	/**
	 * Implementations extend this class and supply the three methods; attaching the descriptor in
	 * the constructor lets queryLocalInterface find this object in the same process.
	 */
	static abstract class Stub extends Binder implements IDispatcher {
		private static final String DESCRIPTOR = "org.velreren.video.module.v2.dispatcher.IDispatcher";

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an org.velreren.video.module.v2.dispatcher.IDispatcher interface, generating a proxy if needed.
		 */
		public static IDispatcher asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// In the same process the local object is returned directly, so calls skip marshalling
			// entirely.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IDispatcher))) {
				return ((IDispatcher) iin);
			}
			// Any other binder, including one from another process, gets a Proxy that turns each
			// call into a transact.
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the standard descriptor query so callers can check which interface this
			// binder implements.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_register: {
				// enforceInterface checks the token the Proxy wrote first; arguments are then read
				// in the exact order the Proxy wrote them.
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				IBinder _arg1 = data.readStrongBinder();
				register(_arg0, _arg1);
				// Writing the no-exception marker is what lets the Proxy's readException return
				// normally.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_unregister: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				unregister(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_queryBinder: {
				data.enforceInterface(DESCRIPTOR);
				String _arg0 = data.readString();
				android.os.IBinder _result = queryBinder(_arg0);
				reply.writeNoException();
				reply.writeStrongBinder(_result);
				return true;
			}
			}
			// Codes not handled above fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Each method obtains two pooled Parcels and recycles both in finally, so they go back to
		 * the pool even when transact or readException throws.
		 */
		static class Proxy implements IDispatcher {

			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void register(String moduleName, IBinder binder) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(moduleName);
					_data.writeStrongBinder(binder);
					remote.transact(Stub.TRANSACTION_register, _data, _reply, 0);
					// readException rethrows on this side any exception the remote side reported
					// before the reply is used.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void unregister(String moduleName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(moduleName);
					remote.transact(Stub.TRANSACTION_unregister, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public IBinder queryBinder(String moduleName) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				IBinder _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(moduleName);
					remote.transact(Stub.TRANSACTION_queryBinder, _data, _reply, 0);
					_reply.readException();
					// The result is read only after readException, since the reply begins with the
					// exception marker written by Stub.
					_result = _reply.readStrongBinder();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * These codes must match on both sides; Stub and Proxy share them, so adding a method
		 * means adding the next offset here.
		 */
		static final int TRANSACTION_register = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_unregister = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_queryBinder = (IBinder.FIRST_CALL_TRANSACTION + 2);
	}
}
