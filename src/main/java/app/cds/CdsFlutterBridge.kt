/*
 * Forwards car data between the CDS client and Flutter. Flutter calls registerListener,
 * unregisterListener and requestValue; each checks the property type and the connection before
 * calling the CDS client, and the CDS client calls back through onDataReceived. Values become JSON
 * and go to CarDataServerApi with the vehicle VIN, and failures go out as BridgeCarDataError
 * messages. Every outgoing call is posted to the main looper, so it runs on the main thread
 * whatever thread reported it. The VIN is loaded from CDS once and cached until clearConnectedVin.
 */
package app.cds

import android.os.Handler
import android.os.Looper
import app.valroro.CdsDataListener
import bridge.CarDataServerApi
import carservice.CdsService
import com.torvatec.car_connection.BridgeCarDataError
import com.torvatec.car_connection.service.SLF4jLogger
import com.sysalio.carconnection.a4a.exception.CdsDataException
import com.sysalio.connected.car.BaseCarDataValue
import com.sysalio.connected.car.CarData
import com.sysalio.connected.car.data.VehicleVin
import logging.LogHelper

class CdsFlutterBridge(private val cdsFlutterApi: CarDataServerApi) : CdsBridgeApi, CdsDataListener {
    private val logger: SLF4jLogger = SLF4jLogger()
    /**
     * Cached VIN, filled lazily by getConnectedVin and reset only by clearConnectedVin; null means
     * not loaded yet or the last load failed.
     */
    private var connectedVin: String? = null

    companion object {
        /**
         * Shared by all instances; every call to cdsFlutterApi runs through a post on this
         * handler.
         */
        private val mainHandler = Handler(Looper.getMainLooper())
        private val tag: String = CdsFlutterBridge::class.java.simpleName
    }

    private fun sendResponse(propertyName: String, data: String, vin: String) {
        // A failed delivery is turned into a SEND_MESSAGE_EXCEPTION error message by
        // handleSubmitResult.
        cdsFlutterApi.onResponseMessageReceived(propertyName, data, vin) { result ->
            handleSubmitResult(result)
        }
    }

    private fun sendError(e: BridgeCarDataError) {
        // The result here is only handed to LogHelper, so a failed error delivery does not trigger
        // another send.
        cdsFlutterApi.onErrorMessageReceived(e) {
            logResult(it)
        }
    }

    private fun handleSubmitResult(result: Result<Unit>) {
        result.exceptionOrNull()?.let { e ->
            logger.error("Exception while submitting CDS message to flutter.", e)
            sendErrorMessage(BridgeCarDataError.SEND_MESSAGE_EXCEPTION, e.localizedMessage)
        }
        result.getOrNull()?.let {
            logger.verbose("Successfully submitted CDS message to flutter.")
        }
    }

    private fun logResult(result: Result<Unit>) {
        LogHelper.log(logger, result, tag)
    }

    override fun registerListener(propertyName: String, interval: Long) {
        logger.debug("RegisterListener called with propertyName=$propertyName, interval=$interval")
        val type = CarData.toType(propertyName)
        // A null type is not treated as unknown; only an explicit -1 is rejected.
        if (type != null && type.toInt() == -1) {// -1 marks an unknown property
            sendErrorMessage(BridgeCarDataError.UNKNOWN_PROPERTY, "register listener, propertyName is -1")
        } else if (!isCdsConnected()) {
            sendErrorMessage(BridgeCarDataError.NOT_CONNECTED, "cds is disconnected")
        } else {
            try {
                // The Long interval is narrowed to Int, keeping only the low 32 bits, e.g.
                // 4294967296 becomes 0.
                CdsService.getInstance().cdsClient().registerListener(propertyName, interval.toInt(), this)
            } catch (e: CdsDataException) {
                // registration failed
                sendErrorMessage(BridgeCarDataError.CDS_REGISTER_LISTENER_CDS_DATA_EXCEPTION, e.localizedMessage)
            } catch (e: Exception) {
                sendErrorMessage(BridgeCarDataError.CDS_REGISTER_LISTENER_EXCEPTION, e.localizedMessage ?: e.toString())
            }
        }
    }

    override fun unregisterListener(propertyName: String) {
        logger.debug("UnregisterListener called with propertyName=$propertyName")
        val type = CarData.toType(propertyName)
        if (type != null && type.toInt() == -1) {// -1 marks an unknown property
            sendErrorMessage(BridgeCarDataError.UNKNOWN_PROPERTY, "unregister listener, propertyName is -1")
        } else if (!isCdsConnected()) {
            sendErrorMessage(BridgeCarDataError.NOT_CONNECTED, "cds is disconnected")
        } else {
            try {
                // Passes this, the same listener object used in registerListener.
                CdsService.getInstance().cdsClient().unregisterListener(propertyName, this)
            } catch (e: CdsDataException) {
                sendErrorMessage(BridgeCarDataError.CDS_UNREGISTER_LISTENER_CDS_DATA_EXCEPTION, e.localizedMessage)
            } catch (e: Exception) {
                sendErrorMessage(BridgeCarDataError.CDS_UNREGISTER_LISTENER_EXCEPTION, e.localizedMessage ?: e.toString())
            }
        }
    }

