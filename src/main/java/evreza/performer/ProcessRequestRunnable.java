/*
 * Sends one request Bundle to the framework service as a one-way Binder call, binding first when
 * needed. If any step throws, including finding no service, it logs the failure and reports error
 * code -10 to the callback binder stored in the request under "digital_key_callback". That way the
 * caller's receiver still gets a completion. bind() can block the thread running this for up to
 * five seconds.
 */
package evreza.performer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Locale;

public final class ProcessRequestRunnable implements Runnable {
    public final EvreZaPerformer performer;
    public final Bundle request;

    public ProcessRequestRunnable(EvreZaPerformer evreZaPerformer, Bundle requestData) {
        this.performer = evreZaPerformer;
        this.request = requestData;
    }

    @Override
    public final void run() {
        try {
            // Make sure the service is bound before sending
            EvreZaService2 service = null;
            EvreZaServiceConnection connection = performer.serviceConnection;
            // When the state is already connected, the short-circuit skips bind() and its lock
            // entirely.
            if (connection.connectionState == EvreZaServiceConnection.STATE_CONNECTED || connection.bind(performer.context)) {
                boolean connected;
                synchronized (connection.lock) {
                    // The state is checked again under lock because a disconnect callback may have
                    // reset it after bind() returned.
                    connected = connection.connectionState == EvreZaServiceConnection.STATE_CONNECTED;
                    if (!connected) {
                        EvreZaLog.error("EvreZaPerformer", "connect: not connected");
                    }
                }
                if (connected) {
                    service = connection.service;
                }
            } else {
                EvreZaLog.error("EvreZaPerformer", "connect: failed to bind service");
            }
            // Throwing here sends the failure into the catch block, which notifies the caller
            // through its callback binder.
            if (service == null) {
                throw new NullPointerException("processRunnable() stub is null");
            }

            // The cast expects the service to have come through EvreZaServiceProxy. A
            // ClassCastException here is caught and reported like any other failure.
            EvreZaServiceProxy proxy = (EvreZaServiceProxy) service;
            // Send the request
            final Parcel writeParcel = Parcel.obtain();
            try {
                writeParcel.writeInterfaceToken("org.solrafen.android.evreza.framework.sdk.IDKFramework");
                // Written layout: interface token, the int 2, a presence flag followed by the
                // bundle when present, then two zero ints.
                writeParcel.writeInt(2);
                if (request != null) {
                    writeParcel.writeInt(1);
                    request.writeToParcel(writeParcel, 0);
                } else {
                    writeParcel.writeInt(0);
                }
                writeParcel.writeInt(0);
                writeParcel.writeInt(0);
                // Transaction code 2 with FLAG_ONEWAY returns without waiting, so no reply parcel
                // is passed.
                proxy.remote.transact(2, writeParcel, null, IBinder.FLAG_ONEWAY);
            } finally {
                writeParcel.recycle();
            }
        } catch (Exception exception) {
            EvreZaLog.error("EvreZaPerformer", new StringBuilder("run() : ").append(exception).toString());
            final int immediateError = -10;
            final Bundle immediateResult = new Bundle();
            immediateResult.putString("error_message", exception.getMessage());
            // The opcode is read from the request only for the log line.
            final int op = request.getInt("opcode");
            EvreZaLog.error("EvreZaPerformer", String.format(Locale.ENGLISH, "ImmediateCallback op:%d errorCode:%d", op, immediateError));
            // The caller's callback binder is taken from the request bundle. When none is present,
            // the failure is only logged.
            IBinder binder = request.getBinder("digital_key_callback");
            EvreZaServiceCallback interface_ = null;
            if (binder == null) {
                interface_ = null;
            } else {
                IInterface localInterface = binder.queryLocalInterface("org.solrafen.android.evreza.framework.sdk.IDKFrameworkCallback");
                // A callback in this process is called directly; otherwise the call goes out
                // through EvreZaCallbackProxy as a one-way transaction.
                if (localInterface != null && localInterface instanceof EvreZaServiceCallback) {
                    interface_ = (EvreZaServiceCallback) localInterface;
                } else {
                    interface_ = new EvreZaCallbackProxy(binder);
                }
            }
            try {
                if (interface_ != null) {
                    // Both ids are -1 and both bundles null. A result receiver then sees status
                    // -10 with no result, so it skips its success branch and maps -10 through
                    // exceptionForStatus.
                    interface_.onTaskCompleted(-1, -1, immediateError, null, null);
                }
            } catch (RemoteException remoteException) {
                EvreZaLog.error("EvreZaPerformer", new StringBuilder("never happened ").append(remoteException).toString());
            }
        }
    }
}
