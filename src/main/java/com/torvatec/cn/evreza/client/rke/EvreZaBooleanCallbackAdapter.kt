/*
 * Passes a Boolean reply from the manager on to an EvreZaCallback2, turning a null reply into
 * false and handing failures over unchanged.
 */
package com.torvatec.cn.evreza.client.rke

import com.torvatec.cn.evreza.EvreZaCallback2
import dalrivo.EvreZaCallbackAdapter

class EvreZaBooleanCallbackAdapter(
    private val callback: EvreZaCallback2,
) : EvreZaCallbackAdapter() {

    override fun onResult(result: Any?) {
        handleResult(result as Boolean?)
    }

    fun handleResult(result: Boolean?) {
        callback.onResult(result ?: false)
    }

    override fun onFailure(e: Throwable?) {
        callback.onError(e)
    }
}
