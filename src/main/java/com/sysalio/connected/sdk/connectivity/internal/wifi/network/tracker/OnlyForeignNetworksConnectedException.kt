package com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker

/** Thrown when a Wi-Fi network is to be chosen but every connected one is known not to be the car's. */
class OnlyForeignNetworksConnectedException : Exception()
