/*
 * Defines a binder callback contract with seven one-way event notifications, a Stub that receives
 * them and a Proxy that sends them. A sender wraps a remote IBinder through Stub.asInterface,
 * which returns a Proxy unless the binder's object lives in the same process. Each Proxy method
 * writes the interface token and its arguments into a Parcel and issues a one-way transact. On the
 * receiving side, Stub.onTransact checks the token, reads the arguments back in the same order and
 * calls the matching abstract method. A process-wide fallback, set once through
 * Stub.setDefaultImpl, gets the call locally when transact returns false.
 */
package com.vivo.evreza.ccc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEvreZaEventCallback extends IInterface {
  void onProprietaryDataChanged() throws RemoteException;

  void onStatusChanged(String status) throws RemoteException;

  void onUserAuthenticationPolicyChanged(String policy) throws RemoteException;

  /**
   * Sent as an int: the Proxy writes 1 for true and 0 for false, and the Stub treats any nonzero
   * value as true.
   */
  void onVehicleConnectionStatusUpdated(boolean connected) throws RemoteException;

  /**
   * Parcel.writeByteArray accepts a null array, and createByteArray on the receiving side returns
   * null for it, so implementations must allow null here and in the OEM message callback.
   */
  void onVehicleNotificationReceived(byte[] notification) throws RemoteException;

  void onVehicleOemAppMessageReceived(byte[] message) throws RemoteException;

  void onWccChanged(String wcc) throws RemoteException;

  public static abstract class Stub extends Binder implements IEvreZaEventCallback {
    /**
     * Interface token. Every literal copy of this string below must stay identical, because
     * enforceInterface rejects a parcel whose token differs.
     */
    private static final String DESCRIPTOR = "com.vivo.evreza.ccc.api.IEvreZaEventCallback";

    /**
     * Transaction codes are not in declaration order. Each must match both the number passed to
     * transact in the Proxy and the case in onTransact, so renumbering breaks peers built against
     * the old numbers.
     */
    static final int TRANSACTION_onProprietaryDataChanged = 2;

    static final int TRANSACTION_onStatusChanged = 1;

    static final int TRANSACTION_onUserAuthenticationPolicyChanged = 3;

    static final int TRANSACTION_onVehicleConnectionStatusUpdated = 5;

    static final int TRANSACTION_onVehicleNotificationReceived = 4;

    static final int TRANSACTION_onVehicleOemAppMessageReceived = 6;

    static final int TRANSACTION_onWccChanged = 7;

    /**
     * Registers this object under the descriptor, so queryLocalInterface on the same binder
     * returns it and asInterface can skip the Proxy in-process.
     */
    public Stub() {
      attachInterface(this, "com.vivo.evreza.ccc.api.IEvreZaEventCallback");
    }

    /**
     * Returns null for a null binder and the local object when it implements this interface.
     * Otherwise it returns a new Proxy on each call.
     */
    public static IEvreZaEventCallback asInterface(IBinder binder) {
      if (binder == null)
        return null;
      IInterface iInterface = binder.queryLocalInterface("com.vivo.evreza.ccc.api.IEvreZaEventCallback");
      if (iInterface != null && iInterface instanceof IEvreZaEventCallback)
        return (IEvreZaEventCallback)iInterface;
      return new Proxy(binder);
    }

    public static IEvreZaEventCallback getDefaultImpl() {
      return Proxy.sDefaultImpl;
    }

    /**
     * Stores the fallback once. The first non-null impl returns true, and null while unset returns
     * false without storing. Any call after one has been stored throws, even with null. The field
     * is static, so every Proxy in the process shares it.
     */
    public static boolean setDefaultImpl(IEvreZaEventCallback impl) {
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
     * Each event case verifies the token before reading, reads the arguments in the order the
     * Proxy wrote them and returns true. Nothing is written to reply for event codes, which
     * matches the one-way sends.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
      String descriptor = "com.vivo.evreza.ccc.api.IEvreZaEventCallback";
      // 1598968902 is IBinder.INTERFACE_TRANSACTION; for that code the descriptor is written to
      // reply instead of dispatching.
      if (code != 1598968902) {
        boolean connected = false;
        switch (code) {
          // Codes not listed here are passed to Binder's own onTransact.
          default:
            return super.onTransact(code, data, reply, flags);
          case 7:
            data.enforceInterface(descriptor);
            onWccChanged(data.readString());
            return true;
          case 6:
            data.enforceInterface(descriptor);
            onVehicleOemAppMessageReceived(data.createByteArray());
            return true;
          case 5:
            data.enforceInterface(descriptor);
            if (data.readInt() != 0)
              connected = true; 
            onVehicleConnectionStatusUpdated(connected);
            return true;
          case 4:
            data.enforceInterface(descriptor);
            onVehicleNotificationReceived(data.createByteArray());
            return true;
          case 3:
            data.enforceInterface(descriptor);
            onUserAuthenticationPolicyChanged(data.readString());
            return true;
          case 2:
            data.enforceInterface(descriptor);
            onProprietaryDataChanged();
            return true;
          // Code 1 leaves the switch and is handled after it, reading the status string for
          // onStatusChanged.
          case 1:
            break;
        } 
        data.enforceInterface(descriptor);
        onStatusChanged(data.readString());
        return true;
      } 
      reply.writeString("com.vivo.evreza.ccc.api.IEvreZaEventCallback");
      return true;
    }

    /**
     * Client-side sender bound to one remote binder. Apart from that binder it keeps no
     * per-instance state.
     */
    public static class Proxy implements IEvreZaEventCallback {
      /**
       * Read through Stub.getDefaultImpl and written only by Stub.setDefaultImpl.
       */
      public static IEvreZaEventCallback sDefaultImpl;

      private IBinder mRemote;

      public Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.vivo.evreza.ccc.api.IEvreZaEventCallback";
      }

      /**
       * Flag 1 is IBinder.FLAG_ONEWAY, so reply is null and the call does not wait for the
       * receiver. If transact returns false and a fallback is set, the same event goes to that
       * fallback locally. The parcel is recycled in finally even when transact throws.
       */
      public void onProprietaryDataChanged() throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("com.vivo.evreza.ccc.api.IEvreZaEventCallback");
          if (!this.mRemote.transact(2, parcel, null, 1) && IEvreZaEventCallback.Stub.getDefaultImpl() != null) {
            IEvreZaEventCallback.Stub.getDefaultImpl().onProprietaryDataChanged();
            return;
          }
          return;
        } finally {
          parcel.recycle();
        }
      }

      /**
       * Follows the same pattern, with the status string written after the token. A null string is
       * allowed and is read back as null.
       */
      public void onStatusChanged(String status) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("com.vivo.evreza.ccc.api.IEvreZaEventCallback");
          parcel.writeString(status);
          if (!this.mRemote.transact(1, parcel, null, 1) && IEvreZaEventCallback.Stub.getDefaultImpl() != null) {
            IEvreZaEventCallback.Stub.getDefaultImpl().onStatusChanged(status);
            return;
          }
          return;
        } finally {
          parcel.recycle();
        }
      }

      public void onUserAuthenticationPolicyChanged(String policy) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("com.vivo.evreza.ccc.api.IEvreZaEventCallback");
          parcel.writeString(policy);
          if (!this.mRemote.transact(3, parcel, null, 1) && IEvreZaEventCallback.Stub.getDefaultImpl() != null) {
            IEvreZaEventCallback.Stub.getDefaultImpl().onUserAuthenticationPolicyChanged(policy);
            return;
          }
          return;
        } finally {
          parcel.recycle();
        }
      }

      /**
       * The flag is encoded as 1 or 0 because the Stub reads it with readInt.
       */
      public void onVehicleConnectionStatusUpdated(boolean connected) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("com.vivo.evreza.ccc.api.IEvreZaEventCallback");
          parcel.writeInt(connected ? 1 : 0);
          if (!this.mRemote.transact(5, parcel, null, 1) && IEvreZaEventCallback.Stub.getDefaultImpl() != null) {
            IEvreZaEventCallback.Stub.getDefaultImpl().onVehicleConnectionStatusUpdated(connected);
            return;
          }
          return;
        } finally {
          parcel.recycle();
        }
      }

      public void onVehicleNotificationReceived(byte[] notification) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("com.vivo.evreza.ccc.api.IEvreZaEventCallback");
          parcel.writeByteArray(notification);
          if (!this.mRemote.transact(4, parcel, null, 1) && IEvreZaEventCallback.Stub.getDefaultImpl() != null) {
            IEvreZaEventCallback.Stub.getDefaultImpl().onVehicleNotificationReceived(notification);
            return;
          }
          return;
        } finally {
          parcel.recycle();
        }
      }

      public void onVehicleOemAppMessageReceived(byte[] message) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("com.vivo.evreza.ccc.api.IEvreZaEventCallback");
          parcel.writeByteArray(message);
          if (!this.mRemote.transact(6, parcel, null, 1) && IEvreZaEventCallback.Stub.getDefaultImpl() != null) {
            IEvreZaEventCallback.Stub.getDefaultImpl().onVehicleOemAppMessageReceived(message);
            return;
          }
          return;
        } finally {
          parcel.recycle();
        }
      }

      public void onWccChanged(String wcc) throws RemoteException {
        Parcel parcel = Parcel.obtain();
        try {
          parcel.writeInterfaceToken("com.vivo.evreza.ccc.api.IEvreZaEventCallback");
          parcel.writeString(wcc);
          if (!this.mRemote.transact(7, parcel, null, 1) && IEvreZaEventCallback.Stub.getDefaultImpl() != null) {
            IEvreZaEventCallback.Stub.getDefaultImpl().onWccChanged(wcc);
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
   * Ignores every event and has no binder, since asBinder returns null. It can be given to
   * setDefaultImpl as a fallback that drops calls.
   */
  class Default implements IEvreZaEventCallback {
    public IBinder asBinder() {
      return null;
    }

    public void onProprietaryDataChanged() throws RemoteException {}

    public void onStatusChanged(String status) throws RemoteException {}

    public void onUserAuthenticationPolicyChanged(String policy) throws RemoteException {}

    public void onVehicleConnectionStatusUpdated(boolean connected) throws RemoteException {}

    public void onVehicleNotificationReceived(byte[] notification) throws RemoteException {}

    public void onVehicleOemAppMessageReceived(byte[] message) throws RemoteException {}

    public void onWccChanged(String wcc) throws RemoteException {}
  }
}
