package events;

import android.content.Intent;

/**
 * An intent that the library asks the host activity to start for a result.
 */
public record IntentRequest(IntentRequestCode requestCode, Intent intent) {
}
