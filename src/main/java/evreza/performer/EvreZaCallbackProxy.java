/*
 * Sending side of the task-completion callback over Binder. It wraps a remote IBinder and packs
 * onTaskCompleted into a one-way transaction that EvreZaCallbackStub.onTransact unpacks on the
 * other end. Its only state is the remote binder, which asBinder returns.
 */
package evreza.performer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class EvreZaCallbackProxy implements EvreZaServiceCallback {

    public final IBinder remote;

    public EvreZaCallbackProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    @Override
    public final void onTaskCompleted(int requestId, int transactionId, int taskResult, Bundle request, Bundle result) throws RemoteException {
        // The parcel comes from the platform pool and goes back in the finally block, even when
        // writeToParcel or transact throws.
        final Parcel writeParcel = Parcel.obtain();
        try {
            // Field order must match EvreZaCallbackStub.onTransact: three ints, then a
            // presence flag before each bundle.
            writeParcel.writeInterfaceToken("org.solrafen.android.evreza.framework.sdk.IDKFrameworkCallback");
            writeParcel.writeInt(requestId);
            writeParcel.writeInt(transactionId);
            writeParcel.writeInt(taskResult);
            // A null bundle is written as a lone 0 int with no data after it. The stub reads that
            // flag to choose between building a Bundle and passing null.
            if (request != null) {
                writeParcel.writeInt(1);
                request.writeToParcel(writeParcel, 0);
            } else {
                writeParcel.writeInt(0);
            }
            if (result != null) {
                writeParcel.writeInt(1);
                result.writeToParcel(writeParcel, 0);
            } else {
                writeParcel.writeInt(0);
            }
            // Asynchronous
            remote.transact(EvreZaCallbackStub.TRANSACTION_CALLBACK_ONTASKCOMPLETED, writeParcel, null, IBinder.FLAG_ONEWAY);
        } finally {
            writeParcel.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
