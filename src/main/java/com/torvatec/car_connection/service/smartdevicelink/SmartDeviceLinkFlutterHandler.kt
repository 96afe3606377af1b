/*
 * Implements the native side of the SmartDeviceLink bridge. Flutter register calls hand each app's
 * wrapper to the registry obtained from CdsService and store it in a map keyed by service name.
 * Later calls address links by id to send data, change capacity, close, or toggle listeners, and
 * each link lookup scans every wrapper. Unknown names or ids are logged and, where a callback
 * exists, answered with a failure or with false.
 */
package com.torvatec.car_connection.service.smartdevicelink

import android.os.Handler
import android.os.Looper
import bridge.SmartDeviceLinkFlutterApi
import bridge.SmartDeviceLinkNativeApi
import com.torvatec.car_connection.BridgeCapacity
import com.torvatec.car_connection.BridgeResponse
import com.torvatec.car_connection.TransferData
import com.torvatec.car_connection.service.SLF4jLogger
import com.sysalio.carconnection.mgu.smartdevicelink.SmartDeviceLinkRegistry
import carconnection.CdsService

internal class SmartDeviceLinkFlutterHandler(private val flutterApi : SmartDeviceLinkFlutterApi) : SmartDeviceLinkNativeApi {
  /**
   * The registry stays null until a register call gets past the initialization check, so
   * isRegistered reports false before then.
   */
  private var sdlManager: SmartDeviceLinkRegistry? = null
  private val logger = SLF4jLogger()
  private val wrappers = mutableMapOf<String, SmartDeviceLinkAppWrapper> ()
  companion object {
      private val TAG = SmartDeviceLinkFlutterHandler::class.java.simpleName
  }
  override fun unregister(serviceName: String) {
    val app = wrappers[serviceName]
    if(app != null) {
      sdlManager?.openLink(app)
      // The wrapper is removed under its own service name, the same key that register stored it
      // under.
      wrappers.remove(app.serviceName)
      logger.debug("$TAG Called unregisterApp from Carconnection Library")
    } else {
      logger.warn("$TAG App to unregister could not be found: $serviceName");
    }
  }
  override fun sendData(transferData: TransferData, callback: (Result<Long>) -> Unit)  {
    val link = findWrapper(transferData.linkId)?.link
    if(link != null) {
      // The link's return value is passed back to Flutter as a Long.
      val result = link.sendData(transferData.data, transferData.length);
      callback.invoke(Result.success(result.toLong()))
    } else {
      logger.warn("$TAG sendData could not find link: ${transferData.linkId}");
      callback.invoke(Result.failure(Exception("$TAG, could not find link: ${transferData.linkId}")))
    }
  }
  override fun closeSmartDeviceLink(linkId: String) {
    val link = findWrapper(linkId)?.link
    if(link != null) {
       link.close();
       logger.debug("$TAG called close for link ${linkId}")
    } else {
       logger.warn("$TAG failed to call close for link: ${linkId}");
    }
  }
  override fun registerSmartDeviceLinkListener(linkId: String) {
    val wrapper = findWrapper(linkId);
    if(wrapper != null) {
       wrapper.registerListener();
    } else {
       logger.warn("$TAG registerLink: App not found. Link: ${linkId}");
    }
  }
  override fun isRegistered(serviceName: String, callback: (Result<Boolean>) -> Unit) {
    val app = wrappers[serviceName]
    if (app != null) {
      // A null registry, meaning no register call has completed, counts as not registered.
      val result = sdlManager?.isRegistered(app) ?: false
      logger.debug("$TAG isRegistered returned: $result")
      callback.invoke(Result.success(result))
    } else  {
      logger.debug("$TAG isRegistered() - no app is not registered in the map of apps")
      callback.invoke(Result.success(false))
    }
  }
  override fun updateCapacity(capacity: BridgeCapacity) {
    val link = findWrapper(capacity.linkId)?.link
    if(link != null) {
      logger.debug("$TAG called updateCapacity on link \"${capacity.linkId}\" with new capacity: ${capacity.capacityValue}")
      link.updateCapacity(capacity.capacityValue);
    } else {
      logger.warn("$TAG updateCapacity: link not found: ${capacity.linkId}");
    }
  }
  override fun register(appData: BridgeResponse) {
    if(!CdsService.isInitialized) {
      // Until CdsService is initialized, the call re-posts itself on the main looper every 5000
      // ms.
      Handler(Looper.getMainLooper()).postDelayed( { register(appData) }, 5000)
      logger.debug("$TAG CarConnectionManager was not initialized yet, retrying in 5 seconds")
      return;
    }

    sdlManager= CdsService.manager.smartDeviceLinkRegistry
    val wrapper = SmartDeviceLinkAppWrapper.create(appData, flutterApi)
    // A second register with the same service name replaces the stored wrapper in the map.
    wrappers[wrapper.serviceName] = wrapper
    sdlManager?.register(wrapper)
    logger.debug("$TAG Called registerApp from Carconnection Library")
  }
  override fun unregisterSmartDeviceLinkListener(linkId: String) {
    val wrapper = findWrapper(linkId);
    if(wrapper != null) {
      wrapper.unregisterListener();
    } else {
      logger.warn("$TAG registerLink: App not found. Link: ${linkId}");
    }
  }
  fun findWrapper(linkId: String): SmartDeviceLinkAppWrapper? {
    // A linear scan that returns the first wrapper whose link id matches, or null.
    return wrappers.values.find { it.link.id == linkId }
  }
}
