package com.sysalio.connected.sdk.connectivity.internal.wifi

/**
 * Provides a WifiBroadcastReceiver that it is sure to live as long as needed.
 */
class WifiBroadcastReceiverProvider {

    companion object {
        /**
         * Held in the companion so a single instance lives for the whole process and is shared by
         * all users.
         */
        val wifiBroadcastReceiver: WifiBroadcastReceiver = WifiBroadcastReceiverImpl()
    }

}
