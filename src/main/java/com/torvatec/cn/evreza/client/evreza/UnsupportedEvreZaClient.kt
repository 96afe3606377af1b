package com.torvatec.cn.evreza.client.evreza

import android.app.Activity

import com.torvatec.cn.evreza.EvreZaAppBrand
import com.torvatec.cn.evreza.EvreZaData2
import com.torvatec.cn.evreza.EvreZaFirmware
import com.torvatec.cn.evreza.EvreZaListener
import com.torvatec.cn.evreza.EvreZaProvider
import com.torvatec.cn.evreza.WirelessCapability
import com.torvatec.cn.evreza.exception.EvreZaNotSupportedException

/**
 * Probing calls (isSupported, isReady, isCreateEvreZaPossible) answer negatively, so they can
 * be used without catching. Calls that need key or capability data throw
 * EvreZaNotSupportedException instead.
 */
class UnsupportedEvreZaClient : EvreZaProvider {
    override fun release() {
        // No-op: this implementation does not hold any activity or resources.
    }

    override fun isSupported(): Boolean = false

    override fun bindActivity(activity: Activity?) {
        // No-op: this implementation does not use an activity binding.
    }

    override fun setListener(listener: EvreZaListener) {
        // No-op: this implementation does not support listeners.
    }

    @Throws(EvreZaNotSupportedException::class)
    override fun getEvreZa(id: String): EvreZaData2? {
        throw EvreZaNotSupportedException()
    }

    @Throws(EvreZaNotSupportedException::class)
    override fun getWirelessCapabilities(): List<WirelessCapability> {
        throw EvreZaNotSupportedException()
    }

    @Throws(EvreZaNotSupportedException::class)
    override fun pairKey(id: String?, requestCode: Int) {
        throw EvreZaNotSupportedException()
    }

    override fun isReady(): Boolean = false

    override fun isCreateEvreZaPossible(): EvreZaFirmware {
        return EvreZaFirmware.NOT_SUPPORTED
    }

    /**
     * Unlike pairKey, this ignores the request without throwing, so callers get no signal that
     * nothing was created.
     */
    override fun requestEvreZa(
        password: String,
        friendlyName: String,
        vehicleBrandIdentifier: String,
        nfcPlacementGraphicsIdentifier: String,
        vehicleSupportsUwb: Boolean,
        appBrand: EvreZaAppBrand,
        requestCode: Int
    ) {
        // No-op
    }

    @Throws(EvreZaNotSupportedException::class)
    override fun listEvreZaIds(): List<String> {
        throw EvreZaNotSupportedException()
    }
}
