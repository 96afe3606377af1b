/*
 * Declares a factory for internal connection event aggregators, given a Context and optionally a
 * filtered callback notifier. The companion's createInstance returns the
 * ThreadPoolEventAggregatorProviderImpl.
 */
package com.sysalio.connected.sdk.internal.connectivity.connectionstate

import android.content.Context
import com.sysalio.connected.sdk.util.eventaggregator.EventListener
import com.sysalio.connected.sdk.util.notifier.FilteredCallbackNotifier

/** Creates the aggregator that delivers a car connection's internal events. */
interface ThreadPoolEventAggregatorProvider {
    /**
     * This overload lets the caller supply the notifier that delivers events to listeners.
     */
    fun createInternalConnectionEventAggregator(
        context: Context, callbackNotifier: FilteredCallbackNotifier<InternalConnectionEvent, EventListener<InternalConnectionEvent>>
    ): InternalConnectionEventAggregator

    fun createInternalConnectionEventAggregator(context: Context): InternalConnectionEventAggregator

    companion object {
        /**
         * Makes createInstance callable from Java without going through Companion; each call
         * builds a new provider.
         */
        @JvmStatic
        fun createInstance(): ThreadPoolEventAggregatorProvider = ThreadPoolEventAggregatorProviderImpl()
    }
}
