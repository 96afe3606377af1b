/*
 * Adds sending a keyed OutgoingOapMessage to VehicleInfoSource; callers that pass no debug flag
 * send with debug off.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car

import com.torvatec.alexaincar.flutterplugin.alexa_in_car.model.OutgoingOapMessage

interface MguConnection : VehicleInfoSource {
    fun send(key: String, oapMessage: OutgoingOapMessage, debug: Boolean = false)
}
