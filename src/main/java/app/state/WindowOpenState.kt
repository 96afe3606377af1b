/*
 * Sealed, so a when over its four singletons can be exhaustive.
 */
package app.state

sealed interface WindowOpenState {
    data object NotSet : WindowOpenState
    data object Open : WindowOpenState
    data object Closed : WindowOpenState
    data object UnknownWindowOpenState : WindowOpenState
}
