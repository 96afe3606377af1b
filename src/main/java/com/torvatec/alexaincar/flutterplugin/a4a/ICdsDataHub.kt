package com.torvatec.alexaincar.flutterplugin.a4a

import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable

/**
 * Raw read and write access to car data, keyed by type name.
 */
interface ICdsDataHub {

    /**
     * Provides an observable which returns raw car data.
     *
     * Will never complete.
     *
     * @param type      The car data type.
     * @param frequency The update interval in milliseconds, e.g. one of [Frequency]
     */
    fun hook(type: String, frequency: Int): Observable<CdsDataEvent>

    /**
     * Sets a raw value with the specified String content and the specified type.
     *
     * @param type The type of the car data.
     * @param raw  The raw string content.
     */
    fun setRaw(type: String, raw: String): Completable

    /**
     * The intervalMillis values are meant as the hook interval in milliseconds. For example,
     * UPDATE_FAST gives 1500 ms, about 0.7 updates per second.
     */
    enum class Frequency(val intervalMillis:Int) {
        /**
         * 100 ms, which is up to 10 updates per second.
         */
        UPDATE_FASTEST(100),
        UPDATE_FAST(1500),        // ~ 1.5s
        UPDATE_NORMAL(3000),      // ~ 3s
        UPDATE_SLOW(5000),        // ~ 5s
        UPDATE_SLOWEST(10000)     // ~ 10s
    }
}
