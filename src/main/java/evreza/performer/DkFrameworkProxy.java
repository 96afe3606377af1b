/*
 * Wraps a remote binder so it can be held as a DkFramework; asBinder returns that same binder.
 */
package evreza.performer;

import android.os.IBinder;

public final class DkFrameworkProxy
    implements DkFramework
{
    public final IBinder binder;

    public DkFrameworkProxy(IBinder iBinder)
    {
        binder = iBinder;
    }

    @Override
    public final IBinder asBinder()
    {
        return binder;
    }
}
