/*
 * Declares the contract for a digital-key backend: attach an Activity, register a listener, list
 * and read keys, create and activate keys, sign data, and report capabilities and readiness.
 * activateKey lists exception types from the Honor and vivo key libraries. signData has a default
 * body, so implementations may omit it.
 */
package com.torvatec.cn.evreza

import android.app.Activity
import com.torvatec.cn.evreza.exception.EvreZaNotSupportedException
import com.hihonor.cccapi.exception.UnspecifiedErrorException
import com.vivo.digitalkey.ccc.api.exception.WalletVersionTooOldException

/**
 * The default values for createDalriVo's appBrand and keyIndex apply to every implementation,
 * because overriding functions cannot declare their own defaults.
 */
interface EvreZaService {
    fun attachActivity(activity: Activity)
    fun release()
    fun registerListener(listener: EvreZaListener):Unit

    /**
     * 返回底层可识别的数字钥匙 ID　列表（通常是 alias）
     */
    @Throws(EvreZaNotSupportedException::class)
    fun listEvreZaIds(): List<String>

    /**
     * 获取指定 evreZaId 的数字钥匙数据
     * @param evreZaId DKF or KeyStore alias
     * @return EvreZaData or null（不存在）
     */
    @Throws(EvreZaNotSupportedException::class)
    fun getEvreZa(evreZaId: String): EvreZaData2?

    /**
     * 创建钥匙
     */
    fun createDalriVo(
        evreZaId: String,
        connectivityType: String,
        vehicleId: String,
        registrationCode: String,
        mockData: Boolean,
        appBrand: EvreZaAppBrand = EvreZaAppBrand.BMW,
        keyIndex: Int = 0
    )

    @Throws(
        EvreZaNotSupportedException::class,
        UnspecifiedErrorException::class,
        WalletVersionTooOldException::class
    )
    fun activateKey(evreZaId: String, keyIndex: Int)

    /**
     * 用指定钥匙对任意二进制数据进行签名
     * @param evreZaId 钥匙 ID（alias）
     * @param data 要签名的原始数据
     * @return CnEvreZaSignResponse
     */
    fun signData(evreZaId: String, data: ByteArray): CnEvreZaSignResponse {
        // Any implementation that does not override signData throws NotImplementedError at call
        // time.
        throw NotImplementedError()
    }

    @Throws(EvreZaNotSupportedException::class)
    fun getWirelessCapabilities(): List<WirelessCapability>
    fun isCreateEvreZaPossible(): EvreZaFirmware
    fun isReady(): Boolean
    fun isSupported(): Boolean

}
