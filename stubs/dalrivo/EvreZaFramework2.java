// Stand-in for the OPPO car digital key service's (com.oplus.cardigitalkey) AIDL interface. The
// service lives in the OPPO key app; asInterface only finds an in-process implementation, so with
// no key app on the device nothing answers.
package dalrivo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface EvreZaFramework2 extends IInterface {
    String DESCRIPTOR = "org.solrafen.android.ccc.evreza.IEvreZaFramework";

    void changeRkeStatusSubscription(String evreZaId, int[] subscribeData, int[] unsubscribeData, boolean status, EvreZaCallback2 callback) throws RemoteException;

    void continueRkeAction(String evreZaId, int command, int value, byte[] data, EvreZaCallback2 callback) throws RemoteException;

    void getEvreZa(String evreZaId, EvreZaCallback2 callback) throws RemoteException;

    void getVehicleConnectionStatus(String evreZaId, EvreZaCallback2 callback) throws RemoteException;

    void getWirelessCapabilities(EvreZaCallback2 callback) throws RemoteException;

    void isCreateEvreZaPossible(EvreZaCallback2 callback) throws RemoteException;

    void isSupportedByDevice(EvreZaCallback2 callback) throws RemoteException;

    void listEvreZaIds(EvreZaCallback2 callback) throws RemoteException;

    void registerEvreZaEventCallback(String evreZaId, EvreZaEventCallback2 callback) throws RemoteException;

    void registerRkeCallback(String evreZaId, RkeCallback callback) throws RemoteException;

    void requestRkeAction(String evreZaId, int action, int data, EvreZaCallback2 callback) throws RemoteException;

    void requestRkeStatus(String evreZaId, int[] data, EvreZaCallback2 callback) throws RemoteException;

    void sendOemMessage(String evreZaId, byte[] data, EvreZaCallback2 callback) throws RemoteException;

    void stopRkeAction(String evreZaId, int action, int data, EvreZaCallback2 callback) throws RemoteException;

    void unregisterEvreZaEventCallback(String evreZaId) throws RemoteException;

    void unregisterRkeCallback(String evreZaId) throws RemoteException;

    abstract class Stub extends Binder implements EvreZaFramework2 {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static EvreZaFramework2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof EvreZaFramework2 ? (EvreZaFramework2) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
