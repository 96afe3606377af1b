/*
 * Immutable host name, port and optional Android network describing one connection target.
 */
package com.sysalio.carconnectionevo.providers.sdipcore.wifi

import android.net.Network

data class Endpoint(
    val hostName: String,
    val port: Int,
    val network: Network?
)
