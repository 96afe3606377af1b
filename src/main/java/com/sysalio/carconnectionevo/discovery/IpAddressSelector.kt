/*
 * Picks one address to connect to from a resolved service. The first IPv4 address in list order
 * wins. Only when no IPv4 address is present does it fall back to an IPv6 address whose host name
 * is a real name, and it logs when none qualifies.
 */
package com.sysalio.carconnectionevo.discovery

import logging.Logger
import com.google.common.net.InetAddresses
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress

public class IpAddressSelector {
    public fun selectAddress(inetAddresses: List<InetAddress>): InetAddress? {
        return inetAddresses.firstOrNull { it is Inet4Address }
            ?: selectIpv6Address(inetAddresses)
    }

    private fun isHostnameIp(inetAddress: Inet6Address): Boolean {
        // hostName gives the address text when no name is known, so true here means the address
        // has no usable name.
        return InetAddresses.isInetAddress(inetAddress.hostName)
    }

    private fun selectIpv6Address(inetAddresses: List<InetAddress>): InetAddress? {
        val inetAddress = inetAddresses.firstOrNull { it is Inet6Address && !isHostnameIp(it) }

        if (inetAddress == null) {
            Logger.e(
                """EVO: $inetAddresses does not contain a IPV6 where the hostname is not a IP.
                We have no possibility to connect to SDIP core via GRPC due
                to https://github.com/grpc/grpc-java/issues/11492"""
            )
        }

        return inetAddress
    }
}
