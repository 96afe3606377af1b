// Stand-in for the OPPO car digital key service's AIDL remote keyless entry callback.
package dalrivo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface RkeCallback extends IInterface {
    void onEnduringConfirmation(String evreZaId, int function, int action, byte[] timeout);

    void onExecutionStatus(String evreZaId, int function, int action, int actionStatus);

    void onFunctionStatus(String evreZaId, int type, int functionStatus, byte[] raw);

    void onSubscriptionStatus(String evreZaId, int subscriptionStatus);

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
