package evreza.pairing

import com.torvatec.smacc.ActivityResultListener
import com.torvatec.smacc.isOnePlus
import com.torvatec.smacc.isOppo
import com.torvatec.smacc.isRealme
import com.torvatec.smacc.isVivo
import com.torvatec.smacc.isXiaomi
import com.torvatec.smacc.implementation.PairingResultHandler

object PairingListenerFactory {
    /**
     * Creates the appropriate PairingListener based on the device manufacturer.
     *
     * @param pairingHandler The service that handles the pairing key process.
     * @return An instance of [ActivityResultListener] or null for other manufacturers.
     */
    fun createListener(pairingHandler: PairingResultHandler): ActivityResultListener? {
        // The first matching check wins, and three checks share one listener type. Other
        // manufacturers get null, so callers have to cope with no listener.
        return when {
            isOppo() || isOnePlus() || isRealme() -> {
                OppoPairingListener(pairingHandler)
            }

            isVivo() -> {
                VivoPairingListener(pairingHandler)
            }

            isXiaomi() -> {
                XiaomiPairingListener(pairingHandler)
            }

            else -> null
        }
    }
}
