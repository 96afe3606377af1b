package com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker

/** Thrown when a Wi-Fi network is to be chosen but none is connected. */
class NoWifiConnectedException : Exception()
