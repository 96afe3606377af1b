// Stand-in for the Xiaomi digital key service's IDigitalKeyRkeCallback AIDL callback: remote keyless entry events of one digital key.
package com.xiaomi.digitalkey.ccc.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDigitalKeyRkeCallback extends IInterface {
    void onSubscriptionStatus(String subscriptionId, int status) throws RemoteException;

    void onFunctionStatus(String subscriptionId, int function, int status, byte[] statusAdditionalInfo) throws RemoteException;

    void onExecutionStatus(String subscriptionId, int function, int status, int reasonCode) throws RemoteException;

    void onEnduringConfirmation(String subscriptionId, int function, int status, byte[] confirmation) throws RemoteException;

    abstract class Stub extends Binder implements IDigitalKeyRkeCallback {
        public Stub() {
            attachInterface(this, "com.xiaomi.digitalkey.ccc.api.IDigitalKeyRkeCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
