/*
 * Converts the SDK's ServiceCapabilities into the gateway's SDL_Service, translating priority and
 * severity through the companion object Transform.
 */
package com.sysalio.connected.sdk.internal.remoting.smartdevicelink

import com.sysalio.cegateway.CeGateway.SDL_Level
import com.sysalio.cegateway.CeGateway.SDL_Service
import com.sysalio.connected.sdk.remoting.smartdevicelink.ServiceCapabilities
import com.sysalio.connected.sdk.remoting.smartdevicelink.ServiceLevel

class SmartDeviceServiceMapper {

    companion object Transform {

        /**
         * Maps each ServiceLevel one to one onto the SDL_Level of the same name.
         */
        private fun toEtchLevel(serviceLevel: ServiceLevel): SDL_Level {
            return when (serviceLevel) {
                ServiceLevel.MINIMUM -> SDL_Level.MINIMUM
                ServiceLevel.LOWER -> SDL_Level.LOWER
                ServiceLevel.LOW -> SDL_Level.LOW
                ServiceLevel.MEDIUM -> SDL_Level.MEDIUM
                ServiceLevel.HIGH -> SDL_Level.HIGH
                ServiceLevel.HIGHER -> SDL_Level.HIGHER
                ServiceLevel.MAXIMUM -> SDL_Level.MAXIMUM
            }
        }

        internal fun toEtchService(capabilities: ServiceCapabilities): SDL_Service {
            // Arguments are positional, so their order must match the SDL_Service constructor:
            // names and ids first, then bandwidth, priority, severity, buffer size and capacity;
            // only the two levels are converted, the rest pass through unchanged.
            return SDL_Service(
                capabilities.deviceName,
                capabilities.deviceId,
                capabilities.appName,
                capabilities.serviceName,
                capabilities.bandWidth,
                toEtchLevel(capabilities.priority),
                toEtchLevel(capabilities.severity),
                capabilities.bufferSize,
                capabilities.capacity
            )
        }

    }

}
