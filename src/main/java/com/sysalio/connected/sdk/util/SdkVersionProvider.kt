package com.sysalio.connected.sdk.util

import android.os.Build

/**
 * Answers which Wi-Fi APIs the running Android version has. Network suggestions and requests for
 * a given network came with Android 10; from then on the connected-network broadcasts are used
 * (the Android Auto Wireless workaround) because a network callback no longer sees a network that
 * another app requested. From Android 12 a requested network is reported only to its request's
 * own callback.
 */
class SdkVersionProvider {

    val isAAWWorkaroundNecessary: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    val isRequestedNetworkStateCallbackExclusive: Boolean
        get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S

    fun areNetworkSuggestionsSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun areNetworkRequestsSupported(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
}
