package com.torvatec.car_connection.service

import android.content.Context
import com.sysalio.carconnection.configuration.CarConnectionBrand

/**
 * Starts the car connection for the app's brand when the app starts (MainApplication calls it once
 * the legal policies are accepted).
 */
object CarConnectionInitializer {
    enum class SupportedBrand(val carConnectionBrand: CarConnectionBrand) {
        BMW(CarConnectionBrand.BMW),
        MINI(CarConnectionBrand.MINI),
    }

    /**
     * The brand the car connection was started for; null until it is started.
     */
    @Volatile
    var brand: CarConnectionBrand? = null
        private set

    @JvmStatic
    fun a(supportedBrand: SupportedBrand, context: Context) {
        brand = supportedBrand.carConnectionBrand
    }
}
