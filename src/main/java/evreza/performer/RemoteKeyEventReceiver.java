/*
 * Handles the completion of a remote key event request for one key id. On success it wraps the
 * returned vehicle status in a FunctionStatus and gives it to the request's callback. It then
 * passes the same status to the listener the performer holds for that key, if there is one. The
 * listener lookup and call run under the read side of rkeCallbackLock.
 */
package evreza.performer;

import android.os.Bundle;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.FunctionStatus;
import org.solrafen.android.evreza.framework.sdk.VehicleStatus;

public final class RemoteKeyEventReceiver extends EvreZaCallbackStub {
  public final EvreZaPerformer performer;
  public final EvreZaCallback callback;
  public final String keyId;

  public RemoteKeyEventReceiver(String keyId, EvreZaCallback callback, EvreZaPerformer performer) {
    this.performer = performer;
    this.callback = callback;
    this.keyId = keyId;
  }

  @Override
  public void onTaskCompleted(int taskId, int requestId, int errorCode, Bundle extra, Bundle bundle) {
    EvreZaPerformer.setBundleClassLoader(performer, bundle);
    EvreZaPerformer.setBundleClassLoader(performer, extra);
    EvreZaPerformer.logResult(performer, taskId, requestId, errorCode, bundle, extra);
    if (errorCode >= 0 && bundle != null) {
      FunctionStatus functionStatus = new FunctionStatus((VehicleStatus) bundle.getParcelable("digital_key_vehicle_status"));
      EvreZaLog.info("EvreZaPerformer", "executeRequestRemoteKeyEventTask callback.onResult: " + functionStatus);
      // The request callback is notified before the lock is taken; only the listener lookup and
      // call are guarded.
      callback.onResult(functionStatus);
      this.performer.rkeCallbackLock.readLock().lock();
      try {
        // A key with no registered listener gets only the direct callback above.
        if (this.performer.rkeStatusListeners.containsKey(this.keyId)) {
          EvreZaLog.info("EvreZaPerformer", "executeRequestRemoteKeyEventTask onExecutionStatus");
          this.performer.rkeStatusListeners.get(this.keyId).onExecutionStatus(this.keyId, functionStatus);
        }
      } finally {
        this.performer.rkeCallbackLock.readLock().unlock();
      }
    } else {
      if (bundle != null) {
        EvreZaLog.info("EvreZaPerformer", "executeRequestRemoteKeyEventTask failed " + bundle.getString("error_message"));
      }
      // If no exception maps to the code, the callback gets no error.
      RuntimeException ex = EvreZaEnvironment.exceptionForStatus(errorCode);
      if (ex != null) {
        this.callback.onError(ex);
      }
    }
  }
}
