/*
 * Callbacks for Bluetooth events: adapter state, connected headset and A2DP device lists, ACL
 * links, profile connection changes and received UUIDs. Devices arrive as BtDeviceWrapper and
 * states as raw Int codes.
 */
package com.sysalio.connected.coex.discovery

import com.sysalio.connected.sdk.util.BtDeviceWrapper
import java.util.UUID

interface BluetoothConnectionDiscoveryListener {
    fun onBluetoothAdapterStateChanged(currentState: Int)
    fun onHeadsetConnected(connectedDevices: List<BtDeviceWrapper>)
    fun onA2dpConnected(connectedDevices: List<BtDeviceWrapper>)
    fun onAclConnected(device: BtDeviceWrapper)
    fun onAclDisconnected(device: BtDeviceWrapper)
    fun onBluetoothAdapterConnectionStateChanged(device: BtDeviceWrapper, currentState: Int)
    /**
     * The profile arrives as a raw Int, like the state code, so one method covers changes for any
     * profile.
     */
    fun onConnectionStateChanged(profile: Int, device: BtDeviceWrapper, currentState: Int)
    fun onNewUuidsReceived(device: BtDeviceWrapper, uuids: Set<UUID>)
}
