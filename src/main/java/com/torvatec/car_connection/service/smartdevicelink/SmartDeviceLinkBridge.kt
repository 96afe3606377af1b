/*
 * Backs the Flutter-facing SmartDeviceLink API. Each app is wrapped, kept in a map by service name
 * and handed to the library's SmartDeviceLinkListener, then looked up by link id for sending data,
 * capacity updates, listener changes and closing. register must succeed first, since it fetches
 * the manager and fills the map; until CarConnectionManager is initialized, register reschedules
 * itself on the main looper. A call naming an unknown link only logs a warning, except sendData,
 * which reports a failure to its callback.
 */
package com.torvatec.car_connection.service.smartdevicelink

import android.os.Handler
import android.os.Looper
import com.torvatec.car_connection.BridgeCapacity
import com.torvatec.car_connection.BridgeSmartDeviceLinkAppData
import com.torvatec.car_connection.BridgeTransferData
import com.torvatec.car_connection.SmartDeviceLinkNativeApi
import com.torvatec.car_connection.service.SLF4jLogger
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLinkException
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLinkListener
import manager.CarConnectionManager
import car.flutter.bridge.SmartDeviceLinkFlutterApi

class SmartDeviceLinkBridge(private val flutterApi: SmartDeviceLinkFlutterApi) :
    SmartDeviceLinkNativeApi {

    /**
     * Null until the first register that runs after initialization. Until then unregister skips
     * the library call and isRegistered answers false.
     */
    private var manager: SmartDeviceLinkListener? = null
    private val logger = SLF4jLogger()

    /**
     * Keyed by serviceName, so registering the same name again replaces the earlier entry.
     */
    private val registeredApps = mutableMapOf<String, SmartDeviceLinkAppWrapper>()

    override fun register(appData: BridgeSmartDeviceLinkAppData) {
        if (!CarConnectionManager.isInitialized()) {

            // Retries after 5000 ms. The retry calls register again, so this repeats every five
            // seconds with no limit until initialization is seen.
            Handler(Looper.getMainLooper()).postDelayed(
                { retryRegisterApp(this, appData = appData) },
                5000
            )

            logger.debug("$TAG CarConnectionManager was not initialized yet, retrying in 5 seconds")
            return
        }

        // Fetched again on every successful register, so later calls use the manager from the
        // latest registration.
        manager = CarConnectionManager.instance.getSmartDeviceLinkManager()

        // create wrapper from message
        val appWrapper = SmartDeviceLinkAppWrapper.createWrapper(appData, flutterApi)

        // add to registered apps list
        registeredApps[appWrapper.serviceName] = appWrapper

        // notify library that we want to use sdl
        manager?.onLinkOpened(appWrapper)
        logger.debug("$TAG Called registerApp from Carconnection Library")
    }

    @Throws(SmartDeviceLinkException::class)
    override fun unregister(serviceName: String) {
        // An unknown service name is only logged; the map is left unchanged.
        registeredApps[serviceName]?.let {
            // notify library
            manager?.onLinkClosed(it)
            // remove from list of registered apps
            registeredApps.remove(it.serviceName)
            logger.debug("$TAG Called unregisterApp from Carconnection Library")
        } ?: kotlin.run {
            logger.warn("$TAG App to unregister could not be found: $serviceName")
        }
    }

    override fun registerSmartDeviceLinkListener(linkId: String) {
        findWrapper(linkId)?.registerListener()
            ?: logger.warn("$TAG registerLink: App not found. Link: $linkId")
    }

    override fun unregisterSmartDeviceLinkListener(linkId: String) {
        findWrapper(linkId)?.unregisterListener()
            ?: logger.warn("$TAG registerLink: App not found. Link: $linkId")
    }

    override fun sendData(transferData: BridgeTransferData, callback: (Result<Long>) -> Unit) {
        // Uses the link of the first wrapper whose id matches and reports the returned byte count,
        // widened to Long, as a success.
        findWrapper(transferData.linkId)?.link?.let {
            val sentBytes = it.sendData(
                data = transferData.data,
                channelId = transferData.channel
            )
            return callback(Result.success(sentBytes.toLong()))
        }

        logger.warn("$TAG sendData could not find link: ${transferData.linkId}")

        return callback(
            Result.failure(
                Exception("$TAG, could not find link: ${transferData.linkId}")
            )
        )
    }

    /**
     * Closing the link leaves the wrapper in registeredApps; only unregister removes it.
     */
    override fun closeSmartDeviceLink(linkId: String) {
        findWrapper(linkId)?.link?.let {
            it.close()
            logger.debug("$TAG called close for link $linkId")
        } ?: logger.warn("$TAG failed to call close for link: $linkId")
    }

    /**
     * Sends an update of the currently available capacity of a link.
     */
    @Throws(SmartDeviceLinkException::class)
    override fun updateCapacity(capacity: BridgeCapacity) {
        findWrapper(capacity.linkId)?.link?.let {
            logger.debug("$TAG called updateCapacity on link \"${capacity.linkId}\" with new capacity: ${capacity.capacityValue}")
            it.updateCapacity(capacity.capacityValue)
        } ?: logger.warn("$TAG updateCapacity: link not found: ${capacity.linkId}")
    }

    override fun isRegistered(serviceName: String, callback: (Result<Boolean>) -> Unit) {
        // find wrapper in registered apps map
        registeredApps[serviceName]?.let {
            // The app counts as registered only if it is in the map and the manager allows its
            // link; a null manager gives false.
            val isRegistered = manager?.isLinkAllowed(it) ?: false
            logger.debug("$TAG isRegistered returned: $isRegistered")
            return callback(Result.success(isRegistered))
        }

        logger.debug("$TAG isRegistered() - no app is not registered in the map of apps")
        return callback(Result.success(false))
    }

    /**
     * Linear search over all registered apps; the first wrapper whose link id matches is used. An
     * app whose link is not opened yet has no link id.
     */
    private fun findWrapper(linkId: String): SmartDeviceLinkAppWrapper? =
        registeredApps.values.find { runCatching { it.link.getId() }.getOrNull() == linkId }

    companion object {
        private val TAG = SmartDeviceLinkBridge::class.java.simpleName
        /**
         * Re-enters register with the same app data, which either completes the registration or
         * schedules another retry.
         */
        private fun retryRegisterApp(
            bridge: SmartDeviceLinkBridge, appData: BridgeSmartDeviceLinkAppData
        ) {
            bridge.register(appData)
        }
    }
}
