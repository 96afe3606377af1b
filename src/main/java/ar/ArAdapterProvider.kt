package ar

import com.sysalio.connected.sdk.remoting.ArAdapter

/** Gives the car's AR adapter, or null while it cannot be reached. */
interface ArAdapterProvider {
    fun getArAdapter(): ArAdapter?
}
