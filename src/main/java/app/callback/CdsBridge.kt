/*
 * Forwards car data requests from Flutter to the connected car data service, and returns results
 * or typed errors through flutterApi. registerListener, unregisterListener and requestValue each
 * check two things before calling CarConnectionManager.instance.cdsService: first that the
 * property name maps to a known type, then that the service is connected. Values from requestValue
 * and from listener callbacks in onDataReceived both go through sendResponse, which serializes
 * them to JSON and posts delivery to the main thread. Every failure is reported through
 * sendErrorMessage, which posts the same way. The vehicle VIN is loaded on first use and cached
 * until onShutdown clears it.
 */
package app.callback

import android.os.Handler
import android.os.Looper
import app.cds.CdsListener
import car.flutter.bridge.CarDataServerFlutterApi
import manager.CarConnectionManager
import com.torvatec.car_connection.BridgeCarDataError
import com.torvatec.car_connection.service.SLF4jLogger
import com.sysalio.carconnection.a4a.exception.CdsDataException
import com.sysalio.connected.car.BaseCarDataValue
import com.sysalio.connected.car.CarData
import com.sysalio.connected.car.data.VehicleVin
import logging.LogHelper

/**
 * The register and unregister calls both hand this instance to the service as the listener, so
 * updates come back in onDataReceived.
 */
class CdsBridge(private val flutterApi: CarDataServerFlutterApi) : ShutdownCallback, CdsListener {

