/*
 * Holds the SSID, the passphrase and an optional vehicle identity and band-specific BSSID for a
 * vehicle's access point, and can reduce them to plain WifiCredentials; equality and hashing cover
 * all four fields.
 */
package wifi

import com.sysalio.carconnectionevo.models.wifi.BandSpecificBssid
import model.VehicleIdentification

class VehicleAccessPointCredentials(val vehicleIdentification: VehicleIdentification?, val ssid : String,
                                    val passphrase : String,
                                    val bandSpecificBssid : BandSpecificBssid? = null) {
    /**
     * Only the SSID and passphrase are copied, and the vehicle identity and BSSID are dropped.
     */
    fun toWifiCredentials() = WifiCredentials(
            ssid = ssid,
            passphrase = passphrase
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VehicleAccessPointCredentials) return false
        if (vehicleIdentification != other.vehicleIdentification) return false
        if (ssid != other.ssid) return false
        if (passphrase != other.passphrase) return false
        if (bandSpecificBssid != other.bandSpecificBssid) return false
        return true
    }

    override fun hashCode(): Int {
        // Nullable fields hash to 0 when null, and Kotlin's hashCode extension on a nullable value
        // does the same for bandSpecificBssid.
        var result = vehicleIdentification?.hashCode() ?: 0
        result = 31 * result + ssid.hashCode()
        result = 31 * result + passphrase.hashCode()
        result = 31 * result + bandSpecificBssid.hashCode()
        return result
    }

    override fun toString(): String {
        return "VehicleAccessPointCredentials(vehicleIdentification=$vehicleIdentification, ssid=$ssid, " +
                "passphrase=$passphrase, bandSpecificBssid=$bandSpecificBssid)"
    }
}
