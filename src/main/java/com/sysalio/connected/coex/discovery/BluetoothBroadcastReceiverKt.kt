/*
 * Convert Bluetooth state integers into readable log strings and turn the parcelable UUID array
 * from an intent into a set. Each converter starts from "unknown state" and overrides it for four
 * known constants and for -1, the default the receiver uses when a state extra is missing.
 */
@file:JvmName("BluetoothBroadcastReceiverKt")

package com.sysalio.connected.coex.discovery

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.os.ParcelUuid
import android.os.Parcelable
import java.util.UUID

fun Int.getBluetoothAdapterStateString(): String {
    var readableState = "unknown state"
    when (this) {
        BluetoothAdapter.STATE_OFF -> readableState = "STATE_OFF"
        BluetoothAdapter.STATE_ON -> readableState = "STATE_ON"
        BluetoothAdapter.STATE_TURNING_OFF -> readableState = "STATE_TURNING_OFF"
        BluetoothAdapter.STATE_TURNING_ON -> readableState = "STATE_TURNING_ON"
        -1 -> readableState = "State Extra is null"
    }
    return readableState
}

/**
 * Uses the BluetoothHeadset constants, which share their values with the adapter's connection
 * state constants, so a value of 2 gives "STATE_CONNECTED".
 */
fun Int.getBluetoothAdapterConnectionStateString(): String {
    var readableState = "unknown state"
    when (this) {
        BluetoothHeadset.STATE_DISCONNECTED -> readableState = "STATE_DISCONNECTED"
        BluetoothHeadset.STATE_CONNECTED -> readableState = "STATE_CONNECTED"
        BluetoothHeadset.STATE_CONNECTING -> readableState = "STATE_CONNECTING"
        BluetoothHeadset.STATE_DISCONNECTING -> readableState = "STATE_DISCONNECTING"
        -1 -> readableState = "State Extra is null"
    }
    return readableState
}

/**
 * Same mapping as the adapter connection version; any value outside the four constants and -1
 * stays "unknown state".
 */
fun Int.getBluetoothProfileStateString(): String {
    var readableState = "unknown state"
    when (this) {
        BluetoothHeadset.STATE_DISCONNECTED -> readableState = "STATE_DISCONNECTED"
        BluetoothHeadset.STATE_CONNECTED -> readableState = "STATE_CONNECTED"
        BluetoothHeadset.STATE_CONNECTING -> readableState = "STATE_CONNECTING"
        BluetoothHeadset.STATE_DISCONNECTING -> readableState = "STATE_DISCONNECTING"
        -1 -> readableState = "State Extra is null"
    }
    return readableState
}
/**
 * Each element is cast to ParcelUuid, so any other Parcelable throws ClassCastException; equal
 * UUIDs collapse into one entry.
 */
fun Array<Parcelable>.parcelableUuidsToSet(): Set<UUID> {
    return map { parcelable ->
        (parcelable as ParcelUuid).uuid
    }.toSet()
}
