/*
 * Models three discovery states: a discovered device, discovery switched off, or a timer tick.
 */
package com.sysalio.carconnectionevo.services.bluetooth

import com.sysalio.carconnectionevo.services.bluetooth.discovery.DiscoveredDevice

sealed class DiscoveryState {
    /**
     * Equality and hash code use only device, so two instances wrapping equal devices compare
     * equal instead of by identity.
     */
    class DeviceDiscovery(val device: DiscoveredDevice) : DiscoveryState() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DeviceDiscovery) return false

            if (device != other.device) return false

            return true
        }

        override fun hashCode(): Int {
            return device.hashCode()
        }

        override fun toString(): String {
            return "Discovery(device=$device)"
        }
    }

    /**
     * Singletons, so they compare by identity.
     */
    object DiscoveryDeactivated : DiscoveryState() {
        override fun toString(): String {
            return "DiscoveryDeactivated"
        }
    }

    object TimerEvent : DiscoveryState() {
        override fun toString(): String {
            return "Timer"
        }
    }
}
