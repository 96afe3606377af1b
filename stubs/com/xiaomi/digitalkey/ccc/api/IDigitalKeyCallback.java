// Stand-in for the Xiaomi digital key service's IDigitalKeyCallback AIDL callback: the answer of one call to the Xiaomi wallet's key framework.
package com.xiaomi.digitalkey.ccc.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDigitalKeyCallback extends IInterface {
    void onResult(Bundle result) throws RemoteException;

    void onError(int errorCode) throws RemoteException;

    abstract class Stub extends Binder implements IDigitalKeyCallback {
        public Stub() {
            attachInterface(this, "com.xiaomi.digitalkey.ccc.api.IDigitalKeyCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
