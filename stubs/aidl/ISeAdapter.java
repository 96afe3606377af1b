// Stand-in for the Honor secure element service's AIDL adapter (com.hihonor.baseapi.ISeAdapter),
// which hands out the binder of the CCC digital key service. With no Honor SE service on the
// device, the proxy hands out none.
package aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ISeAdapter extends IInterface {
    IBinder getBinder() throws RemoteException;

    abstract class Stub extends Binder implements ISeAdapter {
        public Stub() {
            attachInterface(this, "com.hihonor.baseapi.ISeAdapter");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements ISeAdapter {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder getBinder() {
                return null;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
