/*
 * Defines a binder callback contract for four one-way status notifications keyed by a string id,
 * with a Stub for receiving and a Proxy for sending. Stub.asInterface returns the local object for
 * an in-process binder and a Proxy otherwise. The Proxy writes the interface token and then the
 * arguments in declaration order, and sends them one-way. Stub.onTransact checks the token and
 * reads the fields back in that same order, so a change to argument order or types must be made on
 * both sides. A static fallback, set once through setDefaultImpl, receives calls whose transact
 * returns false.
 */
package com.vivo.evreza.ccc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEvreZaRkeCallback extends IInterface {
  /**
   * keyId, functionId and actionId are written before data, and the Stub reads them in that order.
   * data may be null.
   */
  void onEnduringConfirmation(String keyId, int functionId, int actionId, byte[] data) throws RemoteException;

  void onExecutionStatus(String keyId, int functionId, int actionId, int status) throws RemoteException;

  void onFunctionStatus(String keyId, int functionId, int actionId, byte[] data) throws RemoteException;

  void onSubscriptionStatus(String keyId, int status) throws RemoteException;

  public static abstract class Stub extends Binder implements IEvreZaRkeCallback {
    /**
     * Every literal copy of this token in the Stub and Proxy must match it, or enforceInterface
     * rejects the parcel.
     */
    private static final String DESCRIPTOR = "com.vivo.evreza.ccc.api.IEvreZaRkeCallback";

    /**
     * Codes 1 to 4 appear both in the Proxy's transact calls and in the onTransact checks. They do
     * not follow declaration order, but each must match on both ends.
     */
    static final int TRANSACTION_onEnduringConfirmation = 3;

    static final int TRANSACTION_onExecutionStatus = 1;

    static final int TRANSACTION_onFunctionStatus = 2;

    static final int TRANSACTION_onSubscriptionStatus = 4;

    public Stub() {
      attachInterface(this, "com.vivo.evreza.ccc.api.IEvreZaRkeCallback");
    }

    public static IEvreZaRkeCallback asInterface(IBinder binder) {
      if (binder == null)
        return null;
      IInterface iInterface = binder.queryLocalInterface("com.vivo.evreza.ccc.api.IEvreZaRkeCallback");
      if (iInterface != null && iInterface instanceof IEvreZaRkeCallback)
        return (IEvreZaRkeCallback)iInterface;
      return new Proxy(binder);
    }

    public static IEvreZaRkeCallback getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }

    /**
     * Same once-only rule as the event callback. The first non-null impl returns true, null while
     * unset returns false, and a second call throws.
     */
    public static boolean setDefaultImpl(IEvreZaRkeCallback impl) {
      if (Proxy.sDefaultImpl == null) {
        if (impl != null) {
          Proxy.sDefaultImpl = impl;
          return true;
        }
        return false;
      }
      throw new IllegalStateException("setDefaultImpl() called twice");
    }

    public IBinder asBinder() {
      return this;
    }

    /**
     * Nested checks map 1 to onExecutionStatus, 2 to onFunctionStatus, 3 to onEnduringConfirmation
     * and 4 to onSubscriptionStatus. Only after those does it test for
     * IBinder.INTERFACE_TRANSACTION, and any other code goes to Binder.onTransact.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = "com.vivo.evreza.ccc.api.IEvreZaRkeCallback";
      if (code != 1) {
        if (code != 2) {
          if (code != 3) {
            if (code != 4) {
              if (code != 1598968902)
                return super.onTransact(code, data, reply, flags); 
              reply.writeString("com.vivo.evreza.ccc.api.IEvreZaRkeCallback");
              return true;
            } 
            data.enforceInterface(descriptor);
            onSubscriptionStatus(data.readString(), data.readInt());
            return true;
          } 
          data.enforceInterface(descriptor);
          // Java evaluates the arguments left to right, so the reads consume keyId, functionId,
          // actionId and data in the order the Proxy wrote them.
          onEnduringConfirmation(data.readString(), data.readInt(), data.readInt(), data.createByteArray());
          return true;
        } 
        data.enforceInterface(descriptor);
        onFunctionStatus(data.readString(), data.readInt(), data.readInt(), data.createByteArray());
        return true;
      } 
      data.enforceInterface(descriptor);
      // Same ordering rule, with status read as a fourth int instead of a byte array.
      onExecutionStatus(data.readString(), data.readInt(), data.readInt(), data.readInt());
      return true;
    }

    /**
     * Sends each callback one-way to a single remote binder held in mRemote.
     */
    public static class Proxy implements IEvreZaRkeCallback {
      public static IEvreZaRkeCallback sDefaultImpl;

      private IBinder mRemote;

      public Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.vivo.evreza.ccc.api.IEvreZaRkeCallback";
      }

      /**
       * Packs the four arguments after the token and sends code 3 with flag 1 (one-way, no reply).
       * If transact returns false and a fallback is set, the call goes to that fallback. The
       * parcel is recycled in finally on every path.
       */
      public void onEnduringConfirmation(String keyId, int functionId, int actionId, byte[] data) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("com.vivo.evreza.ccc.api.IEvreZaRkeCallback");
          parcel.writeString(keyId);
          parcel.writeInt(functionId);
          parcel.writeInt(actionId);
          parcel.writeByteArray(data);
          if (!this.mRemote.transact(3, parcel, null, 1) && IEvreZaRkeCallback.Stub.getDefaultImpl() != null) {
            IEvreZaRkeCallback.Stub.getDefaultImpl().onEnduringConfirmation(keyId, functionId, actionId, data);
            return;
          }
          return;
        } finally {
          parcel.recycle();
        }
      }

      /**
       * Sends code 1. Its last field is an int status rather than a byte array, so the Stub reads
       * it with readInt.
       */
      public void onExecutionStatus(String keyId, int functionId, int actionId, int status) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("com.vivo.evreza.ccc.api.IEvreZaRkeCallback");
          parcel.writeString(keyId);
          parcel.writeInt(functionId);
          parcel.writeInt(actionId);
          parcel.writeInt(status);
          if (!this.mRemote.transact(1, parcel, null, 1) && IEvreZaRkeCallback.Stub.getDefaultImpl() != null) {
            IEvreZaRkeCallback.Stub.getDefaultImpl().onExecutionStatus(keyId, functionId, actionId, status);
            return;
          }
          return;
        } finally {
          parcel.recycle();
        }
      }

      public void onFunctionStatus(String keyId, int functionId, int actionId, byte[] data) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("com.vivo.evreza.ccc.api.IEvreZaRkeCallback");
          parcel.writeString(keyId);
          parcel.writeInt(functionId);
          parcel.writeInt(actionId);
          parcel.writeByteArray(data);
          if (!this.mRemote.transact(2, parcel, null, 1) && IEvreZaRkeCallback.Stub.getDefaultImpl() != null) {
            IEvreZaRkeCallback.Stub.getDefaultImpl().onFunctionStatus(keyId, functionId, actionId, data);
            return;
          }
          return;
        } finally {
          parcel.recycle();
        }
      }

      /**
       * Sends code 4 carrying only keyId and status.
       */
      public void onSubscriptionStatus(String keyId, int status) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("com.vivo.evreza.ccc.api.IEvreZaRkeCallback");
          parcel.writeString(keyId);
          parcel.writeInt(status);
          if (!this.mRemote.transact(4, parcel, null, 1) && IEvreZaRkeCallback.Stub.getDefaultImpl() != null) {
            IEvreZaRkeCallback.Stub.getDefaultImpl().onSubscriptionStatus(keyId, status);
            return;
          }
          return;
        } finally {
          parcel.recycle();
        }
      }
    }
  }

  /**
   * No-op implementation whose asBinder returns null. It can serve as a fallback that drops every
   * status call.
   */
  class Default implements IEvreZaRkeCallback {
    public IBinder asBinder() {
      return null;
    }

    public void onEnduringConfirmation(String keyId, int functionId, int actionId, byte[] data) throws RemoteException {}

    public void onExecutionStatus(String keyId, int functionId, int actionId, int status) throws RemoteException {}

    public void onFunctionStatus(String keyId, int functionId, int actionId, byte[] data) throws RemoteException {}

    public void onSubscriptionStatus(String keyId, int status) throws RemoteException {}
  }
}
