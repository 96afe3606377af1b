/*
 * Holds the framework service's remote IBinder so callers can send raw transactions through its
 * remote field.
 */
package evreza.performer;

import android.os.IBinder;

public final class EvreZaServiceProxy implements EvreZaService2 {

    public final IBinder remote;

    public EvreZaServiceProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}
