package wificonnect

import attempt.ConnectAttempt
import wifi.VehicleAccessPointCredentials

/**
 * Creates the Wi-Fi connect attempts that fit the platform's Wi-Fi APIs.
 */
interface PlatformApiGateway {
    fun createAttempt(credentials: VehicleAccessPointCredentials): ConnectAttempt
    fun createEmptyAttempt(credentials: VehicleAccessPointCredentials?): ConnectAttempt
}
