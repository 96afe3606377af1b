/*
 * Receives the service's answer to a get-key-data request and turns it into a callback result. The
 * performer first sets class loaders on both bundles and logs the exchange. A failure code or a
 * missing result bundle then becomes an exception on the callback. On success it reads the
 * parceled EvreZaData, rewrites each shared key's sharing-session status into the SDK's status
 * names, and passes a rebuilt EvreZaData carrying the mapped shared list to callback.onResult.
 */
package evreza.performer;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.EvreZaData;
import org.solrafen.android.evreza.framework.sdk.SharedEvreZaData;

public final class GetEvreZaDataCallback extends CallbackStub {

    public final EvreZaPerformer performer;
    public final EvreZaCallback callback;

    /**
     * The callback is stored as a plain EvreZaCallback, so a successful result goes to
     * KeyDataCallback.onResult, which then looks up the supported WCC for that key.
     */
    public GetEvreZaDataCallback(EvreZaPerformer performer, KeyDataCallback callback) {
        this.performer = performer;
        this.callback = callback;
    }

    @Override
    public final void onOperationResult(int event, int requestId, int resultCode,
                                  Bundle requestData, Bundle resultData) {
        // Class loaders are set before any read of the bundles, because unparcelling SDK types
        // such as EvreZaData needs a class loader that can find them.
        EvreZaPerformer.setBundleClassLoader(performer, resultData);
        EvreZaPerformer.setBundleClassLoader(performer, requestData);
        EvreZaPerformer.logResult(performer, event, requestId, resultCode, resultData, requestData);

        // A negative code or a missing bundle counts as failure. A code that toException maps to
        // null is reported as an IllegalStateException.
        if (resultCode < 0 || resultData == null) {
            // The service's error_message text is appended when the bundle exists; with no bundle,
            // the message ends at the colon.
            String message = (resultData != null)
                    ? "getEvreZaData failed: " + resultData.getString("error_message")
                    : "getEvreZaData failed: ";
            DkLog.logError("EvreZaPerformer", message);
            RuntimeException e = DkEnvUtils.toException(resultCode);
            if (e != null) {
                DkLog.logError("EvreZaPerformer", "getEvreZaData onError: " + e);
                callback.onError(e);
            } else {
                callback.onError(new IllegalStateException("getEvreZaData failed with status " + resultCode));
            }
        } else {
            DkLog.logInfo("EvreZaPerformer", "getEvreZaData onResult: " + resultData);
            // A successful result must carry digital_key_data, because keyData is dereferenced
            // straight away when its shared list is read.
            EvreZaData keyData = resultData.getParcelable("digital_key_data");
            List<SharedEvreZaData> sharedKeyDataList = new ArrayList<>();
            for (SharedEvreZaData sharedKeyData : keyData.getSharedEvreZaDataList()) {
                String sharedKeyId = sharedKeyData.getEvreZaId();
                // status must not be null, because a switch on a null String throws
                // NullPointerException.
                String status = sharedKeyData.getStatus();
                DkLog.logDebug("DkEnvUtils", "convertSharedStatus - originStatus:" + status);
                // Map the framework's sharing session status to the SDK status
                switch (status) {
                    // Terminated and cancelled sessions both become TERMINATED, and a completed
                    // session becomes ACTIVE. Any other value, including one already in SDK form,
                    // passes through unchanged.
                    case "STATUS_SHARING_SESSION_TERMINATED":
                    case "STATUS_SHARING_SESSION_CANCELLED":
                        status = "TERMINATED";
                        break;
                    case "STATUS_SHARING_SESSION_DELETED":
                        status = "DELETED";
                        break;
                    case "STATUS_SHARING_SESSION_SUSPENDED":
                        status = "SUSPENDED";
                        break;
                    case "STATUS_SHARING_SESSION_COMPLETED":
                        status = "ACTIVE";
                        break;
                    default:
                        break;
                }
                // Each shared entry is copied rather than changed in place. Only the status
                // differs; id, access profile, friendly name and validity window are carried over
                // as they are.
                sharedKeyDataList.add(new SharedEvreZaData(sharedKeyId, status,
                        sharedKeyData.getAccessProfile(), sharedKeyData.getFriendlyName(),
                        sharedKeyData.getNotBeforeTime(), sharedKeyData.getNotAfterTime()));
            }
            // The top-level key keeps its own status and every other field; only the shared list
            // is replaced by the mapped copy.
            callback.onResult(new EvreZaData(keyData.getEvreZaId(), keyData.getStatus(),
                    keyData.getKeyType(), sharedKeyDataList, keyData.getAccessProfile(),
                    keyData.getSupportedEntitlements(), keyData.getFriendlyName(), keyData.getNotBeforeTime(),
                    keyData.getNotAfterTime(), keyData.getVehicleId(), keyData.getUserAuthenticationPolicy(),
                    keyData.getSessionId(), keyData.getBrandId(), keyData.getBrandHexId(), keyData.getBrandName(),
                    keyData.getModelName(), keyData.getSupportedFunctions()));
        }
    }
}
