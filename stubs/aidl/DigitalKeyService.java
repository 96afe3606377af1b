// Stand-in for the Huawei Wallet (com.huawei.wallet) digital key service's AIDL interface. The
// service lives in the wallet app; asInterface only finds an in-process implementation, so with
// no wallet on the device nothing answers.
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface DigitalKeyService extends IInterface {
    String DESCRIPTOR = "aidl.DigitalKeyService";

    void createEvreZa(String callerPackage, String params, String keyType, DigitalKeyCallback callback) throws RemoteException;

    void checkEvreZaSupport(String callerPackage, DigitalKeyCallback callback) throws RemoteException;

    void getEvreZa(String callerPackage, String evreZaId, DigitalKeyCallback callback) throws RemoteException;

    void listEvreZaIds(String callerPackage, DigitalKeyCallback callback) throws RemoteException;

    void openInWallet(String callerPackage, String text) throws RemoteException;

    abstract class Stub extends Binder implements DigitalKeyService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static DigitalKeyService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof DigitalKeyService ? (DigitalKeyService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
