/*
 * Continuation for unregistering a vehicle status listener after the connection check. On error it
 * only logs, since it holds no caller callback to notify.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class UnregisterStatusListenerCallback
    extends EvreZaCallback
{
    public final EvreZaPerformer performer;
    public final String keyId;
    public final String brand;

    public UnregisterStatusListenerCallback(EvreZaPerformer performer, String keyId)
    {
        this.performer = performer;
        this.keyId = keyId;
        this.brand = "BMW1";
    }

    @Override
    public final void onError(Throwable error)
    {
        DkLog.logInfo("EvreZaPerformer", "unregisterVehicleStatusListener() ensureDkServiceConnected onError : " + error);
    }

    @Override
    public final void onResult(Object bool)
    {
        // The key id is removed from registeredVehicleIds only when the unregister task reports
        // success, so after a failed attempt it stays registered.
        if (EvreZaPerformer.executeUnregisterVehicleStatusListenerTask(performer, keyId, brand))
        {
            performer.registeredVehicleIds.remove(keyId);
        }
    }
}
