package com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker

import logging.Logger

/**
 * This class identifies the subnet of the IP provided by [getIpAddress]
 */
internal class WifiSubnetIdentifier {

    // subnet starts with 172.16.222. , then follows the last octet which is subject to change, thus, the dot at the end
    private val carSubnet = "172.16.222."
    private val mguStartIp = 105
    private val idcStartIp = 112

    /**
     * Check to which subnet the IP belongs.
     *
     * @return [SubnetType]
     */
    fun getSubnetType(ip: String?): SubnetType {

        // Use Kotlin substringAfterLast() to extract the last octet of the IP address
        val lastOctetString = ip?.substringAfterLast(".")
        val lastOctet: Int? = if (ip != null && lastOctetString != null) {
            lastOctetString.toIntOrNull()
        } else null
        Logger.info("getSubnetType() for IP ${ip}")
        // Check if the IP address is in the expected subnet
        return if (ip != null && lastOctet != null && ip.startsWith(carSubnet)) {
            when {
                lastOctet < mguStartIp -> SubnetType.FOREIGN
                lastOctet < idcStartIp -> SubnetType.MGU
                else -> SubnetType.IDC
            }
        } else {
            // A null IP, another prefix or a non-numeric last octet all give FOREIGN.
            SubnetType.FOREIGN
        }
    }
}
