// Stand-in for the Huawei Wallet digital key service's AIDL callback: the answer of one call to the
// wallet, a response or a framework error.
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.huawei.wallet.hmspass.service.evreza.EvreZaFrameworkException;
import com.huawei.wallet.hmspass.service.evreza.EvreZaResponse;

public interface DigitalKeyCallback extends IInterface {
    void onSuccess(EvreZaResponse response) throws RemoteException;

    void onError(EvreZaFrameworkException exception) throws RemoteException;

    abstract class Stub extends Binder implements DigitalKeyCallback {
        public Stub() {
            attachInterface(this, "aidl.DigitalKeyCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
