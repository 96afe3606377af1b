/*
 * Turns the service's reply to a list-keys request into a list of key id strings for the caller's
 * callback. After the performer sets class loaders and logs the exchange, a negative code or a
 * missing bundle becomes an exception. Otherwise each EvreZaDataListItem under digital_key_ids is
 * reduced to its id, in list order.
 */
package evreza.performer;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.solrafen.android.evreza.framework.sdk.EvreZaCallback;
import org.solrafen.android.evreza.framework.sdk.EvreZaDataListItem;

public final class ListEvreZaCallback extends CallbackStub {

    public final EvreZaPerformer performer;
    public final EvreZaCallback callback;

    public ListEvreZaCallback(EvreZaPerformer performer, EvreZaCallback callback) {
        this.performer = performer;
        this.callback = callback;
    }

    @Override
    public final void onOperationResult(int event, int requestId, int resultCode,
                                  Bundle requestData, Bundle resultData) {
        EvreZaPerformer.setBundleClassLoader(performer, resultData);
        EvreZaPerformer.setBundleClassLoader(performer, requestData);
        EvreZaPerformer.logResult(performer, event, requestId, resultCode, resultData, requestData);

        // A negative code or a missing bundle counts as failure. A code that toException maps to
        // null is reported as an IllegalStateException.
        if (resultCode < 0 || resultData == null) {
            String message = (resultData != null)
                    ? "executeListEvreZaTask failed: " + resultData.getString("error_message")
                    : "executeListEvreZaTask failed: ";
            DkLog.logError("EvreZaPerformer", message);
            RuntimeException e = DkEnvUtils.toException(resultCode);
            if (e != null) {
                DkLog.logError("EvreZaPerformer", "executeListEvreZaTask onError: " + e);
                callback.onError(e);
            } else {
                callback.onError(new IllegalStateException("executeListEvreZaTask failed with status " + resultCode));
            }
        } else {
            List<EvreZaDataListItem> items = resultData.getParcelableArrayList("digital_key_ids");
            List<String> evreZaIds;
            // A success without the list gives an empty, immutable list rather than null, so
            // callers can iterate the result without a null check.
            if (items == null) {
                evreZaIds = Collections.emptyList();
            } else {
                // The list is presized to the item count. For example, three items give three ids
                // in the same order, and an item whose id is null adds a null entry.
                evreZaIds = new ArrayList<>(items.size());
                for (EvreZaDataListItem item : items) {
                    evreZaIds.add(item.getEvreZaId());
                }
            }
            callback.onResult(evreZaIds);
        }
    }
}