    companion object {
        /**
         * Lives in the companion, so all instances post to the same main-thread queue, and every
         * Flutter channel call is made from there.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
        private val tag = CdsBridge::class.java.simpleName
    }

    private val logger = SLF4jLogger()
    /**
     * Null until a VIN lookup succeeds, and null again after onShutdown.
     */
    private var connectedVin: String? = null

    override fun registerListener(propertyName: String, interval: Long) {
        logger.debug("RegisterListener called with propertyName=$propertyName, interval=$interval")
        val type = CarData.toType(propertyName)
        // -1 marks an unknown name. This check runs before the connectivity check, so an unknown
        // name is reported as UNKNOWN_PROPERTY even while disconnected.
        if (type == -1) {
            sendErrorMessage(BridgeCarDataError.UNKNOWN_PROPERTY, "register listener, propertyName is -1")
            return
        }
        if (!isCdsConnected) {
            sendErrorMessage(BridgeCarDataError.NOT_CONNECTED, "cds is disconnected")
            return
        }

        try {
            CarConnectionManager.instance.cdsService.registerListener(
                propertyName,
                interval.toInt(),
                this
            )
        } catch (e: CdsDataException) {
            sendErrorMessage(
                BridgeCarDataError.CDS_REGISTER_LISTENER_CDS_DATA_EXCEPTION,
                e.localizedMessage
            )
        } catch (e: Exception) {
            sendErrorMessage(BridgeCarDataError.CDS_REGISTER_LISTENER_EXCEPTION, e.localizedMessage ?: e.toString())
        }
    }

    override fun unregisterListener(propertyName: String) {
        logger.debug("UnregisterListener called with propertyName=$propertyName")
        val type = CarData.toType(propertyName)
        if (type == -1) {
            sendErrorMessage(BridgeCarDataError.UNKNOWN_PROPERTY, "unregister listener, propertyName is -1")
            return
        }
        if (!isCdsConnected) {
            sendErrorMessage(BridgeCarDataError.NOT_CONNECTED, "cds is disconnected")
            return
        }

        try {
            CarConnectionManager.instance.cdsService.unregisterListener(propertyName, this)
        } catch (e: CdsDataException) {
            sendErrorMessage(
                BridgeCarDataError.CDS_UNREGISTER_LISTENER_CDS_DATA_EXCEPTION,
                e.localizedMessage
            )
        } catch (e: Exception) {
            sendErrorMessage(
                BridgeCarDataError.CDS_UNREGISTER_LISTENER_EXCEPTION,
                e.localizedMessage ?: e.toString()
            )
        }
    }

    override fun onShutdown() {
        logger.debug("CDS Service clearConnectedVehicleVIN()")
        connectedVin = null
    }

    override fun requestValue(propertyName: String) {
        logger.debug("RequestValue called with propertyName=$propertyName")
        val type = CarData.toType(propertyName)
        if (type == -1) {
            sendErrorMessage(BridgeCarDataError.UNKNOWN_PROPERTY, "propertyName is -1")
            return
        }
        if (!isCdsConnected) {
            sendErrorMessage(BridgeCarDataError.NOT_CONNECTED, "cds not connected")
            return
        }

        // Read once into a local, because the getter may query the service and the checks below
        // need one stable value.
        val connectedVehicleVIN = connectedVehicleVIN
        // Blank values are rejected here as well; onDataReceived only checks for null.
        if (connectedVehicleVIN.isNullOrBlank()) {
            sendErrorMessage(
                BridgeCarDataError.VIN_NOT_AVAILABLE,
                "connectedVehicleVIN is null or blank: $connectedVehicleVIN"
            )
            return
        }

        try {

            val cdsValue = CarConnectionManager.instance.cdsService.getValue(propertyName)

            // A null result, or one that is not a BaseCarDataValue, throws on this cast and is
            // reported as CDS_GET_VALUE_EXCEPTION.
            sendResponse(propertyName, cdsValue as BaseCarDataValue, connectedVehicleVIN)
        } catch (e: CdsDataException) {
            sendErrorMessage(BridgeCarDataError.CDS_DATA_EXCEPTION, e.localizedMessage)
        } catch (e: Exception) {
            sendErrorMessage(BridgeCarDataError.CDS_GET_VALUE_EXCEPTION, e.localizedMessage ?: e.toString())
        }
    }

    /**
     * Returns the cache when it is set. Otherwise it reads "vehicle.VIN" from the service, casts
     * the result to VehicleVin and caches its vin. Any failure, including a wrong type, is logged
     * and null is returned; the cache stays empty, so the next call tries again.
     */
    val connectedVehicleVIN: String?
        get() {
            if (connectedVin != null) {
                logger.debug("getConnectedVehicleVIN - returning cached vin: $connectedVin")
                return connectedVin
            }

            try {
                val vinObject = CarConnectionManager.instance.cdsService.getValue("vehicle.VIN")

                connectedVin = (vinObject as VehicleVin).vin
                logger.debug("getConnectedVehicleVIN - VIN returned from CDS: $connectedVin")
            } catch (e: Exception) {
                logger.error("Unable to load VIN via CDS", e)
            }
            return connectedVin
        }

    override fun isConnected(): Boolean {
            val result = this.isCdsConnected
            logger.debug("isConnected result: $result")
            return result
        }

    private val isCdsConnected: Boolean
        get() {
            // Checked first so that instance is never touched before the manager is initialized;
            // the result is false in that case.
            if (!CarConnectionManager.isInitialized()) {
                return false
            }

            return CarConnectionManager.instance.cdsService.isConnected()
        }

    fun sendErrorMessage(errorType: BridgeCarDataError, message: String) {
        logger.debug("Sending error message with errorType=$errorType, message: $message")
        // Delivery is asynchronous, so the error reaches Flutter after the calling method has
        // already returned.
        mainHandler.post {
            flutterApi.onErrorMessageReceived(errorType) { event ->
                LogHelper.logResult(logger, event, tag)
            }
        }
    }

    fun sendResponse(propertyName: String, value: BaseCarDataValue, vin: String) {

        // Serialized on the calling thread; only the Flutter call itself is posted.
        val data = value.toJSON()
        logger.debug("Sending response message with propertyName=$propertyName data=$data, vin=$vin")
        mainHandler.post {
            flutterApi.onResponseMessageReceived(propertyName, data, vin) {
                submitResult ->
                if (submitResult.isSuccess) {
                    logger.verbose("Successfully submitted CDS message to flutter.")
                }
                // A failed submission is logged and turned into a SEND_MESSAGE_EXCEPTION error,
                // which is posted in turn.
                submitResult.exceptionOrNull()?.let { e ->
                    logger.error(
                        "Exception while submitting CDS message to flutter.",
                        e
                    )
                    sendErrorMessage(
                        BridgeCarDataError.SEND_MESSAGE_EXCEPTION,
                        e.localizedMessage
                    )
                }
            }
        }
    }

    override fun onDataReceived(propertyName: String, result: Result<Any>) {
        logger.debug("CdsDataCallback for property $propertyName received")
        // An error result stops processing here, so no value is sent for it.
        result.exceptionOrNull()?.let { e ->
            // Handle error case
            logger.error("CdsDataCallback for property $propertyName error:", e)
            sendErrorMessage(
                BridgeCarDataError.CDS_LISTENER_ERROR,
                "on data received: $e"
            )
            return
        }

        // Safe cast: a null value and a value of another type both become null and are reported as
        // invalid data.
        val value = result.getOrNull() as? BaseCarDataValue


        if (value == null) {
            sendErrorMessage(
                BridgeCarDataError.CDS_LISTENER_INVALID_DATA,
                "cds value is null"
            )
            return
        }

        // When no VIN is cached, this may query the service from the listener's callback thread.
        val vin = connectedVehicleVIN
        if (vin == null) {
            sendErrorMessage(
                BridgeCarDataError.CDS_LISTENER_VIN_NOT_AVAILABLE,
                "connectedVehicleVIN is null"
            )
            return
        }

        sendResponse(propertyName, value, vin)
    }

}