    override fun clearConnectedVin() {
        logger.debug("CDS Service clearConnectedVehicleVIN()")
        connectedVin = null
    }

    override fun requestValue(propertyName: String) {
        logger.debug("RequestValue called with propertyName=$propertyName")
        val type = CarData.toType(propertyName)
        if (type != null && type.toInt() == -1) {// -1 marks an unknown property
            sendErrorMessage(BridgeCarDataError.UNKNOWN_PROPERTY, "propertyName is -1")
        } else if (!isCdsConnected()) {
            sendErrorMessage(BridgeCarDataError.NOT_CONNECTED, "cds not connected")
        } else {
            // May query CDS for the VIN on first use; a VIN that could not be loaded is null and
            // leads to VIN_NOT_AVAILABLE below.
            val vin = getConnectedVin()
            if (!vin.isNullOrBlank()) {
                try {
                    // A value of another type throws ClassCastException, which the generic branch
                    // reports as CDS_GET_VALUE_EXCEPTION.
                    val value = CdsService.getInstance().cdsClient().getValue(propertyName) as BaseCarDataValue
                    sendResponseMessage(propertyName, value, vin)
                } catch (e: CdsDataException) {
                    sendErrorMessage(BridgeCarDataError.CDS_DATA_EXCEPTION, e.localizedMessage)
                } catch (e: Exception) {
                    sendErrorMessage(BridgeCarDataError.CDS_GET_VALUE_EXCEPTION, e.localizedMessage ?: e.toString())
                }
            } else {
                sendErrorMessage(BridgeCarDataError.VIN_NOT_AVAILABLE, "connectedVehicleVIN is null or blank: $vin")
            }
        }
    }

    /**
     * Returns the cached VIN, or asks CDS on each call until one loads; any exception, including a
     * failed cast to VehicleVin, is logged and gives null. A blank VIN is cached too.
     */
    fun getConnectedVin(): String? {
        if (connectedVin != null) {
            logger.debug("getConnectedVehicleVIN - returning cached vin: $connectedVin")
            return connectedVin
        }

        try {
            connectedVin = (CdsService.getInstance().cdsClient().getValue("vehicle.VIN") as VehicleVin).vin
            logger.debug("getConnectedVehicleVIN - VIN returned from CDS: $connectedVin")
        } catch (e: Exception) {
            logger.error("Unable to load VIN via CDS", e)
        }
        return connectedVin
    }

    override fun isConnected(): Boolean
    {
        val result = isCdsConnected();
        logger.debug("isConnected result: $result")
        return result
    }

    fun isCdsConnected(): Boolean {
        // Checked first so getInstance is only called once CdsService is initialized.
        if (!CdsService.isInitialized()) return false
        return CdsService.getInstance().cdsClient().isConnected()
    }

    fun sendErrorMessage(e: BridgeCarDataError, message: String) {
        logger.debug("Sending error message with errorType=$e, message: $message")
        // Only the error type reaches Flutter; the message text is just logged.
        mainHandler.post { sendError(e) }
    }

    fun sendResponseMessage(propertyName: String, baseCarDataValue: BaseCarDataValue, vin: String) {
        // JSON is built on the calling thread before the post, so only strings cross to the main
        // thread.
        val data = baseCarDataValue.toJSON()
        logger.debug("Sending response message with propertyName=$propertyName data=$data, vin=$vin")
        mainHandler.post { sendResponse(propertyName, data, vin) }
    }

    override fun onDataReceived(propertyName: String, result: Result<Any?>) {
        logger.debug("CdsDataCallback for property $propertyName received")

        result.exceptionOrNull()?.let { exception ->
            logger.error("CdsDataCallback for property $propertyName error:", exception)
            sendErrorMessage(BridgeCarDataError.CDS_LISTENER_ERROR, "on data received: $exception")
            return
        }

        val data = if (result.isFailure) null else result.getOrNull()
        // Both a null value and a value that is not a BaseCarDataValue are reported as invalid
        // data.
        val cdsValue = data as? BaseCarDataValue
        if (cdsValue == null) {
            sendErrorMessage(BridgeCarDataError.CDS_LISTENER_INVALID_DATA, "cds value is null")
            return
        }

        val vin = getConnectedVin()
        // Unlike requestValue, only null is rejected here; a blank VIN is still sent.
        if (vin == null) {
            sendErrorMessage(BridgeCarDataError.CDS_LISTENER_VIN_NOT_AVAILABLE, "connectedVehicleVIN is null")
            return
        }

        sendResponseMessage(propertyName, cdsValue, vin)
    }
}
