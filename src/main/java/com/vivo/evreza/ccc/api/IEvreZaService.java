/*
 * Defines a Binder interface for a service whose calls mostly take an evreZaId string, plus its
 * service-side and client-side plumbing. Stub receives incoming Parcels, checks the interface
 * token, reads arguments by transaction code, calls the abstract methods and writes a no-exception
 * header followed by any result. Proxy does the mirror image on the caller side: it writes the
 * token and the arguments in the same order, calls transact synchronously, and reads the header
 * and then the result. A static fallback implementation held on Proxy and set through
 * Stub.setDefaultImpl receives the call whenever transact returns false. Default gives a
 * do-nothing implementation that returns null, false or 0.
 */
package com.vivo.evreza.ccc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Each method can throw RemoteException when crossing processes; arguments and results must be
 * Parcel-writable, so callbacks travel as binders and results as lists, arrays, ints or the
 * parcelable EvreZaData and EvreZaSignatureResult types.
 */
public interface IEvreZaService extends IInterface {
	/**
	 * The returned IBinder crosses as a strong binder reference, so a caller can wrap it with
	 * another interface's asInterface to talk to it.
	 */
	IBinder getPropService(String evreZaId) throws RemoteException;

	List<String> listEvreZaIds() throws RemoteException;

	EvreZaData getEvreZa(String evreZaId) throws RemoteException;

	void terminateEvreZa(String evreZaId) throws RemoteException;

	void registerDKEventCallback(String evreZaId, IEvreZaEventCallback callback) throws RemoteException;

	void unregisterDKEventCallback(String evreZaId) throws RemoteException;

	byte[] getVehiclePropData(String evreZaId) throws RemoteException;

	EvreZaSignatureResult getDKSign(String evreZaId, byte[] param) throws RemoteException;

	boolean isSupportedByDevice() throws RemoteException;

	int isCreateEvreZaPossible() throws RemoteException;

	List<String> getWirelessCapabilities() throws RemoteException;

	void requestRkeAction(String evreZaId, int action, int action2) throws RemoteException;

	void continueRkeAction(String evreZaId, int rkeAction, int action2, byte[] chassisCodes) throws RemoteException;

	void stopRkeAction(String evreZaId, int action, int action2) throws RemoteException;

	void requestRkeStatus(String evreZaId, int[] mStatus) throws RemoteException;

	void changeRkeStatusSubscription(String evreZaId, int[] mStatus, int[] secondStatus, boolean flag) throws RemoteException;

	void registerRkeCallback(String evreZaId, IEvreZaRkeCallback callback) throws RemoteException;

	void unregisterRkeCallback(String evreZaId) throws RemoteException;

	boolean getVehicleConnectionStatus(String evreZaId) throws RemoteException;

	void sendVehicleOemAppMessage(String evreZaId, byte[] chassisCodes) throws RemoteException;

	/**
	 * Service implementations extend this class and supply every interface method; onTransact
	 * turns each incoming transaction into one of those calls on the Binder thread that received
	 * it.
	 */
	abstract class Stub extends Binder implements IEvreZaService {
		/**
		 * Every Proxy call writes this string as the interface token and every onTransact case
		 * checks it with enforceInterface, so the two sides must use exactly the same string or
		 * calls are rejected.
		 */
		private static final String DESCRIPTOR = "com.vivo.evreza.ccc.api.IEvreZaService";
		/**
		 * These codes are the wire contract between Proxy and onTransact; both sides look methods
		 * up only by these numbers, so changing one breaks any peer still using the old value.
		 */
		static final int TRANSACTION_changeRkeStatusSubscription = 16;
		static final int TRANSACTION_continueRkeAction = 13;
		static final int TRANSACTION_getDKSign = 8;
		static final int TRANSACTION_getEvreZa = 3;
		static final int TRANSACTION_getPropService = 1;
		static final int TRANSACTION_getVehicleConnectionStatus = 19;
		static final int TRANSACTION_getVehiclePropData = 7;
		static final int TRANSACTION_getWirelessCapabilities = 11;
		static final int TRANSACTION_isCreateEvreZaPossible = 10;
		static final int TRANSACTION_isSupportedByDevice = 9;
		static final int TRANSACTION_listEvreZaIds = 2;
		static final int TRANSACTION_registerDKEventCallback = 5;
		static final int TRANSACTION_registerRkeCallback = 17;
		static final int TRANSACTION_requestRkeAction = 12;
		static final int TRANSACTION_requestRkeStatus = 15;
		static final int TRANSACTION_sendVehicleOemAppMessage = 20;
		static final int TRANSACTION_stopRkeAction = 14;
		static final int TRANSACTION_terminateEvreZa = 4;
		static final int TRANSACTION_unregisterDKEventCallback = 6;
		static final int TRANSACTION_unregisterRkeCallback = 18;

