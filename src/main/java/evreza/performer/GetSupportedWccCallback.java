/*
 * Completes a key lookup by joining the EvreZaData found earlier with the supported Wcc given here
 * into a BMWEvreZaData. The result goes to the callback held by the KeyDataCallback. Errors skip
 * the join and go to that same callback.
 */
package evreza.performer;

import org.solrafen.android.evreza.framework.sdk.BMWEvreZaData;
import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.EvreZaData;

public final class GetSupportedWccCallback extends EvreZaCallback {
    public final KeyDataCallback key;
    public final EvreZaData keyData;

    public GetSupportedWccCallback(KeyDataCallback keyDataCallback, EvreZaData keyData) {
        key = keyDataCallback;
        this.keyData = keyData;
    }

    @Override
    public final void onResult(Object o) {
        // The result must be an Integer, and this class never reports the key data on its own.
        Integer wcc = (Integer) o;

        DkLog.logInfo("EvreZaPerformer", "get supported wcc in get digital key success");
        DkLog.logInfo("EvreZaPerformer", "DK Data: " + keyData);
        DkLog.logInfo("EvreZaPerformer", "supported wcc: " + wcc);

        BMWEvreZaData bmwEvreZaData = new BMWEvreZaData(keyData, wcc.intValue());
        key.callback.onResult(bmwEvreZaData);
    }

    @Override
    public final void onError(Throwable throwable) {
        DkLog.logError("EvreZaPerformer", "get supported wcc in get digital key fail: " + throwable.getMessage());
        key.callback.onError(throwable);
    }
}
