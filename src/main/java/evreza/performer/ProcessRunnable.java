/*
 * Sends one request bundle to the framework service on a background thread and reports failure
 * back through the bundle's callback binder. run reuses the shared connection or calls connect,
 * which may block for up to five seconds, then checks the state again under the lock and takes the
 * service interface. The bundle goes out as a one-way transaction. Any exception along the way,
 * including a missing service, is caught and turned into an immediate error result with code -10,
 * sent to the binder stored under "digital_key_callback".
 */
package evreza.performer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Locale;

public final class ProcessRunnable
    implements Runnable
{
    public final EvreZaPerformer performer;
    public final Bundle bundle;

    public ProcessRunnable(EvreZaPerformer performer, Bundle bundle)
    {
        this.performer = performer;
        this.bundle = bundle;
    }

    @Override // java.lang.Runnable
    public final void run()
    {
        DkFramework iInterface;
        try
        {
            DkServiceConnection connection = performer.sdkHandler;
            iInterface = null;
            // The volatile state is read first so a bound connection skips connect; connect checks
            // the state again under the lock anyway.
            if (connection.connectionState == DkServiceConnection.BIND_SUCCESS || connection.connect(performer.context))
            {
                boolean connected;
                synchronized (connection.lock)
                {
                    // The state is checked again under the lock because a disconnect may have
                    // reset it after connect returned.
                    connected = connection.connectionState == DkServiceConnection.BIND_SUCCESS;
                    if (!connected)
                    {
                        DkLog.logError("EvreZaPerformer", "connect: not connected");
                    }
                }
                if (connected)
                {
                    iInterface = connection.service;
                }
            }
            else
            {
                DkLog.logError("EvreZaPerformer", "connect: failed to bind service");
            }
            if (iInterface == null)
            {
                // Throwing here routes the failure into the catch below, which reports it to the
                // request's callback.
                throw new NullPointerException("processRunnable() stub is null");
            }
            else
            {
                Bundle bundle = this.bundle;
                // A service that is not a DkFrameworkProxy makes this cast throw
                // ClassCastException, which the catch below reports like any other failure.
                DkFrameworkProxy proxy = (DkFrameworkProxy) iInterface;
                Parcel data = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("org.solrafen.android.evreza.framework.sdk.IDKFramework");
                    // Layout under transaction code 2: an int 2, then the bundle behind its 1/0
                    // presence flag, then two zero ints.
                    data.writeInt(2);
                    if (bundle != null)
                    {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    }
                    else
                    {
                        data.writeInt(0);
                    }
                    data.writeInt(0);
                    data.writeInt(0);
                    // Flag 1 makes the call one-way, so no reply and no service-side error reach
                    // this method.
                    proxy.binder.transact(2, data, null, 1);
                }
                finally
                {
                    data.recycle();
                }
            }
        }
        catch (Exception e)
        {
            DkLog.logError("EvreZaPerformer", "run() : " + e);
            Bundle errorBundle = new Bundle();
            errorBundle.putString("error_message", e.getMessage());
            Object[] formatArgs = new Object[2];
            Bundle request = this.bundle;
            int opcode = request.getInt("opcode");
            Locale locale = Locale.ENGLISH;
            formatArgs[0] = opcode;
            // Every failure in this method is reported with error code -10, the same value sent to
            // the callback below.
            formatArgs[1] = -10;
            DkLog.logError("EvreZaPerformer", String.format(locale, "ImmediateCallback op:%d errorCode:%d", formatArgs));
            IBinder binder = request.getBinder("digital_key_callback");
            // If the request holds no callback binder, the failure is only logged.
            if (binder != null)
            {
                int i = CallbackStub.DEFAULT_VALUE;
                IInterface localInterface = binder.queryLocalInterface("org.solrafen.android.evreza.framework.sdk.IDKFrameworkCallback");
                // A callback that lives in this process is called directly; a remote one goes
                // through DkFrameworkCallbackProxy.
                OperationCallbackInterface callback = (localInterface == null || !(localInterface instanceof OperationCallbackInterface)) ? new DkFrameworkCallbackProxy(binder) : (OperationCallbackInterface) localInterface;
                try
                {
                    // Session and request ids are sent as -1 with no bundles; only the code -10
                    // marks the failure.
                    callback.onOperationResult(-1, -1, -10, null, null);
                }
                catch (RemoteException remoteException)
                {
                    // A RemoteException from the callback is logged and not rethrown, so run never
                    // throws it.
                    DkLog.logError("EvreZaPerformer", "never happened " + remoteException);
                }
            }
        }
    }
}
