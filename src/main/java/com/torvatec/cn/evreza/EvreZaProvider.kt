/*
 * Sets out the operations each device-specific key backend has to offer. These cover its lifecycle
 * and readiness checks, callbacks through a listener and a bound Activity, creating and listing
 * keys, pairing and signing. Only signData has a body.
 */
package com.torvatec.cn.evreza

import android.app.Activity
import com.torvatec.cn.evreza.exception.EvreZaNotSupportedException
import com.hihonor.cccapi.exception.UnspecifiedErrorException
import com.vivo.digitalkey.ccc.api.exception.WalletVersionTooOldException

interface EvreZaProvider {

    fun release()
    fun isReady():Boolean
    fun isSupported():Boolean
    fun setListener(listener: EvreZaListener)
    fun bindActivity(activity: Activity?)
    fun isCreateEvreZaPossible(): EvreZaFirmware
    fun requestEvreZa(
        password: String,
        friendlyName: String,
        vehicleBrandIdentifier: String,
        nfcPlacementGraphicsIdentifier: String,
        vehicleSupportsUwb: Boolean,
        appBrand: EvreZaAppBrand,
        requestCode: Int
    )

    @Throws(EvreZaNotSupportedException::class)
    fun listEvreZaIds(): List<String>

    /**
     * The result is nullable, so callers must handle getting no data for evreZaId.
     */
    @Throws(EvreZaNotSupportedException::class)
    fun getEvreZa(evreZaId: String): EvreZaData2?

    @Throws(EvreZaNotSupportedException::class)
    fun getWirelessCapabilities(): List<WirelessCapability>

    @Throws(
        EvreZaNotSupportedException::class,
        UnspecifiedErrorException::class,
        WalletVersionTooOldException::class
    )
    fun pairKey(evreZaId: String?, requestCode: Int)

    fun signData(keyId: String, data: ByteArray): CnEvreZaSignResponse {
        TODO()
    }
}
