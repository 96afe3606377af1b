/*
 * Checks that the connection event aggregator removes a listener per event, not as a whole. One
 * listener is registered for two events and removed from one, and it must still receive the other.
 */
package com.sysalio.connected.sdk.internal.connectivity.connectionstate

import com.sysalio.connected.sdk.util.eventaggregator.EventListener
import com.sysalio.connected.sdk.util.notifier.FilteredGenericCallbackNotifier
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class InternalConnectionEventAggregatorTest {

    @Test
    fun removingAListenerForOneEventKeepsItsOtherEvents() {
        // The notifier's Executor runs each task on the calling thread. So notifyListeners has
        // delivered before it returns, and the assertion needs no waiting.
        val aggregator = ThreadPoolEventAggregatorProvider.createInstance().createInternalConnectionEventAggregator(
            RuntimeEnvironment.getApplication(),
            FilteredGenericCallbackNotifier<InternalConnectionEvent, EventListener<InternalConnectionEvent>>(Executor { it.run() }))
        val received = mutableListOf<InternalConnectionEvent>()
        val listener = EventListener<InternalConnectionEvent> { event, _ -> received += event }
        aggregator.register(listener, InternalConnectionEvent.BLUETOOTH_DISABLED,
            InternalConnectionEvent.CONNECTED_TO_IDC_WIFI)

        aggregator.remove(listener, InternalConnectionEvent.BLUETOOTH_DISABLED)
        // BLUETOOTH_DISABLED is still notified, to prove that the removal took effect.
        aggregator.notifyListeners(InternalConnectionEvent.BLUETOOTH_DISABLED, null)
        aggregator.notifyListeners(InternalConnectionEvent.CONNECTED_TO_IDC_WIFI, null)

        assertEquals(listOf(InternalConnectionEvent.CONNECTED_TO_IDC_WIFI), received)
    }
}
