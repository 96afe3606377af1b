package com.torvatec.cn.evreza

/**
 * Answer of a vehicle connection query: whether the vehicle is connected, or why the query failed.
 */
interface EvreZaCallback2 {
    fun onResult(result: Boolean?)

    fun onError(throwable: Throwable?)
}
