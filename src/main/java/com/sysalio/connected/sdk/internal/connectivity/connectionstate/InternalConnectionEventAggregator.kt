/*
 * Declares the common base for connection-event aggregators: a thread-pool event aggregator fixed
 * to InternalConnectionEvent and its listeners, which passes the filtered callback notifier it
 * receives straight to its superclass.
 */
package com.sysalio.connected.sdk.internal.connectivity.connectionstate

import com.sysalio.connected.sdk.util.eventaggregator.AbstractThreadPoolEventAggregator
import com.sysalio.connected.sdk.util.eventaggregator.EventListener
import com.sysalio.connected.sdk.util.notifier.FilteredCallbackNotifier

abstract class InternalConnectionEventAggregator(
    callbackNotifier: FilteredCallbackNotifier<InternalConnectionEvent, EventListener<InternalConnectionEvent>>
) : AbstractThreadPoolEventAggregator<InternalConnectionEvent, EventListener<InternalConnectionEvent>>(callbackNotifier)
