/*
 * Holds a nullable open state for each window, plus a separate combined state.
 */
package app.state

data class WindowsState(
    val leftFront: WindowOpenState?,
    val leftRear: WindowOpenState?,
    val rightFront: WindowOpenState?,
    val rightRear: WindowOpenState?,
    val rear: WindowOpenState?,
    val combinedState: WindowOpenState?)
