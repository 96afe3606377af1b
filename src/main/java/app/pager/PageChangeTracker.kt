/*
 * Turns each page change of a pager into a PagerInfo and hands it, together with the resolved
 * modifier and enabled flag, to a PageChangeDispatcher. Nothing happens while
 * LogSettings.isEnabled is false.
 */
package app.pager

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.Modifier
import callbacks.CallbackLock
import core.LogSettings
import core.ThreadPools
import util.DtxLog as Logger
import modifiers.ModifierHelper
import scope.ScopeHolder

/**
 * Dispatches page change information of a pager with the given [modifier] and [orientation].
 */
class PageChangeTracker(
    val modifier: Modifier,
    val orientation: Orientation,
    val isEnabled: Boolean
) {
    val callbackTag = LogSettings.tagPrefix + "PageChangedCallback"

    fun onUA(currentPage: Int, previousPage: Int) {
        if (LogSettings.isEnabled.get()) {
            // A fresh ScopeHolder and CallbackLock are created for every call, so no dispatch
            // shares them with another.
            val scopeHolder = ScopeHolder(ThreadPools.executor)
            val callbackLock = CallbackLock()
            val pagerInfo = PagerInfo(currentPage, previousPage, orientation)
            // Verbose logging prints the PagerInfo through its toString.
            if (LogSettings.verbose) Logger.v(callbackTag, "onUA: $pagerInfo")
            PageChangeDispatcher(
                scopeHolder,
                callbackLock,
                pagerInfo,
                ModifierHelper.resolve(modifier),
                isEnabled
            ).dispatch()
        }
    }
}
