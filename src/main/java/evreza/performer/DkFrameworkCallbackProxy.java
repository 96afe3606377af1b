/*
 * Client-side proxy that forwards one operation result to a remote callback binder as a single
 * one-way transaction. onOperationResult writes three ints and then two optional bundles into the
 * parcel, and asBinder returns the wrapped binder.
 */
package evreza.performer;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class DkFrameworkCallbackProxy
    implements OperationCallbackInterface
{
    public final IBinder binder;

    public DkFrameworkCallbackProxy(IBinder iBinder)
    {
        binder = iBinder;
    }

    @Override
    public final void onOperationResult(int sessionId, int requestId, int resultCode, Bundle requestData, Bundle resultData)
        throws RemoteException
    {
        Parcel data = Parcel.obtain();
        try
        {
            data.writeInterfaceToken("org.solrafen.android.evreza.framework.sdk.IDKFrameworkCallback");
            data.writeInt(sessionId);
            data.writeInt(requestId);
            data.writeInt(resultCode);
            // Writes 1 followed by the bundle, or a lone 0 for null, so the reader can tell
            // whether a bundle follows.
            if (requestData != null)
            {
                data.writeInt(1);
                requestData.writeToParcel(data, 0);
            }
            else
            {
                data.writeInt(0);
            }
            if (resultData != null)
            {
                data.writeInt(1);
                resultData.writeToParcel(data, 0);
            }
            else
            {
                data.writeInt(0);
            }
            // Flag 1 is IBinder.FLAG_ONEWAY, so the call returns without waiting and no reply
            // parcel is needed; the finally block still recycles the request parcel.
            binder.transact(1, data, null, 1);
        }
        finally
        {
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder()
    {
        return binder;
    }
}
