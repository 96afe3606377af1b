package com.sysalio.connected.sdk.internal.remoting.smartdevicelink

import java.util.concurrent.Callable
import logging.Logger2
import com.sysalio.cegateway.CeGateway.SDL_Service
import com.sysalio.cegateway.CeGateway.SDL_ServiceException
import com.sysalio.connected.sdk.internal.connectivity.EtchCallHelper
import com.sysalio.connected.sdk.internal.remoting.BaseAdapter
import com.sysalio.connected.sdk.internal.remoting.cegateway.CeGatewayInternal
import com.sysalio.connected.sdk.remoting.smartdevicelink.ServiceCapabilities
import com.sysalio.connected.sdk.remoting.smartdevicelink.ServiceLevel
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLink
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkAdapter
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkService
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkServiceException
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkServiceListener
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceServiceExceptionReason
import com.sysalio.connected.sdk.util.notifier.CallbackNotifier
import java.util.concurrent.ExecutionException

internal class DefaultSmartDeviceLinkAdapter(
    smartDeviceLinkInternalCallbackNotifier: CallbackNotifier<SmartDeviceLinkInternalCallback>,
    remoteServer: CeGatewayInternal
) : SmartDeviceLinkAdapter, BaseAdapter<CeGatewayInternal>(remoteServer) {

    private var smartDeviceServiceManager: SmartDeviceLinkServiceManager? = null

    init {
        Logger2.info("Start smartDeviceServiceManager")
        // The manager is created and started during construction and is never set back to null in
        // this class, so the ?. calls below act only as null guards.
        smartDeviceServiceManager = SmartDeviceLinkServiceManager(smartDeviceLinkInternalCallbackNotifier, mRemoteServer)
        smartDeviceServiceManager?.start()
    }

    override fun setServiceConnection(serviceConnection: CeGatewayInternal) {
        Logger2.info("setServiceConnection($serviceConnection")
        // The base connection is replaced first, then the manager is rebound to the same remote so
        // both use the new connection.
        super.setServiceConnection(serviceConnection)
        smartDeviceServiceManager?.resetWithNewRemote(serviceConnection)
    }

    @Throws(SmartDeviceLinkServiceException::class)
    override fun announceService(
        serviceCapabilities: ServiceCapabilities,
        serviceListener: SmartDeviceLinkServiceListener
    ): SmartDeviceLinkService? {
        val sdLService: SDL_Service = SmartDeviceServiceMapper.toEtchService(serviceCapabilities)
        val serviceFuture =
            EtchCallHelper.executeEtchCall(Callable { mRemoteServer.SDL_announceService(sdLService, serviceCapabilities.entitlement.toString()) })
        val assignedServiceId: String?
        try {
            Logger2.info("announceService(entitlement=${serviceCapabilities.entitlement})")
            // get() blocks the calling thread until the remote returns an id or fails.
            assignedServiceId = serviceFuture.get()
        } catch (e: ExecutionException) {
            if (e.cause is SDL_ServiceException)
                Logger2.error("announceService failed with Exception: %s", e.message)

            // Remote failures reach the caller as SmartDeviceLinkServiceException built from the
            // SDL_ServiceException cause.
            val exception =
                SmartDeviceLinkServiceException.transformException(e.cause as SDL_ServiceException)
            throw exception
        }
        // Only a non-null id from the remote registers the service in the manager under that id; a
        // null id returns null and registers nothing.
        val sDServiceImpl: SmartDeviceLinkServiceImpl?
        if (assignedServiceId != null) {
            Logger2.info("announceService() - create service with id=$assignedServiceId")
            sDServiceImpl = SmartDeviceLinkServiceImpl(assignedServiceId, serviceCapabilities, serviceListener)
            smartDeviceServiceManager?.services?.put(assignedServiceId, sDServiceImpl)
        } else {
            Logger2.error("announceService: We couldn't announce the Service")
            return null
        }
        return sDServiceImpl
    }

    override fun createServiceCapabilities(
        deviceId: String,
        deviceName: String,
        appName: String,
        serviceName: String,
        capacity: Long,
        bandWidth: Long,
        bufferSize: Long,
        priority: ServiceLevel,
        severity: ServiceLevel
    ): ServiceCapabilities {
        Logger2.info("createServiceCapabilities(deviceId:$deviceId, deviceName: $deviceName, capacity: $capacity)")
        // All four names must be non-blank; empty or whitespace-only values are rejected with
        // INADEQUATE_ENTITLEMENT.
        if (deviceId.isBlank() || deviceName.isBlank() || appName.isBlank() || serviceName.isBlank()) {
            throw SmartDeviceLinkServiceException(SmartDeviceServiceExceptionReason.INADEQUATE_ENTITLEMENT)
        }
        // Arguments follow the constructor's order, bandWidth, bufferSize, capacity, which differs
        // from this method's parameter order.
        val serviceCapabilities =
            ServiceCapabilities(
                deviceId,
                deviceName,
                appName,
                serviceName,
                bandWidth,
                bufferSize,
                capacity,
                priority,
                severity
            )
        return serviceCapabilities
    }

    @Throws(SmartDeviceLinkServiceException::class)
    override fun declineService(smartDeviceLinkService: SmartDeviceLinkService) {
        Logger2.info("declineService(smartDeviceLinkService=${smartDeviceLinkService.serviceId})")
        EtchCallHelper.executeEtchCall {
            try {
                mRemoteServer.SDL_declineService(smartDeviceLinkService.serviceId)
            } catch (e: ExecutionException) {
                if (e.cause is SDL_ServiceException)
                    Logger2.error("decline failed with Exception: %s", e.message)
                val exception =
                    SmartDeviceLinkServiceException.transformException(e.cause as SDL_ServiceException)
                throw exception
            }
        }
        // The service is removed locally after the decline is handed to executeEtchCall; the
        // returned value is not inspected here.
        smartDeviceServiceManager?.removeService(smartDeviceLinkService.serviceId)
    }

    override fun getLink(linkId: String): SmartDeviceLink? {
        return smartDeviceServiceManager?.findLink(linkId)
    }

    /**
     * Returns null, with an error logged, when the manager is absent; a null services map also
     * yields null.
     */
    override fun getService(serviceId: String): SmartDeviceLinkService? {
        val manager = smartDeviceServiceManager
        if (manager == null) {
            Logger2.error("Could not obtain Service($serviceId) SmartDeviceServiceManager is not initialized")
            return null
        }
        return manager.services?.get(serviceId)
    }

}
