/*
 * Maps Android Activity result codes onto a three-value enum.
 */
package com.sysalio.carconnectionevo.api.intents

import android.app.Activity
import logging.Logger

enum class IntentResultCode {
    RESULT_OK,
    RESULT_CANCELED,
    RESULT_COULD_NOT_PROCESS,
    ;

    companion object {
        /**
         * Logs the incoming code, then maps Activity.RESULT_OK and RESULT_CANCELED directly. Any
         * other value, such as RESULT_FIRST_USER, becomes RESULT_COULD_NOT_PROCESS.
         */
        fun fromActivityResultCode(activityResultCode: Int): IntentResultCode {
            Logger.d("IntentResultCode from activityResultCode=$activityResultCode")
            return when (activityResultCode) {
                Activity.RESULT_OK -> RESULT_OK
                Activity.RESULT_CANCELED -> RESULT_CANCELED
                else -> RESULT_COULD_NOT_PROCESS
            }
        }
    }
}
