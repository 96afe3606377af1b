/*
 * Produces InternalConnectionEventAggregatorImpl instances for the
 * ThreadPoolEventAggregatorProvider interface. One overload takes a ready-made filtered notifier
 * along with the Android context. The other builds a filtered thread-pool notifier through
 * CallbackNotifierProvider and then delegates to the first, so both paths end in the same
 * constructor call.
 */
package com.sysalio.connected.sdk.internal.connectivity.connectionstate

import android.content.Context
import com.sysalio.connected.sdk.util.eventaggregator.EventListener
import com.sysalio.connected.sdk.util.notifier.CallbackNotifierProvider
import com.sysalio.connected.sdk.util.notifier.FilteredCallbackNotifier

internal class ThreadPoolEventAggregatorProviderImpl : ThreadPoolEventAggregatorProvider {
    override fun createInternalConnectionEventAggregator(
        context: Context, callbackNotifier: FilteredCallbackNotifier<InternalConnectionEvent, EventListener<InternalConnectionEvent>>
    ): InternalConnectionEventAggregator {
        return InternalConnectionEventAggregatorImpl(callbackNotifier, context)
    }

    /**
     * Every call builds a new notifier, so two aggregators created through this overload never
     * share one.
     */
    override fun createInternalConnectionEventAggregator(context: Context): InternalConnectionEventAggregator {
        val callbackNotifier = CallbackNotifierProvider.createFilteredThreadPoolCallbackNotifier<InternalConnectionEvent, EventListener<InternalConnectionEvent>>()
        return createInternalConnectionEventAggregator(context, callbackNotifier)
    }
}
