/*
 * Binds to the framework service on demand and lets callers block until the connection is up.
 * bind() starts a binding only from the new state, then waits on lock for up to five seconds.
 * onServiceConnected stores the service and wakes the waiters, while the death, null-binding and
 * disconnect callbacks put the state back to new so the next bind() starts over. connectionState
 * and service are volatile, so threads reading them outside the lock see current values.
 */
package evreza.performer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;

public final class EvreZaServiceConnection implements ServiceConnection {

    /**
     * States cycle: new becomes connecting when bindService succeeds, connecting becomes connected
     * in onServiceConnected, and each lost or null binding returns to new.
     */
    static final int STATE_CONNECTED = 0;
    static final int STATE_CONNECTING = 1;
    static final int STATE_NEW = 2;

    public volatile EvreZaService2 service;
    public final Object lock = new Object();
    public volatile int connectionState = STATE_NEW;

    public EvreZaServiceConnection() {
    }

    /**
     * The int argument is unused; this behaves like the no-argument constructor.
     */
    public EvreZaServiceConnection(int ignored) {
        this();
    }

    /**
     * Holds lock for the whole call, so concurrent callers queue behind one another. It returns
     * true only if the state is connected after at most one wait. False means either bindService
     * refused or the wait ended before onServiceConnected ran.
     */
    public final boolean bind(final Context context) {
        synchronized (lock) {
            if (connectionState == EvreZaServiceConnection.STATE_CONNECTED) {
                return true;
            }

            // Lazy bind
            if (connectionState == EvreZaServiceConnection.STATE_NEW) {
                Intent intent = new Intent();
                intent.setAction("org.solrafen.android.evreza.framework.sdk.IDKFramework");
                intent.setClassName("com.samsung.android.dkey", "com.samsung.android.carkey.ccc.app.service.EvreZaCccService");
                intent.setPackage(context.getPackageName());
                int flags = Context.BIND_AUTO_CREATE;
                if (Build.VERSION.SDK_INT >= 34) {
                    flags |= 0x200;
                }
                boolean bound = context.bindService(intent, this, flags);

                // When bindService returns false the state stays new, so no wait happens and the
                // method returns false.
                if (bound) {
                    connectionState = STATE_CONNECTING;
                }
            }

            // Wait for bind
            if (connectionState == STATE_CONNECTING) {
                try {
                    // wait releases lock so onServiceConnected can take it and call notifyAll. The
                    // wait ends on that notify or after 5000 ms, whichever comes first.
                    lock.wait(5000L);
                } catch (InterruptedException exception) {
                    // An interrupt ends the wait early; the method then reports whatever state
                    // holds at that moment.
                    exception.printStackTrace();
                }
            }

            EvreZaLog.debug("EvreZaPerformer", new StringBuilder("connect: bind result : ").append(connectionState == STATE_CONNECTED).toString());
            return (connectionState == STATE_CONNECTED);
        }
    }

    @Override
    public final void onBindingDied(ComponentName name) {
        EvreZaLog.debug("EvreZaPerformer", new StringBuilder("service: onBindingDied :").append(name).toString());
        synchronized (lock) {
            // Going back to new, rather than keeping the old state, makes the next bind() call
            // bindService again.
            connectionState = EvreZaServiceConnection.STATE_NEW;
        }
    }

    @Override
    public final void onNullBinding(ComponentName componentName) {
        EvreZaLog.debug("EvreZaPerformer", new StringBuilder("service: onNullBinding :").append(componentName).toString());
        synchronized (lock) {
            connectionState = EvreZaServiceConnection.STATE_NEW;
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder binder) {
        EvreZaLog.debug("EvreZaPerformer", "service: onServiceConnected");
        // With a null binder, service stays null while the state still becomes connected, so
        // readers of service check it for null.
        EvreZaService2 evreZaService2 = null;
        if (binder != null) {
            // Convert to Java object
            final IInterface localInterface = binder.queryLocalInterface("org.solrafen.android.evreza.framework.sdk.IDKFramework");
            // In the same process queryLocalInterface returns the service object itself; across
            // processes it returns null and EvreZaServiceProxy wraps the binder.
            if (localInterface != null && localInterface instanceof EvreZaService2) {
                // Local interface
                evreZaService2 = (EvreZaService2) localInterface;
            } else {
                // Proxy interface
                evreZaService2 = new EvreZaServiceProxy(binder);
            }

        }
        // service is assigned before the state turns connected, so a waiter woken by notifyAll
        // already finds it set.
        service = evreZaService2;
        synchronized (lock) {
            EvreZaLog.debug("EvreZaPerformer", "service: onServiceConnected notify all");
            connectionState = STATE_CONNECTED;
            lock.notifyAll();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        EvreZaLog.debug("EvreZaPerformer", "service: onServiceDisconnected");
        synchronized (lock) {
            connectionState = STATE_NEW;
        }
    }
}
