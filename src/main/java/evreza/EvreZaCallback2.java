/*
 * Declares the result callbacks a remote service uses, and the Binder stub that receives those
 * calls in this process. onTransact takes the transaction code, checks the interface descriptor,
 * reads the arguments from the Parcel in the order the sender wrote them, calls the matching
 * abstract method, and writes an empty no-exception reply. Subclasses of the stub supply the ten
 * handlers. The codes 1 to 10 follow no order of the method declarations, so the sending side must
 * use exactly the same numbering.
 */
package evreza;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

import org.solrafen.android.ccc.evreza.EvreZaData;
import org.solrafen.android.ccc.evreza.EvreZaSharingSession;
import org.solrafen.android.ccc.evreza.EvreZaSignatureResult;

public interface EvreZaCallback2 extends IInterface {
    void onBooleanResult(boolean success);

    void onCompleted();

    void onEvreZaReceived(EvreZaData evreZaData);

    void onError(int errorCode);

    void onKeyIdsReceived(List keyIds);

    void onMessageReceived(byte[] message);

    void onSharingSession(EvreZaSharingSession evreZaSharingSession);

    void onSignatureResult(EvreZaSignatureResult evreZaSignatureResult);

    void onStatusCode(int statusCode);

    void onWirelessCapabilities(int[] capabilities);

    public static abstract class EvreZaCallbackStub extends Binder implements EvreZaCallback2 {
        public EvreZaCallbackStub() {
            // Registers this object under the descriptor, so a same-process lookup through
            // queryLocalInterface returns it directly instead of a proxy.
            attachInterface(this, "org.solrafen.android.ccc.evreza.IEvreZaCallback");
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // One reserved code is answered by writing the descriptor back, without calling any
            // handler; every other code goes through the switch.
            if (code != 1598968902) {
                switch (code) {
                    case 1:
                        // enforceInterface throws SecurityException when the incoming token does
                        // not carry this descriptor, so a mismatched sender never reaches a
                        // handler.
                        data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
                        // A leading int marks presence: 0 passes null, and any other value means a
                        // parcelable follows, built by its CREATOR. Codes 4 and 6 use the same
                        // pattern.
                        onEvreZaReceived(data.readInt() != 0 ? EvreZaData.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
                        // Read as a list of strings, though the handler declares a raw List.
                        onKeyIdsReceived(data.createStringArrayList());
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
                        onCompleted();
                        reply.writeNoException();
                        return true;
                    case 4:
                        data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
                        onSharingSession(data.readInt() != 0 ? EvreZaSharingSession.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
                        onMessageReceived(data.createByteArray());
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
                        onSignatureResult(data.readInt() != 0 ? EvreZaSignatureResult.CREATOR.createFromParcel(data) : null);
                        reply.writeNoException();
                        return true;
                    case 7:
                        data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
                        // Booleans travel as ints: 0 is false and any other value is true.
                        onBooleanResult(data.readInt() != 0);
                        reply.writeNoException();
                        return true;
                    case 8:
                        data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
                        onWirelessCapabilities(data.createIntArray());
                        reply.writeNoException();
                        return true;
                    case 9:
                        data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
                        onStatusCode(data.readInt());
                        reply.writeNoException();
                        return true;
                    case 10:
                        data.enforceInterface("org.solrafen.android.ccc.evreza.IEvreZaCallback");
                        onError(data.readInt());
                        reply.writeNoException();
                        return true;
                    default:
                        // Unknown codes fall through to Binder, which handles its own reserved
                        // codes and returns false otherwise.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString("org.solrafen.android.ccc.evreza.IEvreZaCallback");
                return true;
            }
        }
    }
}
