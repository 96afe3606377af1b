/*
 * Runs the supported-WCC query for one key after the service connection step succeeds. The brand
 * code is fixed to BMW1, and the result goes straight to the caller's callback. A connection error
 * is logged and forwarded there, and the query is not made.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;

public final class SupportedWccCallback extends EvreZaCallback {

    public final EvreZaPerformer performer;
    public final String keyId;
    public final String brandCode;
    public final EvreZaCallback callback;

    public SupportedWccCallback(EvreZaPerformer performer, String keyId, EvreZaCallback callback) {
        this.performer = performer;
        this.keyId = keyId;
        this.brandCode = "BMW1";
        this.callback = callback;
    }

    @Override
    public final void onError(Throwable throwable) {
        DkLog.logInfo("EvreZaPerformer", "getEvreZaSupportedWcc() ensureDkServiceConnected onError : " + throwable);
        callback.onError(throwable);
    }

    @Override
    public final void onResult(Object value) {
        Boolean result = (Boolean) value;
        EvreZaPerformer.executeGetEvreZaSupportedWccTask(performer, keyId, brandCode, callback);
    }
}
