// Stand-in for the Xiaomi digital key service's IDigitalKeyEventCallback AIDL callback: events of one digital key.
package com.xiaomi.digitalkey.ccc.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDigitalKeyEventCallback extends IInterface {
    void onPropriteryDataChanged() throws RemoteException;

    void onStatusChanged(String status) throws RemoteException;

    void onWccChanged(String wcc) throws RemoteException;

    void onVehicleConnectionStatusUpdated(boolean isConnected) throws RemoteException;

    void onVehicleOemAppMessageReceived(byte[] data) throws RemoteException;

    void onVehicleNotificationReceieved(byte[] data) throws RemoteException;

    void onUserAuthenticationPolicyChanged(String currentPolicy) throws RemoteException;

    /**
     * Unlike a generated AIDL Stub, it lacks onTransact and asInterface, so binder transactions
     * never reach these methods.
     */
    abstract class Stub extends Binder implements IDigitalKeyEventCallback {
        public Stub() {
            attachInterface(this, "com.xiaomi.digitalkey.ccc.api.IDigitalKeyEventCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
