/*
 * Serializable SSID and passphrase pair; the fixed serial name keeps the serialized type name
 * independent of this package.
 */
package wifi

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.sysalio.carconnectionevo.models.wifi.WifiCredentials")
data class WifiCredentials(
    val ssid : String,
    val passphrase : String,
)
