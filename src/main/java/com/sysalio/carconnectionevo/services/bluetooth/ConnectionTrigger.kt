package com.sysalio.carconnectionevo.services.bluetooth

import com.sysalio.carconnectionevo.services.bluetooth.discovery.DiscoveredDevice

/**
 * Base class for instances of events that might trigger
 * re-creation of the automatic BLE connections.
 */
internal sealed class ConnectionTrigger {
    /** Discovery detected new [device]. */
    internal class DiscoveryTrigger(val device: DiscoveredDevice) : ConnectionTrigger() {
        /**
         * Equality and hash code depend only on device, so two triggers for an equal device are
         * treated as the same event.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DiscoveryTrigger)
                return false
            return device == other.device
        }

        override fun hashCode(): Int = device.hashCode()
        override fun toString(): String = "Discovery(device=$device)"
    }

    /** Discovery is no longer active. */
    internal object DiscoveryDeactivatedTrigger : ConnectionTrigger() {
        override fun toString(): String = "DiscoveryDeactivated"
    }

    /** Triggered by a timer. */
    internal object TimerTrigger : ConnectionTrigger() {
        override fun toString(): String = "Timer"
    }
}
