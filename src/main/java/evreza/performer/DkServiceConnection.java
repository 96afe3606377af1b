/*
 * Binds to the framework service and lets callers block until the bind completes. connect issues a
 * bind only from the failure state, marks the state as binding, then waits on the shared lock for
 * up to five seconds. onServiceConnected stores the service interface, sets success and wakes
 * every waiter, while the died, null-binding and disconnected callbacks reset the state to
 * failure. Each state change is made while holding lock. Service connection callbacks arrive on
 * the app's main thread, so a connect call made there would wait out its full timeout before the
 * connection could be reported.
 */
package evreza.performer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;

public final class DkServiceConnection
    implements ServiceConnection
{
    // bind state
    static final int BIND_SUCCESS = 0;
    static final int BINDING = 1;
    static final int BIND_FAILURE = 2;

    /**
     * Set only by onServiceConnected; volatile so threads that read it outside the lock see the
     * latest value.
     */
    public volatile DkFramework service;

    /**
     * Monitor that guards state changes, on which connect waits and onServiceConnected notifies.
     */
    public final Object lock = new Object();

    /**
     * Starts at BIND_FAILURE so the first connect call issues a bind.
     */
    public volatile int connectionState = BIND_FAILURE;

    public DkServiceConnection()
    {
    }

    /**
     * The int argument is ignored; this behaves exactly like the no-argument constructor.
     */
    public DkServiceConnection(int i)
    {
        this();
    }

    public final boolean connect(Context context)
    {
        synchronized (lock)
        {
            // Already bound, so return at once without binding again.
            if (connectionState == BIND_SUCCESS)
            {
                return true;
            }

            // Only a failed or never-started connection issues a new bind; in the BINDING state
            // the call just waits for the pending bind.
            if (connectionState == BIND_FAILURE)
            {
                Intent intent = new Intent();
                intent.setAction("org.solrafen.android.evreza.framework.sdk.IDKFramework");
                intent.setClassName("com.samsung.android.dkey", "com.samsung.android.carkey.ccc.app.service.EvreZaCccService");
                intent.setPackage(context.getPackageName());
                // On API 34 and later BIND_ALLOW_ACTIVITY_STARTS is added to BIND_AUTO_CREATE. If
                // bindService returns false the state stays BIND_FAILURE, the wait is skipped and
                // connect returns false.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                {
                    if (context.bindService(intent, this, Context.BIND_ALLOW_ACTIVITY_STARTS | Context.BIND_AUTO_CREATE))
                    {
                        connectionState = BINDING;
                    }
                }
                else if (context.bindService(intent, this, Context.BIND_AUTO_CREATE))
                {
                    connectionState = BINDING;
                }
            }

            // wait releases lock, so onServiceConnected can take it and call notifyAll. After 5000
            // ms the call gives up and returns whatever state has been reached, and an interrupt
            // is logged and treated like a timeout.
            if (connectionState == BINDING)
            {
                try
                {
                    lock.wait(5000L);
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            DkLog.logDebug("EvreZaPerformer", "connect: bind result : " + (connectionState == BIND_SUCCESS));
            return connectionState == BIND_SUCCESS;
        }
    }

    @Override
    public final void onBindingDied(ComponentName name)
    {
        DkLog.logDebug("EvreZaPerformer", "service: onBindingDied :" + name);
        synchronized (lock)
        {
            // Resetting to failure makes the next connect call issue a fresh bind.
            connectionState = BIND_FAILURE;
        }
    }

    @Override
    public final void onNullBinding(ComponentName name)
    {
        DkLog.logDebug("EvreZaPerformer", "service: onNullBinding :" + name);
        synchronized (lock)
        {
            connectionState = BIND_FAILURE;
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder iBinder)
    {
        DkLog.logDebug("EvreZaPerformer", "service: onServiceConnected");
        // initializes the stub class
        int interfaceVersion = DkFrameworkStub.INTERFACE_VERSION;
        // A null binder still leads to BIND_SUCCESS below with service left null; ProcessRunnable
        // then reports that as its stub-is-null error.
        if (iBinder == null)
        {
            service = null;
        }
        else
        {
            IInterface iInterface = iBinder.queryLocalInterface("org.solrafen.android.evreza.framework.sdk.IDKFramework");
            // An in-process binder yields its local object directly; any other binder is wrapped
            // in a DkFrameworkProxy.
            if (iInterface != null && iInterface instanceof DkFramework)
            {
                service = (DkFramework) iInterface;
            }
            else
            {
                service = new DkFrameworkProxy(iBinder);
            }
        }
        synchronized (lock)
        {
            DkLog.logDebug("EvreZaPerformer", "service: onServiceConnected notify all");
            // Set under lock before notifyAll, so a waiting connect sees success when it wakes.
            connectionState = BIND_SUCCESS;
            lock.notifyAll();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name)
    {
        DkLog.logDebug("EvreZaPerformer", "service: onServiceDisconnected");
        synchronized (lock)
        {
            connectionState = BIND_FAILURE;
        }
    }
}
