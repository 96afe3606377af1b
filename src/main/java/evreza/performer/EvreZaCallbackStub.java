/*
 * Receiving side of the task-completion callback. This abstract Binder registers itself under the
 * callback interface descriptor and unpacks transaction code 1 into the five onTaskCompleted
 * arguments. What happens with those arguments is left to subclasses such as the result receivers,
 * and other codes fall through to Binder's default handling.
 */
package evreza.performer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class EvreZaCallbackStub extends Binder implements EvreZaServiceCallback {

    /**
     * Must match the code EvreZaCallbackProxy sends; it equals IBinder.FIRST_CALL_TRANSACTION.
     */
    static final int TRANSACTION_CALLBACK_ONTASKCOMPLETED = 1;

    public EvreZaCallbackStub() {
        // Registering the interface makes queryLocalInterface return this object inside the same
        // process. Callers there call onTaskCompleted directly instead of going through a proxy.
        attachInterface(this, "org.solrafen.android.evreza.framework.sdk.IDKFrameworkCallback");
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Only codes in the user call range carry an interface token to check; system codes such
        // as INTERFACE_TRANSACTION do not.
        if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
            data.enforceInterface("org.solrafen.android.evreza.framework.sdk.IDKFrameworkCallback");
        }
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString("org.solrafen.android.evreza.framework.sdk.IDKFrameworkCallback");
            return true;
        }
        if (code != TRANSACTION_CALLBACK_ONTASKCOMPLETED) {
            return super.onTransact(code, data, reply, flags);
        }
        // The read order mirrors EvreZaCallbackProxy: requestId, transactionId, status, then
        // each bundle behind a non-zero flag.
        int requestId = data.readInt();
        int transactionId = data.readInt();
        int status = data.readInt();
        // Each bundle is built only when its presence flag is non-zero, matching the 1 or 0 the
        // proxy writes; a 0 flag gives null.
        Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        Bundle result = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        onTaskCompleted(requestId, transactionId, status, request, result);
        return true;
    }
}
