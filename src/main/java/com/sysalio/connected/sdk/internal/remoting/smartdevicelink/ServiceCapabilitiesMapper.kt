/*
 * Builds ServiceCapabilities from a device's id, name and capacity plus an entitlement string of
 * six "--"-separated fields: app name, service name, bandwidth, priority, severity, buffer size.
 * transform checks the field count first, then parses the fields, then maps priority and severity
 * to ServiceLevel by ordinal.
 */
package com.sysalio.connected.sdk.internal.remoting.smartdevicelink

import logging.Logger
import com.sysalio.connected.sdk.remoting.smartdevicelink.ServiceCapabilities
import com.sysalio.connected.sdk.remoting.smartdevicelink.ServiceLevel
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceLinkServiceException
import com.sysalio.connected.sdk.remoting.smartdevicelink.SmartDeviceServiceExceptionReason

class ServiceCapabilitiesMapper {
    /**
     * Splits without a limit, so a "--" inside any field yields more than six items and is
     * rejected; "a--b--1--0--2--64" passes, "a--b--1--0--2" fails.
     */
    private fun checkEntitlement(entitlement: String) {
        val entitlementItems = entitlement.split(DELIMITER)

        if (entitlementItems.size != SIZE_OF_ENTITLEMENT_ITEMS) {
            val exception = SmartDeviceLinkServiceException(SmartDeviceServiceExceptionReason.INVALID_ARGUMENT)
            Logger.error(exception, "Entitlement has not enough Items")
            throw exception
        }
        Logger.verbose("entitlement is valid")
    }

    /**
     * A non-numeric bandwidth, priority, severity or buffer size throws NumberFormatException
     * here, not INVALID_ARGUMENT.
     */
    private fun parseEntitlement(entitlement: String): Entitlement {
        val entitlementItems = entitlement.split(DELIMITER, ignoreCase = false, limit = SIZE_OF_ENTITLEMENT_ITEMS)
        return Entitlement(
            appName = entitlementItems[0],
            serviceName = entitlementItems[1],
            bandWidth = entitlementItems[2].toLong(),
            bufferSize = entitlementItems[5].toLong(),
            priority = entitlementItems[3].toInt(),
            severity = entitlementItems[4].toInt()
        )
    }


    @Suppress("GENERATORWRAPPING")
    @Throws(SmartDeviceLinkServiceException::class)
    internal fun transform(
        deviceId: String,
        deviceName: String,
        capacity: Long,
        entitlement: String
    ): ServiceCapabilities {
        checkEntitlement(entitlement)
        val parsedEntitlement = parseEntitlement(entitlement)

        // Priority and severity index ServiceLevel.values(): 0 picks the first declared level, and
        // a negative or too-large number throws ArrayIndexOutOfBoundsException.
        return ServiceCapabilities(
            deviceId = deviceId,
            deviceName = deviceName,
            appName = parsedEntitlement.appName,
            serviceName = parsedEntitlement.serviceName,
            bandWidth = parsedEntitlement.bandWidth,
            bufferSize = parsedEntitlement.bufferSize,
            capacity = capacity,
            priority = ServiceLevel.values()[parsedEntitlement.priority],
            severity = ServiceLevel.values()[parsedEntitlement.severity]
        )
    }

    companion object {

        private const val DELIMITER = "--"

        private const val SIZE_OF_ENTITLEMENT_ITEMS = 6
    }
}
