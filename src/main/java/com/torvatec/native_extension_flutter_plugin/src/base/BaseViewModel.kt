/*
 * Base state holder for widgets: a coroutine scope on the given dispatcher, a Boolean flag that
 * toggle flips and exposes read-only, and logging helpers sent to widgetLogger.
 */
package com.torvatec.native_extension_flutter_plugin.src.base

import app.device2.Logger2
import com.torvatec.native_extension_flutter_plugin.src.di.WidgetAppContainer
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlin.coroutines.CoroutineContext

abstract class BaseViewModel(
    val dispatcher: CoroutineDispatcher = Dispatchers.Main,
    val widgetLogger: Logger2 = WidgetAppContainer.widgetLogger
) : CoroutineScope {

    /**
     * Starts false; toggle always changes the value, so StateFlow, which skips equal values, emits
     * on every call.
     */
    private val toggleState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    fun getStateFlow(): StateFlow<Boolean> = toggleState.asStateFlow()

    val logWriter: (String) -> Unit
        get() = widgetLogger::logMessage

    /**
     * Logs message and returns the receiver, so it can sit inside a call chain.
     */
    fun <T> T.logAndReturn(message: String): T {
        widgetLogger.logMessage(message)
        return this
    }

    fun toggle() {
        toggleState.value = !toggleState.value
    }

    open fun reloadUi() {}

    override val coroutineContext: CoroutineContext
        get() = dispatcher
}
