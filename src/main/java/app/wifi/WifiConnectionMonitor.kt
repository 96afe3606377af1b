/*
 * Answers Wi-Fi questions for the NetworkState interface by reading WifiManager and
 * ConnectivityManager. Two Network extension properties classify each network: one tells whether
 * it is Wi-Fi, the other whether it is available, connected and has the foreground capability.
 * isWifiConnected combines the two over all networks. getNetworkName returns the current SSID only
 * when fine location permission is granted and the SSID is usable.
 */
package app.wifi

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.Manifest
import app.connectivity.PermissionChecker
import com.torvatec.car_connection.service.SLF4jLogger

class WifiConnectionMonitor(
    private val wifiManager: WifiManager,
    private val connectivityManager: ConnectivityManager,
    private val permissionChecker: PermissionChecker
) : NetworkState {

    private val unknownSsid = "<unknown ssid>"
    private val logger = SLF4jLogger()

    /**
     * A network whose info is null counts as not Wi-Fi, because the null result of the safe call
     * compared with true is false.
     */
    val Network.isWifiNetwork: Boolean
        get() = connectivityManager.getNetworkInfo(this)?.run {
            type == ConnectivityManager.TYPE_WIFI
        } == true

    val Network.isConnected: Boolean
        get() {
            // The checks run in order and stop at the first one that fails, each logging why;
            // missing network info returns false without any log.
            val networkInfo = connectivityManager.getNetworkInfo(this) ?: return false

            if (!networkInfo.isAvailable) {
                logger.verbose("Network.isConnected($this) -> false : network is not available ")
                return false
            }

            if (!networkInfo.isConnected) {
                logger.verbose("Network.isConnected($this) -> false : network is not connected")
                return false
            }

            val capabilities = connectivityManager.getNetworkCapabilities(this)
            if (capabilities == null) {
                logger.warn("Network.isConnected($this) -> false : capabilities are null")
                return false
            }

            // Even an available, connected network with capabilities reports false when it lacks
            // NET_CAPABILITY_FOREGROUND.
            if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_FOREGROUND)) {
                logger.verbose("Network.isConnected($this) -> false : network has no foreground capability")
                return false
            }

            logger.verbose("Network.isConnected($this) -> true")
            return true
        }

    /**
     * Returns true as soon as one network passes both checks, and false when there are no networks
     * at all.
     */
    override fun isWifiConnected(): Boolean = connectivityManager.allNetworks.any { network ->
            network.isWifiNetwork && network.isConnected
        }

    override fun getNetworkName(): String? {
            // Quote characters are stripped, so a reported "Home" in quotes becomes Home.
            val ssid = wifiManager.connectionInfo.ssid?.replace("\"", "")
            // A null SSID or one containing the unknown placeholder text means no real name is
            // available.
            val shouldIgnoreSsid = ssid == null || ssid.contains(unknownSsid)

            // Without ACCESS_FINE_LOCATION the result is null even when a real SSID was read.
            return if (permissionChecker.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) && !shouldIgnoreSsid) ssid else null
        }


    override fun isWifiEnabled(): Boolean = wifiManager.isWifiEnabled
}
