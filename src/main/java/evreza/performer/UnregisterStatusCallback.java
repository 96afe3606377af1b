/*
 * When onResult fires, it runs the unregister task for the stored key id with the fixed protocol
 * version string. If that task returns true, it removes the key from the performer's registered
 * vehicle keys.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class UnregisterStatusCallback extends EvreZaCallback {
    public final String protocolVersion;
    public final EvreZaPerformer performer;
    public final String keyId;

    public UnregisterStatusCallback(EvreZaPerformer performer, String keyId) {
        this.performer = performer;
        this.keyId = keyId;
        this.protocolVersion = "BMW1";
    }

    @Override
    public void onError(Throwable error) {
        // Errors are only logged, and the key stays in registeredVehicleKeys.
        EvreZaLog.info("EvreZaPerformer", "unregisterVehicleStatusListener() ensureDkServiceConnected onError : " + error);

    }

    @Override
    public void onResult(Object result) {
        Boolean val = (Boolean)result;
        if(EvreZaPerformer.executeUnregisterVehicleStatusListenerTask(performer,keyId,protocolVersion)){
            performer.registeredVehicleKeys.remove(keyId);
        }
    }
}
