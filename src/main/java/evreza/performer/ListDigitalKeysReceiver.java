/*
 * Handles the completion of a list-keys task by turning the parcelable list items in the result
 * bundle into a list of key id strings for the callback. Failures are logged with the error
 * message from the bundle and reported through the exception mapped from the error code.
 */
package evreza.performer;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.EvreZaDataListItem;

public final class ListDigitalKeysReceiver extends EvreZaCallbackStub {
  public final EvreZaPerformer performer;
  public final EvreZaCallback callback;

  public ListDigitalKeysReceiver(EvreZaPerformer performer, EvreZaCallback callback) {
    this.performer = performer;
    this.callback = callback;
  }

  @Override
  public void onTaskCompleted(int taskId, int requestId, int errorCode, Bundle extra, Bundle bundle) {
    EvreZaPerformer.setBundleClassLoader(performer, bundle);
    EvreZaPerformer.setBundleClassLoader(performer, extra);
    EvreZaPerformer.logResult(performer, taskId, requestId, errorCode, bundle, extra);
    if (errorCode >= 0 && bundle != null) {
      List<EvreZaDataListItem> items = bundle.getParcelableArrayList("digital_key_ids");
      List<String> evreZaIds;
      // A missing list yields an immutable empty list rather than null, so the callback can
      // iterate the result without a check.
      if (items == null) {
        evreZaIds = Collections.emptyList();
      } else {
        // Ids keep the order of the items; for example, three items give a list of their three ids
        // in the same order.
        evreZaIds = new ArrayList<>(items.size());
        for (EvreZaDataListItem item : items) {
          evreZaIds.add(item.getEvreZaId());
        }
      }
      callback.onResult(evreZaIds);
    } else {
      EvreZaLog.error("EvreZaPerformer", "executeListEvreZaTask failed: " + (bundle != null ? bundle.getString("error_message") : ""));
      RuntimeException ex = EvreZaEnvironment.exceptionForStatus(errorCode);
      // If no exception maps to the code, the callback is not called at all.
      if (ex != null) {
        EvreZaLog.error("EvreZaPerformer", "executeListEvreZaTask onError: " + ex);
        callback.onError(ex);
      }
    }
  }
}
