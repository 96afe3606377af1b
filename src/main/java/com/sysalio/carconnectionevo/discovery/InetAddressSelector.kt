/*
 * Picks one address from a resolved list. It returns the first IPv4 entry if there is one.
 * Otherwise it returns the first IPv6 entry whose host name is not itself an IP literal, or null.
 */
package com.sysalio.carconnectionevo.discovery

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import logging.Logger2
import validation.IpAddressValidator

class InetAddressSelector {
    /**
     * Despite its name this can return an IPv6 address, since with no IPv4 entry it falls through;
     * an empty list yields null.
     */
    fun findIpv4Address(inetAddresses: List<InetAddress>): InetAddress? = inetAddresses.firstOrNull { it is Inet4Address }
        ?: findIpv6Address(inetAddresses)

    fun findIpv6Address(inetAddresses: List<InetAddress>): InetAddress? {
        // Reading hostName may do a reverse lookup when no host name is cached.
        val ipv6AddressWithoutIpAsHostname = inetAddresses.firstOrNull { it is Inet6Address && !it.hostnameIsAnIpAddress }
        if (ipv6AddressWithoutIpAsHostname == null) {
            Logger2.e(
                """EVO: $inetAddresses does not contain a IPV6 where the hostname is not a IP.
                We have no possibility to connect to SDIP core via GRPC due
                to https://github.com/grpc/grpc-java/issues/11492"""
            )
        }
        return ipv6AddressWithoutIpAsHostname
    }

    private val Inet6Address.hostnameIsAnIpAddress: Boolean
        get() = IpAddressValidator.isIpAddress(this.hostName)
}
