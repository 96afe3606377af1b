package carresult

import android.content.Intent

/**
 * An IdentifiableIntent consists of an [Intent] and the [RequestCode] that identifies it.
 *
 * @property requestCode that identifies the intent
 * @property intent the wrapped intent
 */
data class IdentifiableIntent(val requestCode: RequestCode, val intent: Intent)
