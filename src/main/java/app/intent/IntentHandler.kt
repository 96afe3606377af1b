package app.intent

import android.content.Intent
import events.ActivityResult

/**
 * An intent to be started for a result, and what to do with that result.
 */
interface IntentHandler {
    val intent: Intent
    fun handleActivityResult(activityResult: ActivityResult)
}
