/*
 * Outcomes of a Wi-Fi credentials exchange, including failure to start the hotspot.
 */
package com.sysalio.carconnection.connection

enum class WiFiCredentialsExchangeResult {
    OK,
    INTERNAL_ERROR,
    NOT_ALLOWED,
    TOO_MANY_REQUESTS,
    USER_REJECTED,
    USER_DOES_NOT_REACT,
    WIFI_HOTSPOT_COULD_NOT_BE_STARTED,
    ACKNOWLEDGE
}
