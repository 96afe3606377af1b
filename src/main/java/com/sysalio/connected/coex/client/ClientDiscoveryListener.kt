package com.sysalio.connected.coex.client

/** Told when the set of registered coex clients changes. */
interface ClientDiscoveryListener {
    fun onClientsChanged()
}
