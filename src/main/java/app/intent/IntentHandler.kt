package app.intent

import android.content.Intent
import events.Event2

/**
 * An intent to be started for a result, and what to do with that result.
 */
interface IntentHandler {
    val intent: Intent
    fun handleActivityResult(activityResult: Event2)
}
