/*
 * Implements VehicleJsonInfoSource by pushing each vehicle JSON string assigned here to the
 * Flutter side through AlexaInCarVehicleJsonInfoServiceBridge. The setter stores the value at
 * once, then posts the send to the main looper. The outcome of the send is only logged.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

import android.os.Handler
import android.os.Looper
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.VehicleJsonInfoSource
import io.flutter.plugin.common.BinaryMessenger
import org.slf4j.LoggerFactory

class VehicleJsonInfoService(binaryMessenger: BinaryMessenger) :
    VehicleJsonInfoSource {

    override var vehicleJsonInfoUpdateHandler: (() -> Unit)? = null

    private val logger = LoggerFactory.getLogger("AlexaInCar")
    private val vehicleJsonInfoServiceBridge =
        AlexaInCarVehicleJsonInfoServiceBridge(binaryMessenger)

    override var vehicleJsonInfo: String = ""
        set(value) {
            // The field is updated before the post, so the getter returns the new value before the
            // send has run. Every assignment posts a send, even one that repeats the same value.
            field = value
            runOnMainThread {
                vehicleJsonInfoServiceBridge.sendVehicleJsonInfo(
                    AlexaInCarVehicleJsonInfo.fromList(listOf(value))
                ) {  result ->
                    result.onSuccess { logger.debug("Successfully set vehicle json info to $value")}
                    result.onFailure { ex -> logger.error("Failed setting vehicle json info to $value", ex) }
                }
            }
        }

    private fun runOnMainThread(block: () -> Unit) {
        // A new Handler is created on each call. Because post enqueues the block, it runs later
        // even when the caller is already on the main thread.
        Handler(Looper.getMainLooper()).post(Runnable {
            block()
        })
    }
}
