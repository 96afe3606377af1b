package carresult

import android.content.Intent
import com.sysalio.carconnectionevo.api.intents.IntentResultCode

/**
 * An ActivityResult pairs a [requestCode] with a [resultCode] and, if provided, [data];
 * **null** otherwise.
 *
 * @property requestCode the code identifying the request
 * @property resultCode represents the status
 * @property data the returned data
 */
data class ActivityResult(val requestCode: RequestCode, val resultCode: IntentResultCode, val data: Intent?)
