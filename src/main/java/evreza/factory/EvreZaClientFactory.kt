/*
 * Picks a vendor-specific implementation of two client interfaces by testing manufacturer checks
 * top to bottom, and returns the first match. Each vendor client receives the application context
 * rather than the caller's own context.
 */
package evreza.factory

import android.content.Context
import com.torvatec.cn.evreza.EvreZaProvider
import com.torvatec.cn.evreza.RemoteKeylessEntryClient
import com.torvatec.cn.evreza.client.evreza.HonorEvreZaClient
import com.torvatec.cn.evreza.client.evreza.OppoEvreZaClient
import com.torvatec.cn.evreza.client.evreza.SamsungEvreZaClient
import com.torvatec.cn.evreza.client.evreza.UnsupportedEvreZaClient
import com.torvatec.cn.evreza.client.evreza.VivoEvreZaClient
import com.torvatec.cn.evreza.client.evreza.XiaomiEvreZaClient
import com.torvatec.cn.evreza.client.rke.NoOpRkeService
import com.torvatec.cn.evreza.client.rke.OppoRemoteKeylessEntryClient
import com.torvatec.cn.evreza.client.rke.SamsungRemoteKeylessEntryClient
import com.torvatec.cn.evreza.client.rke.VivoRemoteKeylessEntryClient
import com.torvatec.cn.evreza.client.rke.XiaomiRemoteKeylessEntryClient
import com.torvatec.cn.evreza.isHonor
import com.torvatec.cn.evreza.isOnePlus
import com.torvatec.cn.evreza.isOppo
import com.torvatec.cn.evreza.isRealme
import com.torvatec.cn.evreza.isSamsung
import com.torvatec.cn.evreza.isVivo
import com.torvatec.cn.evreza.isXiaomi

object EvreZaClientFactory {
    /**
     * Never returns null: a device matching no check gets a new UnsupportedEvreZaClient on
     * each call.
     */
    fun getEvreZaClient(context: Context): EvreZaProvider {
        return when {
            isXiaomi() -> XiaomiEvreZaClient.getInstance(context.applicationContext)
            // Oppo, OnePlus and Realme devices share one client. A device that also passes
            // isXiaomi gets the Xiaomi client, because the first matching branch wins.
            isOppo() || isOnePlus() || isRealme() -> OppoEvreZaClient.getInstance(context.applicationContext)
            isVivo() -> VivoEvreZaClient.getInstance(context.applicationContext)
            isSamsung() -> SamsungEvreZaClient.getInstance(context.applicationContext)
            isHonor() -> HonorEvreZaClient.getInstance(context.applicationContext)
            else -> UnsupportedEvreZaClient()
        }
    }

    /**
     * Only four vendor families have a keyless-entry client here. An Honor device gets a client
     * from getEvreZaClient but falls through to NoOpRkeService in this method.
     */
    fun getRemoteKeylessEntryClient(context: Context): RemoteKeylessEntryClient {
        return when {
            // The Xiaomi and Oppo keyless clients come from obtain, while the Vivo and Samsung
            // ones come from getInstance.
            isXiaomi() -> XiaomiRemoteKeylessEntryClient.obtain(context.applicationContext)
            isVivo() -> VivoRemoteKeylessEntryClient.getInstance(context.applicationContext)
            isSamsung() -> SamsungRemoteKeylessEntryClient.getInstance(context.applicationContext)
            // The order here differs from getEvreZaClient, which changes the result only for a
            // device passing more than one check.
            isOppo() || isOnePlus() || isRealme() -> OppoRemoteKeylessEntryClient.obtain(context.applicationContext)
            else -> NoOpRkeService()
        }
    }

}
