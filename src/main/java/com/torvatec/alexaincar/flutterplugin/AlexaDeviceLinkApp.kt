/*
 * Connects a device-link connection to the Alexa vehicle logic. When a connection arrives, this
 * object registers itself as the link's handler, wraps the link in the inner connection adapter,
 * builds the vehicle object around that adapter and passes it to the streaming facade's init.
 * Incoming JSON is routed by key to the vehicle object, while binary data and errors only produce
 * debug output. On disconnect the stored link is cleared and the facade destroyed, but the vehicle
 * and adapter fields keep their last values. Debug text goes to the logger and, when the feature
 * flag is set, also to a toast posted on the main looper.
 */
package com.torvatec.alexaincar.flutterplugin

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast


import com.torvatec.alexaincar.flutterplugin.alexa_in_car.AccountInfoSource
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.AlexaInCarFeature
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.AlexaMguVehicle
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.MguConnection
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.OapMessageMarshaller
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.VehicleInfoSource
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.VehicleJsonInfoSource
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.model.OutgoingOapMessage
import com.sysalio.carconnection.mgu.devicelink.DeviceLink
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkCallback
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkConnectionError
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkConnectionInfo
import com.sysalio.carconnection.mgu.devicelink.DeviceLinkHandler

import de.torvatec.connected.lib.alexa_in_car.car.VehicleInfo
import de.torvatec.connected.lib.setup.IAlexaStreamingFacade

import org.slf4j.Logger
import org.slf4j.LoggerFactory

class AlexaDeviceLinkApp(
    private val hostName: String,
    private val applicationContext: Context,
    private val vehicleInfoSource: VehicleInfoSource,
    private val accountInfoSource: AccountInfoSource,
    private val streamingFacade: IAlexaStreamingFacade,
    private val oapMessageMarshaller: OapMessageMarshaller,
    private val vehicleJsonInfoSource: VehicleJsonInfoSource
) :
    DeviceLinkCallback,
    DeviceLinkHandler {
    private val logger: Logger = LoggerFactory.getLogger("AlexaInCar")

    override fun getHostName(): String = hostName

    override fun getConnectionInfo() = DeviceLinkConnectionInfo("alexa-in-car", 1)
    /**
     * These three fields are null until the first onConnection and are replaced on each later
     * connection.
     */
    private var deviceLinkConnection: DeviceLink? = null
    private var alexaMguVehicle: AlexaMguVehicle? = null
    private var alexaMguConnection: AlexaMguConnection? = null

    override fun onBinaryData(connection: DeviceLink, data: ByteArray, key: String) {
        debug("Received data for key $key")
    }

    override fun onConnection(connection: DeviceLink) {
        debug("Alexa app received a connection")
        // Registering this object as handler is what routes the link's later JSON and binary
        // callbacks into onJsonData and onBinaryData.
        connection.setHandler(this)
        deviceLinkConnection = connection
        alexaMguConnection = AlexaMguConnection(connection)
        // The vehicle is built around the adapter for this link, so anything it sends goes out
        // over this connection.
        alexaMguVehicle = AlexaMguVehicle(
            accountInfoSource,
            alexaMguConnection!!,
            oapMessageMarshaller,
            vehicleJsonInfoSource
        )
        // The non-null assertion holds because the field was assigned just above on the same
        // thread.
        streamingFacade.init(alexaMguVehicle!!)
    }

    override fun onDisconnect(connection: DeviceLink) {
        debug("Alexa app disconnected")
        // Only the link reference is cleared, so alexaMguVehicle still points at the last vehicle
        // and onJsonData keeps forwarding to it.
        deviceLinkConnection = null

        streamingFacade.destroy()
    }

    override fun onError(error: DeviceLinkConnectionError) {
        debug("Alexa app error: " + error.description)
    }

    override fun onJsonData(connection: DeviceLink, json: String, key: String) {
        debug("JSON for key $key")
        // The vehicle is null until the first connection, and JSON that arrives before then is
        // dropped with an error log.
        if (alexaMguVehicle == null) {
            logger.error("Cannot process key because mgu vehicle is not set")
            return
        }
        // onMessageReceived reports whether the key was handled, and a false result is only
        // logged.
        val processed = alexaMguVehicle!!.onMessageReceived(key, json)
        if (!processed) {
            debug("JSON for key $key could not be processed")
        }
    }

    private fun debug(msg: String) {
        logger.debug(msg)
        if (AlexaInCarFeature.displayDebugInformation) {
            // A Toast must be shown on the UI thread, and posting to the main looper lets debug be
            // called from any callback thread.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(applicationContext, msg, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Adapter that serializes outgoing messages with the outer marshaller and sends them as JSON
     * on its link under the given key, and forwards vehicle info to the outer vehicleInfoSource.
     */
    inner class AlexaMguConnection(private val deviceLinkConnection: DeviceLink) : MguConnection,
        VehicleInfoSource {
        override fun send(key: String, oapMessage: OutgoingOapMessage, debug: Boolean) {
            val json = oapMessageMarshaller.serializeMessage(oapMessage)
            // When debug is true only the key is logged; otherwise the serialized JSON is appended
            // to the log line.
            if (debug) {
                logger.debug("Sending a JSON to OAP app for key: $key")
            } else {
                logger.debug("Sending a JSON to OAP app for key: $key: $json")
            }
            deviceLinkConnection.sendJson(json, key)
        }

        private val vehicleInfoSourceDelegate: VehicleInfoSource = vehicleInfoSource

        /**
         * Get and set pass straight through, so a handler set here is stored on the outer
         * vehicleInfoSource.
         */
        override var vehicleInfoUpdateHandler: ((VehicleInfo) -> Unit)?
            get() = vehicleInfoSourceDelegate.vehicleInfoUpdateHandler
            set(handler) {
                vehicleInfoSourceDelegate.vehicleInfoUpdateHandler = handler
            }

        override val vehicleInfo: VehicleInfo
            get() = vehicleInfoSourceDelegate.vehicleInfo
    }
}
