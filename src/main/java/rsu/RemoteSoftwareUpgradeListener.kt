package rsu

import com.sysalio.connected.sdk.remoting.rsu.RsuAdapter
import com.sysalio.connected.sdk.remoting.rsu.RsuAdapterListener

/**
 * Serves the car's file requests of a remote software upgrade; it is handed the adapter to
 * upload through while registered, and null after.
 */
interface RemoteSoftwareUpgradeListener : RsuAdapterListener {
    fun setAdapter(adapter: RsuAdapter?)
}
