/*
 * Receives activity results, drops any whose request code is not 0, and passes the rest to a
 * subclass hook chosen by result code. Subclasses supply handlePairingSuccess and
 * handlePairingError, while the shared onActivityResult only filters and logs.
 */
package evreza.pairing

import android.content.Intent
import app.evreza.LoggerProvider
import com.torvatec.smacc.ActivityResultListener
import org.slf4j.Logger

abstract class EvreZaPairingListener : ActivityResultListener {

    private val logger: Logger = LoggerProvider.getLogger()

    abstract fun handlePairingSuccess(data: Intent?)
    abstract fun handlePairingError(data: Intent?)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with any other request code return here, so neither handler runs.
        if (requestCode != REQUEST_CODE) {
            logger.debug("EvreZa CnEvreZaClient request code incorrect")
            return
        }

        logger.debug("CnEvreZaPairingListener onPairingFinished resultCode: {}", resultCode)

        // Only these result codes carry key data; every other result code is treated as an error
        when (resultCode) {
            21015,
            21016,
            21019 -> handlePairingSuccess(data)
            else -> handlePairingError(data)
        }
    }

    companion object {
        private const val REQUEST_CODE = 0
    }
}
