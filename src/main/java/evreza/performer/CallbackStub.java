/*
 * Receives operation results from a remote service over Binder and turns each incoming call into
 * one onOperationResult call; subclasses decide how that result reaches their own callback.
 */
package evreza.performer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CallbackStub extends Binder implements OperationCallbackInterface {
    public static final int DEFAULT_VALUE = 0;

    public CallbackStub() {
        // Registering this object under the descriptor lets a lookup by that descriptor in the
        // same process return it directly.
        attachInterface(this, "org.solrafen.android.evreza.framework.sdk.IDKFrameworkCallback");
    }

    public final IBinder asBinder() {
        return this;
    }

    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes 1 through LAST_CALL_TRANSACTION must carry the interface token; enforceInterface
        // throws when the token does not match.
        if (code >= 1 && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface("org.solrafen.android.evreza.framework.sdk.IDKFrameworkCallback");
        }

        // A descriptor query gets the descriptor string back and needs no token check.
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString("org.solrafen.android.evreza.framework.sdk.IDKFrameworkCallback");
            return true;
        } else if (code == 1) {
            // Arguments are read left to right: sessionId, requestId and resultCode, then
            // requestData and resultData. Each Bundle comes after an int that is 0 when the Bundle
            // is absent. This order must match the order the sender wrote them in.
            this.onOperationResult(data.readInt(), data.readInt(), data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            return true;
        } else {
            // Any other code goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }
}
