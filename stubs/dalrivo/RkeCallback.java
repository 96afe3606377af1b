// Stand-in for the OPPO car digital key service's AIDL remote keyless entry callback.
package dalrivo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface RkeCallback extends IInterface {
    void onEnduringConfirmation(String evreZaId, int functionId, int actionId, byte[] data);

    void onExecutionStatus(String evreZaId, int functionId, int actionId, int statusId);

    void onFunctionStatus(String evreZaId, int functionId, int statusId, byte[] data);

    void onSubscriptionStatus(String evreZaId, int statusId);

    abstract class Stub extends Binder implements RkeCallback {
        public Stub() {
            attachInterface(this, "org.solrafen.android.ccc.evreza.IRkeCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
