package com.sysalio.connected.sdk.connectivity.internal.wifi.network.tracker

/** The head unit that a Wi-Fi address belongs to, by its range in the car's subnet. */
enum class SubnetType {
    MGU,
    IDC,
    FOREIGN
}
