package app.evreza

import com.torvatec.smacc.ActivityResultListener
import com.torvatec.smacc.implementation.PairingResultHandler
import com.torvatec.smacc.isOsVersionSupported
import evreza.pairing.EvreZaPairingListenerFactory

/**
 * Factory class to create digital key pairing instance.
 */
object EvreZaPairingFactory {
    /**
     * Creates listener to the activity result, if it's related to pairing process
     * @param pairingHandler service to handle activity result for pairing purposes
     * @return instance of [ActivityResultListener], or `null` if the OS version is not supported
     */
    fun createPairingHandler(
        pairingHandler: PairingResultHandler
    ): ActivityResultListener? {
        isOsVersionSupported()
        // Callers must handle null. On unsupported OS versions no pairing listener is created and
        // activity results are not routed to pairing.
        return if (isOsVersionSupported()) {
            EvreZaPairingListenerFactory.createListener(pairingHandler)
        } else {
            null
        }
    }
}
