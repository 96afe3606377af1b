package actions

/**
 * Identifies one remote keyless entry action in flight: the vehicle function and the action on it.
 */
data class ActionKey(val functionId: Int, val actionId: Int)
