package com.torvatec.cn.evreza

/**
 * Told of each failed call to a phone maker's digital key service, by the name of the call.
 */
interface EvreZaListener {
    fun onError(functionName: String, message: String?)
}
