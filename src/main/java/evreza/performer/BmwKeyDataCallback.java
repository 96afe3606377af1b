/*
 * Finishes the key-data step of creating a digital key. When the supported WCC value arrives, it
 * wraps the stored key data and that value into a BMWEvreZaData and hands it to the owner's
 * callback. On failure it logs the error and forwards it to the same callback instead.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.BMWEvreZaData;
import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.EvreZaData;

public final class BmwKeyDataCallback extends EvreZaCallback {

    public final CreateEvreZaCallback owner;
    public final EvreZaData keyData;

    public BmwKeyDataCallback(CreateEvreZaCallback owner, EvreZaData keyData) {
        this.owner = owner;
        this.keyData = keyData;
    }

    @Override
    public final void onError(Throwable throwable) {
        DkLog.logError("EvreZaPerformer", "get supported wcc in create digital key fail: " + throwable.getMessage());
        owner.callback.onError(throwable);
    }

    @Override
    public final void onResult(Object value) {
        // value must be an Integer, or the cast throws ClassCastException.
        Integer wcc = (Integer) value;
        DkLog.logInfo("EvreZaPerformer", "get supported wcc in create digital key success");
        DkLog.logInfo("EvreZaPerformer", "DK Data: " + keyData);
        DkLog.logInfo("EvreZaPerformer", "supported wcc: " + wcc);
        owner.callback.onResult(new BMWEvreZaData(keyData, wcc.intValue()));
    }
}
