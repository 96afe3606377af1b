package events;

import android.content.Intent;

import com.sysalio.carconnectionevo.api.intents.IntentResultCode;

/**
 * The result of an intent started through an {@link IntentRequest}, under its request code.
 */
public record ActivityResult(IntentRequestCode requestCode, IntentResultCode resultCode, Intent data) {
}
