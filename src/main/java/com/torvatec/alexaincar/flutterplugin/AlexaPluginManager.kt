/*
 * Wires the plugin into a Flutter binary messenger. It registers the method-call handler on the
 * "alexaincar" channel, then constructs the account, vehicle JSON, AVS client and analytics
 * bridges on that messenger and hands them to the Alexa-in-car service. Only the most recent
 * messenger is remembered, so registering again with that same messenger is rejected with an error
 * log, while alternating between messengers is not detected. Any exception during setup is logged
 * and swallowed.
 */
package com.torvatec.alexaincar.flutterplugin

import android.content.Context

import com.torvatec.alexaincar.flutterplugin.bridge.AccountInfoService
import com.torvatec.alexaincar.flutterplugin.bridge.AlexaInCarService
import com.torvatec.alexaincar.flutterplugin.bridge.FlutterAnalyticsService
import com.torvatec.alexaincar.flutterplugin.bridge.FlutterAvsClient
import com.torvatec.alexaincar.flutterplugin.bridge.VehicleJsonInfoService

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object AlexaPluginManager {
    /**
     * Last messenger passed in, compared by equality to refuse duplicate registration.
     */
    private var previousBinaryMessenger: BinaryMessenger? = null

    private val logger: Logger = LoggerFactory.getLogger("AlexaInCar")

    fun onPluginRegistered(
        applicationContext: Context,
        binaryMessenger: BinaryMessenger,
        alexaincarPlugin: AlexaincarPlugin
    ) {
        if (binaryMessenger == previousBinaryMessenger) {
            logger.error(
                "Trying to register the plugin twice to the same messenger",
                Error()
            )
            return
        }
        // This is set before the try, so a setup that throws still blocks a later retry on the
        // same messenger.
        previousBinaryMessenger = binaryMessenger
        try {
            MethodChannel(binaryMessenger, "alexaincar").setMethodCallHandler(alexaincarPlugin)

            // Init alexa in car flutter bridge
            val accountInfoService = AccountInfoService(applicationContext, binaryMessenger)
            val vehicleJsonInfoService = VehicleJsonInfoService(binaryMessenger)
            val alexaClient = FlutterAvsClient(binaryMessenger)
            val analyticsService = FlutterAnalyticsService(binaryMessenger)
            // No reference to the service is kept here, so its constructor is the only part that
            // runs.
            val alexaInCarService = AlexaInCarService(
                applicationContext,
                accountInfoService,
                alexaClient,
                analyticsService,
                vehicleJsonInfoService,
                binaryMessenger
            )
            logger.debug("Alexa plugin was registered")
        } catch (e: Exception) {
            logger.error("Error during plugin registration", e)
        }
    }
}
