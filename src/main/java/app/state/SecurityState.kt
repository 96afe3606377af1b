/*
 * A closed set of six singletons that compare equal by type and print their own names.
 */
package app.state

sealed interface SecurityState {
    data object NotSet : SecurityState
    data object Locked : SecurityState
    data object PartiallyLocked : SecurityState
    data object Secured : SecurityState
    data object Unlocked : SecurityState
    data object Unknown : SecurityState
}
