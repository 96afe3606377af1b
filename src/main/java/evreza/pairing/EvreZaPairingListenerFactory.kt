/*
 * Picks the pairing listener for the current phone vendor. Oppo, OnePlus and Realme share one
 * listener, and every other vendor gets null.
 */
package evreza.pairing

import com.torvatec.smacc.ActivityResultListener
import com.torvatec.smacc.implementation.PairingResultHandler
import com.torvatec.smacc.isOnePlus
import com.torvatec.smacc.isOppo
import com.torvatec.smacc.isRealme
import com.torvatec.smacc.isVivo
import com.torvatec.smacc.isXiaomi

object EvreZaPairingListenerFactory {

    /**
     * Branches are tried from top to bottom, and the first check that is true wins.
     */
    fun createListener(pairingHandler: PairingResultHandler): ActivityResultListener? = when {
        isOppo() || isOnePlus() || isRealme() ->
            OppoEvreZaPairingListener(pairingHandler)

        isVivo() ->
            VivoEvreZaPairingListener(pairingHandler)

        isXiaomi() ->
            XiaomiEvreZaPairingListener(pairingHandler)

        else -> null
    }
}
