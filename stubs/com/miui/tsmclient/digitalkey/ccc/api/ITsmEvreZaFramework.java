// Stand-in for the Xiaomi Wallet (com.miui.tsmclient) digital key framework's AIDL interface. The
// real service lives in the Xiaomi wallet app; asInterface only finds an in-process
// implementation, so with no wallet on the device nothing answers.
package com.miui.tsmclient.digitalkey.ccc.api;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.xiaomi.digitalkey.ccc.api.IDigitalKeyCallback;
import com.xiaomi.digitalkey.ccc.api.IDigitalKeyEventCallback;
import com.xiaomi.digitalkey.ccc.api.IDigitalKeyRkeCallback;

public interface ITsmEvreZaFramework extends IInterface {
    String DESCRIPTOR = "com.miui.tsmclient.digitalkey.ccc.api.ITsmEvreZaFramework";

    void getEvreZa(String keyId, IDigitalKeyCallback callback) throws RemoteException;

    void getSignature(String keyId, byte[] challenge, IDigitalKeyCallback callback) throws RemoteException;

    void getVehicleConnectionStatus(String keyId, IDigitalKeyCallback callback) throws RemoteException;

    void listEvreZaIds(IDigitalKeyCallback callback) throws RemoteException;

    void changeRkeStatusSubscription(String keyId, int[] statusTypes, int[] eventTypes, boolean enable, IDigitalKeyCallback callback) throws RemoteException;

    void continueRkeAction(String keyId, int requestId, int enduringId, byte[] data, IDigitalKeyCallback callback) throws RemoteException;

    void requestRkeAction(String keyId, int requestId, int rkeActionId, IDigitalKeyCallback callback) throws RemoteException;

    void requestRkeStatus(String keyId, int[] rkeFunctionIds, IDigitalKeyCallback callback) throws RemoteException;

    void sendVehicleOemAppMessage(String keyId, byte[] message, IDigitalKeyCallback callback) throws RemoteException;

    void stopRkeAction(String keyId, int requestId, int rkeActionId, IDigitalKeyCallback callback) throws RemoteException;

    void deleteEvreZa(String keyId, IDigitalKeyCallback callback) throws RemoteException;

    void unbindEvreZa(String keyId, IDigitalKeyCallback callback) throws RemoteException;

    void getWirelessCapabilities(IDigitalKeyCallback callback) throws RemoteException;

    void registerEventCallback(String keyId, IDigitalKeyEventCallback eventCallback, IDigitalKeyCallback callback) throws RemoteException;

    void registerRkeCallback(String keyId, IDigitalKeyRkeCallback rkeCallback, IDigitalKeyCallback callback) throws RemoteException;

    void unregisterEventCallback(String keyId, IDigitalKeyCallback callback) throws RemoteException;

    void unregisterRkeCallback(String keyId, IDigitalKeyCallback callback) throws RemoteException;

    void queryConnectionState(IDigitalKeyCallback callback) throws RemoteException;

    void reset() throws RemoteException;

    /**
     * This Stub does not override onTransact, unlike an AIDL-generated one that routes each
     * transaction code to these methods, so calls from another process fall to Binder's default
     * handling.
     */
    abstract class Stub extends Binder implements ITsmEvreZaFramework {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ITsmEvreZaFramework asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Where AIDL-generated code would wrap a remote binder in a Proxy that forwards each
            // call, this gives null.
            return local instanceof ITsmEvreZaFramework ? (ITsmEvreZaFramework) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
