/*
 * Builds a pairing activity-result listener through PairingListenerFactory only when
 * isAlwaysAllowed() returns true; otherwise it returns null, so callers must handle a missing
 * listener.
 */
package app.components

import com.torvatec.smacc.ActivityResultListener
import com.torvatec.smacc.isAlwaysAllowed
import com.torvatec.smacc.implementation.PairingResultHandler
import evreza.pairing.PairingListenerFactory

object PairingHandlerFactory {

    fun createPairingHandler(pairingHandler: PairingResultHandler): ActivityResultListener? {
        isAlwaysAllowed()
        return if (isAlwaysAllowed()) {
            PairingListenerFactory.createListener(pairingHandler)
        } else {
            return null
        }
    }
}
