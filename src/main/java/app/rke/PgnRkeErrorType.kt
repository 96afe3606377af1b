/*
 * Adds two extension functions on PgnRkeErrorType: one returns the constant's name as a string,
 * the other a human-readable message. Both use when as an expression without else, so any new
 * constant stops compilation until it is mapped in each.
 */
package app.rke

import com.torvatec.evreza.rke.PgnRkeErrorType

/**
 * Each case returns a hard-coded string equal to the constant's name.
 */
fun PgnRkeErrorType.toErrorName(): String {
    return when (this) {
        PgnRkeErrorType.NO_ERROR -> "NO_ERROR"
        PgnRkeErrorType.CAR_KEY_API_ERROR -> "CAR_KEY_API_ERROR"
        PgnRkeErrorType.SESSION_ALREADY_EXISTS -> "SESSION_ALREADY_EXISTS"
        PgnRkeErrorType.NO_ACTIVE_SESSION -> "NO_ACTIVE_SESSION"
        PgnRkeErrorType.NO_ACTIVE_VEHICLE -> "NO_ACTIVE_VEHICLE"
        PgnRkeErrorType.ENDURING_ACTION_NOT_FOUND -> "ENDURING_ACTION_NOT_FOUND"
        PgnRkeErrorType.ENDURING_ACTION_ALREADY_IN_PROGRESS -> "ENDURING_ACTION_ALREADY_IN_PROGRESS"
        PgnRkeErrorType.UNKNOWN_RKE_ERROR -> "UNKNOWN_RKE_ERROR"
        PgnRkeErrorType.ACTION_ALREADY_IN_PROGRESS -> "ACTION_ALREADY_IN_PROGRESS"
    }
}

/**
 * Gives an explanatory sentence for each constant; several name the state that blocked the action,
 * such as a missing session or vehicle.
 */
fun PgnRkeErrorType.getErrorMessage(): String {
    return when (this) {
        PgnRkeErrorType.NO_ERROR -> ""
        PgnRkeErrorType.CAR_KEY_API_ERROR -> "Error in CarKey API"
        PgnRkeErrorType.SESSION_ALREADY_EXISTS -> "RKE session already exists, cannot start a new session."
        PgnRkeErrorType.NO_ACTIVE_SESSION -> "No active RKE session, cannot perform RKE action."
        PgnRkeErrorType.NO_ACTIVE_VEHICLE -> "No active vehicle in range, cannot perform RKE action."
        PgnRkeErrorType.ENDURING_ACTION_NOT_FOUND -> "Cannot find enduring action. Cannot stop an enduring action which was never started."
        PgnRkeErrorType.ENDURING_ACTION_ALREADY_IN_PROGRESS -> """Enduring action is already in progress. \
            Please wait for the existing enduring action to complete before starting it again."""
        // The unknown case has no sentence and reuses its name.
        PgnRkeErrorType.UNKNOWN_RKE_ERROR -> "UNKNOWN_RKE_ERROR"
        PgnRkeErrorType.ACTION_ALREADY_IN_PROGRESS -> "Action is already being executed. Try again later."
    }
}
