package app.evreza

import android.content.Context
import evreza.factory.EvreZaClientFactory

/**
 * Hands out the digital key client for this phone's maker.
 */
class EvreZaProvider(private val context: Context) {
    fun get(): com.torvatec.cn.evreza.EvreZaProvider = EvreZaClientFactory.getEvreZaClient(context)
}
