/*
 * Handles the completion of a get-key-data task. It prepares and logs both result bundles, then on
 * success rebuilds the key data with converted shared-key statuses and passes it to the callback.
 * On failure it logs the error message from the bundle and reports the exception that
 * EvreZaEnvironment maps from the error code. The performer is used here only for the static
 * bundle and logging helpers.
 */
package evreza.performer;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.solrafen.android.evreza.framework.sdk.EvreZaAccessProfile;
import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.EvreZaData;
import org.solrafen.android.evreza.framework.sdk.SharedEvreZaData;
import org.solrafen.android.evreza.framework.sdk.SupportedEntitlement;

/**
 * Rebuilds the received EvreZaData so each shared key carries a shared-key status instead of a
 * sharing-session status. Every other field is copied unchanged.
 */
public final class GetEvreZaDataReceiver extends EvreZaCallbackStub {
  public final EvreZaPerformer performer;
  public final EvreZaCallback callback;

  /**
   * The callback is stored as a plain EvreZaCallback, so GetEvreZaCallback must be one of
   * its subtypes.
   */
  public GetEvreZaDataReceiver(EvreZaPerformer performer, GetEvreZaCallback callback) {
    this.performer = performer;
    this.callback = callback;
  }

  @Override
  public void onTaskCompleted(int taskId, int requestId, int errorCode, Bundle extra, Bundle bundle) {
    // Both bundles go through setBundleClassLoader before logResult or getParcelable reads them.
    EvreZaPerformer.setBundleClassLoader(performer, bundle);
    EvreZaPerformer.setBundleClassLoader(performer, extra);
    EvreZaPerformer.logResult(performer, taskId, requestId, errorCode, bundle, extra);
    // Success needs a non-negative code and a result bundle, so a negative code or a null bundle
    // takes the error path; for example, code 0 with a null bundle is treated as a failure.
    if (errorCode >= 0 && bundle != null) {
      EvreZaLog.info("EvreZaPerformer", "getEvreZaData onResult: " + bundle);
      // This path expects the key data to be stored in the bundle under digital_key_data.
      EvreZaData evreZaData = (EvreZaData)bundle.getParcelable("digital_key_data");
      List<SharedEvreZaData> arrayList = new ArrayList<>();
      // Each shared key is copied into a new SharedEvreZaData whose fields all come from the
      // original except possibly the status, and list order is kept.
      for(SharedEvreZaData original : evreZaData.getSharedEvreZaDataList()){
        String sharedKeyId = original.getEvreZaId();
        String sharedStatus = original.getStatus();
        EvreZaLog.debug("DkEnvUtils", "convertSharedStatus - originStatus:" + sharedStatus);
        // Map sharing session states to shared key states; unknown states pass through
        switch (sharedStatus) {
          // For example, STATUS_SHARING_SESSION_CANCELLED becomes TERMINATED, while a value such
          // as ACTIVE falls to the default case and is kept as it is.
          case "STATUS_SHARING_SESSION_TERMINATED":
          case "STATUS_SHARING_SESSION_CANCELLED":
            sharedStatus = "TERMINATED";
            break;
          case "STATUS_SHARING_SESSION_DELETED":
            sharedStatus = "DELETED";
            break;
          case "STATUS_SHARING_SESSION_SUSPENDED":
            sharedStatus = "SUSPENDED";
            break;
          case "STATUS_SHARING_SESSION_COMPLETED":
            sharedStatus = "ACTIVE";
            break;
          default:
            break;
        }
        EvreZaAccessProfile sharedAccessProfile = original.getAccessProfile();
        String sharedFriendlyName = original.getFriendlyName();
        String sharedNotBeforeTime = original.getNotBeforeTime();
        String sharedNotAfterTime = original.getNotAfterTime();
        arrayList.add(
          new SharedEvreZaData(
            sharedKeyId,
            sharedStatus,
            sharedAccessProfile,
            sharedFriendlyName,
            sharedNotBeforeTime,
            sharedNotAfterTime
          )
        );
      }
      EvreZaCallback evreZaCallback = this.callback;
      String evreZaId = evreZaData.getEvreZaId();
      String status = evreZaData.getStatus();
      String keyType = evreZaData.getKeyType();
      EvreZaAccessProfile accessProfile = evreZaData.getAccessProfile();
      List<SupportedEntitlement> supportedEntitlements = evreZaData.getSupportedEntitlements();
      String friendlyName = evreZaData.getFriendlyName();
      String notBeforeTime = evreZaData.getNotBeforeTime();
      String notAfterTime = evreZaData.getNotAfterTime();
      String vehicleId = evreZaData.getVehicleId();
      String userAuthenticationPolicy = evreZaData.getUserAuthenticationPolicy();
      String sessionId = evreZaData.getSessionId();
      String brandId = evreZaData.getBrandId();
      byte[] brandHexId = evreZaData.getBrandHexId();
      String brandName = evreZaData.getBrandName();
      String modelName = evreZaData.getModelName();
      List supportedFunctions = evreZaData.getSupportedFunctions();
      // Argument order must follow the parameters of the EvreZaData constructor, with the rebuilt
      // list in the fourth slot in place of the original shared list.
      EvreZaData result = new EvreZaData(
        evreZaId,
        status,
        keyType,
        arrayList,
        accessProfile,
        supportedEntitlements,
        friendlyName,
        notBeforeTime,
        notAfterTime,
        vehicleId,
        userAuthenticationPolicy,
        sessionId,
        brandId,
        brandHexId,
        brandName,
        modelName,
        supportedFunctions
      );
      evreZaCallback.onResult(result);
    } else {
      // A null bundle logs an empty message instead of reading error_message.
      EvreZaLog.error("EvreZaPerformer", "getEvreZaData failed: " + (bundle != null ? bundle.getString("error_message") : ""));
      RuntimeException ex = EvreZaEnvironment.exceptionForStatus(errorCode);
      // When no exception is mapped for the code, the callback gets neither onError nor onResult.
      if (ex != null) {
        EvreZaLog.error("EvreZaPerformer", "getEvreZaData onError: " + ex);
        callback.onError(ex);
      }
    }
  }
}
