/*
 * Wraps an AlivcEventReporter so callers can send events, read the session id and tear it down
 * without checking for null themselves. Once reporter is null, sends return -4 and the session id
 * reads 0. destroy clears the reporter unless persistent is set.
 */
package event.reporter;

import android.util.Log;

import com.aliyun.svideosdk.conan.event.AlivcEventReporter;

import java.util.HashMap;

public abstract class BaseEventReporter {
    public int eventId;
    public boolean destroyed = false;
    public boolean persistent = false;
    public AlivcEventReporter reporter;

    public int sendEvent(int eventType, HashMap hashMap) {
        if (reporter == null) {
            // -4 means no reporter is attached, either because none was assigned or because
            // destroy already cleared it.
            return -4;
        }
        int result = reporter.a(eventType, hashMap);
        Log.d("AlivcReporter", "sendEvent " + eventType + " result is " + result);
        return result;
    }

    public int sendDefaultEvent(HashMap hashMap) {
        if (reporter == null) {
            return -4;
        }
        // The stored eventId is used as the event type, so eventId should be assigned before this
        // is called.
        int result = reporter.a(eventId, hashMap);
        Log.d("AlivcReporter", "sendEvent result is " + result);
        return result;
    }

    public long getSessionId() {
        if (reporter != null) {
            return reporter.a();
        }
        return 0;
    }

    public void destroy() {
        destroyed = true;
        // A persistent reporter is left running even though destroyed is set. Otherwise the field
        // is cleared, so later sends return -4.
        if (reporter!=null && !persistent) {
            reporter.destory();
            reporter = null;
        }
    }
}
