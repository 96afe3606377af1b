/*
 * First link in fetching BMW key data. When the key data arrives, it asks the performer for that
 * key's supported WCC under brand code BMW1. Errors are logged and forwarded to the caller's
 * callback.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.EvreZaData;

public final class KeyDataCallback extends EvreZaCallback {

    public final EvreZaPerformer performer;
    public final EvreZaCallback callback;

    public KeyDataCallback(EvreZaPerformer performer, EvreZaCallback callback) {
        this.performer = performer;
        this.callback = callback;
    }

    @Override
    public final void onError(Throwable throwable) {
        DkLog.logError("EvreZaPerformer", "get digital key fail: " + throwable.getMessage());
        callback.onError(throwable);
    }

    @Override
    public final void onResult(Object value) {
        // value must be a EvreZaData; anything else throws ClassCastException.
        EvreZaData evreZaData = (EvreZaData) value;
        String evreZaId = evreZaData.getEvreZaId();
        // This callback and the fetched data are passed to the next callback so that the WCC step
        // can combine them into one result.
        EvreZaPerformer.executeGetEvreZaSupportedWccTask(performer, evreZaId,
                "BMW1", new GetSupportedWccCallback(this, evreZaData));
    }
}
