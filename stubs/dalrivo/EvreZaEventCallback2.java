// Stand-in for the OPPO car digital key service's AIDL event callback: events of one digital key.
package dalrivo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface EvreZaEventCallback2 extends IInterface {
    void onAppDataReceived(byte[] appData);

    void onConnected();

    void onErrorCode(int errorCode);

    void onEventCode(int eventCode);

    void onKeyIdReceived(String keyId);

    void onKeyShared(String keyId);

    void onKeyStatusChanged(int status);

    void onPairingStatus(int pairingStatus);

    void onRequestStatus(int requestStatus);

    void onStateChanged(int connectionState);

    void onVehicleConnectionStatusUpdated(boolean isConnected);

    void onVehicleOemAppMessageReceived(byte[] message);

    void onWccChanged(String wcc);

    abstract class Stub extends Binder implements EvreZaEventCallback2 {
        public Stub() {
            attachInterface(this, "org.solrafen.android.ccc.evreza.IEvreZaEventCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
