/*
 * Defines a Binder IPC contract for security contexts: a caller creates a context for an app id
 * and a provider, gets back a long id, uses that id to fetch certificates or sign a challenge, and
 * finally destroys it. On the client side, Proxy turns each call into a Parcel transaction. On the
 * service side, Stub decodes the transaction code and calls the matching abstract method.
 * asInterface chooses between the two. Default is a no-op implementation returning null or 0.
 */
package com.sysalio.connected.internal.security;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every Proxy method writes the interface token first and then its arguments in the same order
 * that Stub.onTransact reads them back, so the two sides must change together.
 */
public interface ICarSecurityService extends IInterface {

    /**
     * Written as the interface token by Proxy, checked by enforceInterface in Stub, and used as
     * the key for queryLocalInterface, so both processes must use the identical string.
     */
    String DESCRIPTOR = "com.sysalio.connected.internal.security.ICarSecurityService";

    /** Default implementation that does nothing. */
    public static class Default implements ICarSecurityService {
        @Override
        public IBinder asBinder() {
            // The no-op implementation has no binder behind it, so it cannot be passed across
            // processes.
            return null;
        }

        @Override
        public long createSecurityContext(String appId, String contextProvider)
                throws RemoteException {
            // Returns 0 as the context id and keeps no state, so later calls with that id also do
            // nothing.
            return 0L;
        }

        @Override
        public void destroySecurityContext(long contextId) throws RemoteException {
        }

        @Override
        public byte[] getCertificates(long contextId) throws RemoteException {
            return null;
        }

        @Override
        public byte[] signChallenge(long contextId, byte[] challenge) throws RemoteException {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements ICarSecurityService {

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface find it in the
            // same process, which is how asInterface avoids wrapping a local service in a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ICarSecurityService interface, generating a proxy if
         * needed.
         */
        public static ICarSecurityService asInterface(IBinder obj) {
            // A null binder gives a null interface rather than a Proxy around nothing.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process case: the service object is returned directly and calls skip Parcel
            // marshalling.
            if (((iin != null) && (iin instanceof ICarSecurityService))) {
                return ((ICarSecurityService) iin);
            }
            // Remote case: calls are marshalled through the binder.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Only application call codes carry an interface token; system codes such as
            // INTERFACE_TRANSACTION are sent without one and must not be checked.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers a descriptor query with the interface name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_createSecurityContext: {
                    // Reads the two strings in the order Proxy wrote them, appId first and then
                    // contextProvider.
                    long _result = this.createSecurityContext(data.readString(), data
                            .readString());
                    // The no-exception header must come before the result, because Proxy calls
                    // readException before reading the long.
                    reply.writeNoException();
                    reply.writeLong(_result);
                    return true;
                }
                case TRANSACTION_destroySecurityContext: {
                    this.destroySecurityContext(data.readLong());
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCertificates: {
                    byte[] _result = this.getCertificates(data.readLong());
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                case TRANSACTION_signChallenge: {
                    // Reads the context id and then the challenge array, matching the write order
                    // in Proxy.signChallenge.
                    byte[] _result = this.signChallenge(data.readLong(), data.createByteArray());
                    reply.writeNoException();
                    reply.writeByteArray(_result);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which returns false for codes it does not
                    // handle.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Codes are consecutive offsets from FIRST_CALL_TRANSACTION; reordering them would change
         * the wire numbering seen by clients built against the old order.
         */
        static final int TRANSACTION_createSecurityContext = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_destroySecurityContext = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_getCertificates = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_signChallenge = (IBinder.FIRST_CALL_TRANSACTION + 3);

        public static class Proxy implements ICarSecurityService {
            /**
             * Binder of the remote service; every call is sent through it.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public long createSecurityContext(String appId, String contextProvider)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                long _result;
                try {
                    // The token must come first so that enforceInterface on the receiving side
                    // accepts the parcel.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appId);
                    _data.writeString(contextProvider);
                    // Flags 0 make this a blocking call that waits for the reply parcel.
                    mRemote.transact(Stub.TRANSACTION_createSecurityContext, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote into the reply; the result is
                    // read only on success.
                    _reply.readException();
                    _result = _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void destroySecurityContext(long contextId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(contextId);
                    mRemote.transact(Stub.TRANSACTION_destroySecurityContext, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public byte[] getCertificates(long contextId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(contextId);
                    mRemote.transact(Stub.TRANSACTION_getCertificates, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public byte[] signChallenge(long contextId, byte[] challenge) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                byte[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeLong(contextId);
                    _data.writeByteArray(challenge);
                    mRemote.transact(Stub.TRANSACTION_signChallenge, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.createByteArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }
    }

    /**
     * The returned id is the handle that the other three methods take as contextId.
     */
    public long createSecurityContext(String appId, String contextProvider) throws RemoteException;

    public void destroySecurityContext(long contextId) throws RemoteException;

    public byte[] getCertificates(long contextId) throws RemoteException;

    public byte[] signChallenge(long contextId, byte[] challenge) throws RemoteException;
}