		public Stub() {
			// Registering this object under DESCRIPTOR is what lets queryLocalInterface in
			// asInterface find it when caller and service share a process.
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder gives null; a binder from the same process that carries this descriptor is
		 * returned as the object itself, so calls skip Parcels entirely; any other binder gets a
		 * new Proxy on each call, with no caching.
		 */
		public static IEvreZaService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iface = obj.queryLocalInterface(DESCRIPTOR);
			if (iface instanceof IEvreZaService) {
				return (IEvreZaService) iface;
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public static IEvreZaService getDefaultImpl() {
			return Proxy.sDefaultImpl;
		}

		/**
		 * One-shot setter: the already-set check runs before the null check, so after
		 * setDefaultImpl(a) succeeds, even setDefaultImpl(null) throws; before that, passing null
		 * stores nothing and returns false.
		 */
		public static boolean setDefaultImpl(IEvreZaService impl) {
			if (Proxy.sDefaultImpl != null) {
				throw new IllegalStateException("setDefaultImpl() called twice");
			} else if (impl == null) {
				return false;
			} else {
				Proxy.sDefaultImpl = impl;
				return true;
			}
		}

		/**
		 * Returns true for every code it handles; each case must read arguments in exactly the
		 * order the matching Proxy method wrote them, because Parcel fields are positional and
		 * carry no names.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// This single code skips enforceInterface and answers with just the descriptor string,
			// letting a caller ask which interface the binder serves.
			if (code == 1598968902) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Cases are matched by value, so their order here does not matter and does not follow
			// the numbering.
			switch (code) {
				case TRANSACTION_unregisterDKEventCallback /*6*/:
					data.enforceInterface(DESCRIPTOR);
					unregisterDKEventCallback(data.readString());
					reply.writeNoException();
					return true;
				case TRANSACTION_terminateEvreZa /*4*/:
					data.enforceInterface(DESCRIPTOR);
					terminateEvreZa(data.readString());
					reply.writeNoException();
					return true;
				case TRANSACTION_getPropService /*1*/:
					data.enforceInterface(DESCRIPTOR);
					IBinder _result = getPropService(data.readString());
					reply.writeNoException();
					reply.writeStrongBinder(_result);
					return true;
				case TRANSACTION_listEvreZaIds /*2*/:
					data.enforceInterface(DESCRIPTOR);
					List<String> _result2 = listEvreZaIds();
					reply.writeNoException();
					reply.writeStringList(_result2);
					return true;
				case TRANSACTION_getEvreZa /*3*/:
					data.enforceInterface(DESCRIPTOR);
					EvreZaData _result3 = getEvreZa(data.readString());
					reply.writeNoException();
					// A nullable parcelable is sent as an int marker: 1 followed by the object's
					// fields, or 0 with nothing after it; Proxy.getEvreZa reads the marker before
					// deciding whether to call CREATOR.
					if (_result3 != null) {
						reply.writeInt(TRANSACTION_getPropService);
						// The constant used here is the value 1, passed as the write flags to
						// writeToParcel; its name has no other bearing on this call.
						_result3.writeToParcel(reply, TRANSACTION_getPropService);
					} else {
						reply.writeInt(0);
					}
					return true;
				case TRANSACTION_registerDKEventCallback /*5*/:
					data.enforceInterface(DESCRIPTOR);
					// The callback comes in as a raw binder and is wrapped through the callback
					// interface's own Stub.asInterface; a null binder from a caller that passed
					// null callback becomes a null callback here.
					registerDKEventCallback(data.readString(), com.vivo.evreza.ccc.api.IEvreZaEventCallback.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				case TRANSACTION_getVehiclePropData /*7*/:
					data.enforceInterface(DESCRIPTOR);
					byte[] _result4 = getVehiclePropData(data.readString());
					reply.writeNoException();
					reply.writeByteArray(_result4);
					return true;
				case TRANSACTION_getDKSign /*8*/:
					data.enforceInterface(DESCRIPTOR);
					// createByteArray yields null when the sender wrote a null array, so getDKSign
					// may receive a null param.
					EvreZaSignatureResult _result5 = getDKSign(data.readString(), data.createByteArray());
					reply.writeNoException();
					if (_result5 != null) {
						reply.writeInt(TRANSACTION_getPropService);
						_result5.writeToParcel(reply, TRANSACTION_getPropService);
					} else {
						reply.writeInt(0);
					}
					return true;
				case TRANSACTION_isSupportedByDevice /*9*/:
					// Booleans cross the wire as an int, 1 for true and 0 for false, which
					// Proxy.isSupportedByDevice turns back with a nonzero test.
					int i;
					data.enforceInterface(DESCRIPTOR);
					boolean _result6 = isSupportedByDevice();
					reply.writeNoException();
					if (_result6) {
						i = TRANSACTION_getPropService;
					} else {
						i = 0;
					}
					reply.writeInt(i);
					return true;
				case TRANSACTION_isCreateEvreZaPossible /*10*/:
					data.enforceInterface(DESCRIPTOR);
					int _result7 = isCreateEvreZaPossible();
					reply.writeNoException();
					reply.writeInt(_result7);
					return true;
				case TRANSACTION_getWirelessCapabilities /*11*/:
					data.enforceInterface(DESCRIPTOR);
					List<String> _result8 = getWirelessCapabilities();
					reply.writeNoException();
					reply.writeStringList(_result8);
					return true;
				case TRANSACTION_requestRkeAction /*12*/:
					data.enforceInterface(DESCRIPTOR);
					requestRkeAction(data.readString(), data.readInt(), data.readInt());
					reply.writeNoException();
					return true;
				case TRANSACTION_continueRkeAction /*13*/:
					data.enforceInterface(DESCRIPTOR);
					continueRkeAction(data.readString(), data.readInt(), data.readInt(), data.createByteArray());
					reply.writeNoException();
					return true;
				case TRANSACTION_stopRkeAction /*14*/:
					data.enforceInterface(DESCRIPTOR);
					stopRkeAction(data.readString(), data.readInt(), data.readInt());
					reply.writeNoException();
					return true;
				case TRANSACTION_requestRkeStatus /*15*/:
					data.enforceInterface(DESCRIPTOR);
					requestRkeStatus(data.readString(), data.createIntArray());
					reply.writeNoException();
					return true;
				case TRANSACTION_changeRkeStatusSubscription /*16*/:
					data.enforceInterface(DESCRIPTOR);
					// The last argument is rebuilt from the int that Proxy writes as 1 or 0; any
					// nonzero value counts as true.
					changeRkeStatusSubscription(data.readString(), data.createIntArray(), data.createIntArray(), data.readInt() != 0);
					reply.writeNoException();
					return true;
				case TRANSACTION_registerRkeCallback /*17*/:
					data.enforceInterface(DESCRIPTOR);
					registerRkeCallback(data.readString(), com.vivo.evreza.ccc.api.IEvreZaRkeCallback.Stub.asInterface(data.readStrongBinder()));
					reply.writeNoException();
					return true;
				case TRANSACTION_unregisterRkeCallback /*18*/:
					data.enforceInterface(DESCRIPTOR);
					unregisterRkeCallback(data.readString());
					reply.writeNoException();
					return true;
				case TRANSACTION_getVehicleConnectionStatus /*19*/:
					data.enforceInterface(DESCRIPTOR);
					boolean _result9 = getVehicleConnectionStatus(data.readString());
					reply.writeNoException();
					reply.writeInt(_result9 ? TRANSACTION_getPropService : 0);
					return true;
				// The literal 20 equals TRANSACTION_sendVehicleOemAppMessage, so this case matches
				// that constant.
				case 20:
					data.enforceInterface(DESCRIPTOR);
					sendVehicleOemAppMessage(data.readString(), data.createByteArray());
					reply.writeNoException();
					return true;
				default:
					// Codes this interface does not define fall through to Binder's own handling,
					// which deals with the framework's standard codes and returns false for the
					// rest.
					return super.onTransact(code, data, reply, flags);
			}
		}

		/**
		 * Client-side wrapper around a remote binder; each method obtains a data and a reply
		 * Parcel and recycles both in finally, so they are returned to the pool on success, on
		 * fallback and when an exception is thrown.
		 */
		public static class Proxy implements IEvreZaService {
			/**
			 * Static and shared by every Proxy in the process; written only by Stub.setDefaultImpl
			 * and read through Stub.getDefaultImpl when transact returns false.
			 */
			public static IEvreZaService sDefaultImpl;
			/**
			 * Binder of the remote service; asBinder hands it back so callers can, for example,
			 * attach death notifications to it.
			 */
			private IBinder mRemote;

			public Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			public IBinder asBinder() {
				return this.mRemote;
			}

			public String getInterfaceDescriptor() {
				return Stub.DESCRIPTOR;
			}

			public IBinder getPropService(String evreZaId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(evreZaId);
					// Flags 0 make this a blocking two-way call that waits for the reply; if
					// transact reports false and a fallback is set, the call goes to the fallback
					// instead, and otherwise the reply is read as usual.
					if (!this.mRemote.transact(Stub.TRANSACTION_getPropService, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getPropService(evreZaId);
					}
					// The service writes the exception header before the result, so readException
					// must come first; it rethrows an exception that the service side reported
					// into the reply.
					_reply.readException();
					return _reply.readStrongBinder();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public List<String> listEvreZaIds() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					if (!this.mRemote.transact(Stub.TRANSACTION_listEvreZaIds, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().listEvreZaIds();
					}
					_reply.readException();
					// createStringArrayList returns null if the service wrote a null list, so
					// callers should be ready for null as well as an empty list.
					return _reply.createStringArrayList();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public EvreZaData getEvreZa(String evreZaId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(evreZaId);
					if (!this.mRemote.transact(Stub.TRANSACTION_getEvreZa, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getEvreZa(evreZaId);
					}
					_reply.readException();
					// Reads the marker written by onTransact: 0 means the service returned null,
					// and any other value means an EvreZaData follows.
					if (_reply.readInt() != 0) {
						return EvreZaData.CREATOR.createFromParcel(_reply);
					}
					return null;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void terminateEvreZa(String evreZaId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(evreZaId);
					// In void methods the test is inverted: the reply header is read when transact
					// succeeded or when there is no fallback, and only a failed transact with a
					// fallback set goes to the fallback.
					if (this.mRemote.transact(Stub.TRANSACTION_terminateEvreZa, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
						_reply.readException();
					} else {
						Stub.getDefaultImpl().terminateEvreZa(evreZaId);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void registerDKEventCallback(String evreZaId, IEvreZaEventCallback callback) throws RemoteException {
				// A null callback is sent as a null binder rather than rejected, so the service
				// sees a null callback for this id.
				IBinder iBinder = null;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(evreZaId);
					if (callback != null) {
						iBinder = callback.asBinder();
					}
					_data.writeStrongBinder(iBinder);
					if (this.mRemote.transact(Stub.TRANSACTION_registerDKEventCallback, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
						_reply.readException();
					} else {
						Stub.getDefaultImpl().registerDKEventCallback(evreZaId, callback);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void unregisterDKEventCallback(String evreZaId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(evreZaId);
					if (this.mRemote.transact(Stub.TRANSACTION_unregisterDKEventCallback, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
						_reply.readException();
					} else {
						Stub.getDefaultImpl().unregisterDKEventCallback(evreZaId);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public byte[] getVehiclePropData(String evreZaId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(evreZaId);
					if (!this.mRemote.transact(Stub.TRANSACTION_getVehiclePropData, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getVehiclePropData(evreZaId);
					}
					_reply.readException();
					return _reply.createByteArray();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public EvreZaSignatureResult getDKSign(String evreZaId, byte[] param) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(evreZaId);
					// A null param is written as a null array and comes back as null on the
					// service side.
					_data.writeByteArray(param);
					if (!this.mRemote.transact(Stub.TRANSACTION_getDKSign, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getDKSign(evreZaId, param);
					}
					_reply.readException();
					if (_reply.readInt() != 0) {
						return EvreZaSignatureResult.CREATOR.createFromParcel(_reply);
					}
					return null;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public boolean isSupportedByDevice() throws RemoteException {
				// Starts as false and becomes true only when the reply int is nonzero, mirroring
				// the 1 or 0 written by onTransact.
				boolean _result = false;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					if (!this.mRemote.transact(Stub.TRANSACTION_isSupportedByDevice, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().isSupportedByDevice();
					}
					_reply.readException();
					if (_reply.readInt() != 0) {
						_result = true;
					}
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public int isCreateEvreZaPossible() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					if (!this.mRemote.transact(Stub.TRANSACTION_isCreateEvreZaPossible, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().isCreateEvreZaPossible();
					}
					_reply.readException();
					// The int is passed through unchanged; what its values mean is decided by the
					// service implementation.
					int _result = _reply.readInt();
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public List<String> getWirelessCapabilities() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					if (!this.mRemote.transact(Stub.TRANSACTION_getWirelessCapabilities, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getWirelessCapabilities();
					}
					_reply.readException();
					return _reply.createStringArrayList();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void requestRkeAction(String evreZaId, int rkeId, int param) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(evreZaId);
					_data.writeInt(rkeId);
					_data.writeInt(param);
					if (this.mRemote.transact(Stub.TRANSACTION_requestRkeAction, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
						_reply.readException();
					} else {
						Stub.getDefaultImpl().requestRkeAction(evreZaId, rkeId, param);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void continueRkeAction(String evreZaId, int rkeId, int param, byte[] chassisCodes) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(evreZaId);
					_data.writeInt(rkeId);
					_data.writeInt(param);
					// The byte array goes after both ints, matching onTransact, which reads
					// string, int, int, then the array.
					_data.writeByteArray(chassisCodes);
					if (this.mRemote.transact(Stub.TRANSACTION_continueRkeAction, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
						_reply.readException();
					} else {
						Stub.getDefaultImpl().continueRkeAction(evreZaId, rkeId, param, chassisCodes);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void stopRkeAction(String evreZaId, int rkeId, int param) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(evreZaId);
					_data.writeInt(rkeId);
					_data.writeInt(param);
					if (this.mRemote.transact(Stub.TRANSACTION_stopRkeAction, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
						_reply.readException();
					} else {
						Stub.getDefaultImpl().stopRkeAction(evreZaId, rkeId, param);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void requestRkeStatus(String evreZaId, int[] mStatus) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(evreZaId);
					// A null array is allowed and is rebuilt as null by createIntArray on the
					// service side.
					_data.writeIntArray(mStatus);
					if (this.mRemote.transact(Stub.TRANSACTION_requestRkeStatus, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
						_reply.readException();
					} else {
						Stub.getDefaultImpl().requestRkeStatus(evreZaId, mStatus);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void changeRkeStatusSubscription(String evreZaId, int[] mStatus, int[] secondStatus, boolean flag) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(evreZaId);
					_data.writeIntArray(mStatus);
					_data.writeIntArray(secondStatus);
					// The boolean is encoded as 1 or 0 to match the readInt() != 0 test in
					// onTransact.
					_data.writeInt(flag ? Stub.TRANSACTION_getPropService : 0);
					if (this.mRemote.transact(Stub.TRANSACTION_changeRkeStatusSubscription, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
						_reply.readException();
					} else {
						Stub.getDefaultImpl().changeRkeStatusSubscription(evreZaId, mStatus, secondStatus, flag);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void registerRkeCallback(String evreZaId, IEvreZaRkeCallback callback) throws RemoteException {
				IBinder iBinder = null;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(evreZaId);
					if (callback != null) {
						iBinder = callback.asBinder();
					}
					// As with the event callback, the service receives the callback's binder, not
					// the object, so callbacks from other processes arrive as proxies.
					_data.writeStrongBinder(iBinder);
					if (this.mRemote.transact(Stub.TRANSACTION_registerRkeCallback, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
						_reply.readException();
					} else {
						Stub.getDefaultImpl().registerRkeCallback(evreZaId, callback);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void unregisterRkeCallback(String evreZaId) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(evreZaId);
					if (this.mRemote.transact(Stub.TRANSACTION_unregisterRkeCallback, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
						_reply.readException();
					} else {
						Stub.getDefaultImpl().unregisterRkeCallback(evreZaId);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public boolean getVehicleConnectionStatus(String evreZaId) throws RemoteException {
				boolean _result = false;
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(evreZaId);
					if (!this.mRemote.transact(Stub.TRANSACTION_getVehicleConnectionStatus, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
						return Stub.getDefaultImpl().getVehicleConnectionStatus(evreZaId);
					}
					_reply.readException();
					// Same int-to-boolean decoding as isSupportedByDevice: nonzero gives true, 0
					// keeps false.
					if (_reply.readInt() != 0) {
						_result = true;
					}
					return _result;
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			public void sendVehicleOemAppMessage(String evreZaId, byte[] chassisCodes) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(Stub.DESCRIPTOR);
					_data.writeString(evreZaId);
					_data.writeByteArray(chassisCodes);
					if (this.mRemote.transact(Stub.TRANSACTION_sendVehicleOemAppMessage, _data, _reply, 0) || Stub.getDefaultImpl() == null) {
						_reply.readException();
					} else {
						Stub.getDefaultImpl().sendVehicleOemAppMessage(evreZaId, chassisCodes);
					}
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	/**
	 * Returns null, false or 0 from each value-returning method and ignores the void calls;
	 * asBinder returns null, so there is no binder behind it to transact on.
	 */
	class Default implements IEvreZaService {
		public IBinder asBinder() {
			return null;
		}

		public IBinder getPropService(String evreZaId) throws RemoteException {
			return null;
		}

		public List<String> listEvreZaIds() throws RemoteException {
			// Callers of this implementation get null here rather than an empty list and must
			// check for it before iterating.
			return null;
		}

		public EvreZaData getEvreZa(String evreZaId) throws RemoteException {
			return null;
		}

		public void terminateEvreZa(String evreZaId) throws RemoteException {
		}

		public void registerDKEventCallback(String evreZaId, IEvreZaEventCallback callback) throws RemoteException {
		}

		public void unregisterDKEventCallback(String evreZaId) throws RemoteException {
		}

		public byte[] getVehiclePropData(String evreZaId) throws RemoteException {
			return null;
		}

		public EvreZaSignatureResult getDKSign(String evreZaId, byte[] param) throws RemoteException {
			return null;
		}

		public boolean isSupportedByDevice() throws RemoteException {
			return false;
		}

		public int isCreateEvreZaPossible() throws RemoteException {
			// Returns 0, the same value a zeroed reply int would decode to in
			// Proxy.isCreateEvreZaPossible.
			return 0;
		}

		public List<String> getWirelessCapabilities() throws RemoteException {
			return null;
		}

		public void requestRkeAction(String evreZaId, int rkeId, int param) throws RemoteException {
		}

		public void continueRkeAction(String evreZaId, int rkeId, int param, byte[] chassisCodes) throws RemoteException {
		}

		public void stopRkeAction(String evreZaId, int rkeId, int param) throws RemoteException {
		}

		public void requestRkeStatus(String evreZaId, int[] mStatus) throws RemoteException {
		}

		public void changeRkeStatusSubscription(String evreZaId, int[] mStatus, int[] secondStatus, boolean flag) throws RemoteException {
		}

		public void registerRkeCallback(String evreZaId, IEvreZaRkeCallback callback) throws RemoteException {
		}

		public void unregisterRkeCallback(String evreZaId) throws RemoteException {
		}

		public boolean getVehicleConnectionStatus(String evreZaId) throws RemoteException {
			return false;
		}

		public void sendVehicleOemAppMessage(String evreZaId, byte[] chassisCodes) throws RemoteException {
		}
	}
}
