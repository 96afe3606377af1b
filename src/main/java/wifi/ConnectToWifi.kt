/*
 * Pairs a connection status with optional Wi-Fi credentials and implements equality, hashing and
 * printing by hand over both fields.
 */
package wifi

import com.sysalio.carconnectionevo.models.wifi.ConnectToWifiStatus

class ConnectToWifi(val wifiCredentials: WifiCredentials? = null,
                    val status: ConnectToWifiStatus ) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ConnectToWifi) return false
        if (wifiCredentials != other.wifiCredentials) return false
        if (status !== other.status) return false
        return true
    }

    override fun hashCode(): Int {
        // Null credentials contribute 0, so two instances without credentials hash by status
        // alone.
        var result = wifiCredentials?.hashCode() ?: 0
        result = 31 * result + status.hashCode()
        return result
    }

    override fun toString(): String {
        return "ConnectToWifi(wifiCredentials=$wifiCredentials, status=$status)"
    }

}
