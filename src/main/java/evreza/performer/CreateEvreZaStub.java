/*
 * Binder callback for key creation. It prepares and logs both Bundles, then reports either an
 * exception built from a negative result code or the EvreZaData read from the result Bundle. Its
 * callback, a CreateEvreZaCallback, carries the flow on by fetching the supported Wcc.
 */
package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.EvreZaData;

public final class CreateEvreZaStub extends CallbackStub {
    public final EvreZaPerformer performer;
    public final EvreZaCallback callback;

    public CreateEvreZaStub(EvreZaPerformer performer, CreateEvreZaCallback callback) {
        this.performer = performer;
        this.callback = callback;
    }

    @Override
    public final void onOperationResult(int sessionId, int requestId, int resultCode, Bundle requestData, Bundle resultData) {
        EvreZaPerformer.setBundleClassLoader(performer, resultData);
        EvreZaPerformer.setBundleClassLoader(performer, requestData);
        EvreZaPerformer.logResult(performer, sessionId, requestId, resultCode, resultData, requestData);
        // For any negative code toException returns a non-null exception whose message is the
        // code; for example, -8 gives EvreZaBusyException("-8").
        if (resultCode < 0) {
            if (resultData != null) {
                DkLog.logInfo("EvreZaPerformer", "createEvreZa failed " + resultData.getString("error_message"));
            }
            RuntimeException e = DkEnvUtils.toException(resultCode);
            if (e != null) {
                callback.onError(e);
            }
        } else {
            // Zero and positive codes both count as success and take this branch.
            EvreZaData evreZaData = resultData.getParcelable("digital_key_data");
            callback.onResult(evreZaData);
        }
    }
}
