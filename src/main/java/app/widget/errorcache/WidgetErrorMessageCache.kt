/*
 * Holds one error message as observable state and replaces it through setErrorData.
 */
package app.widget.errorcache

import kotlinx.coroutines.flow.StateFlow

interface WidgetErrorMessageCache {
    val errorData: StateFlow<String>
    fun setErrorData(value: String)
}
