/*
 * Holds an open state for each window position plus a combined state, each nullable.
 */
package app.model

data class WindowsState(
    val leftFront: WindowOpenState?,
    val leftRear: WindowOpenState?,
    val rightFront: WindowOpenState?,
    val rightRear: WindowOpenState?,
    val rear: WindowOpenState?,
    val combinedState: WindowOpenState?,
)
