/*
 * Filters activity results down to the pairing request and sends each one to a success or error
 * handler based on its result code. The manufacturer subclasses implement both handlers by reading
 * their own intent extras.
 */
package evreza.pairing

import android.content.Intent
import app.components.LoggerHolder
import com.torvatec.smacc.ActivityResultListener

abstract class BasePairingListener : ActivityResultListener {
    val logger = LoggerHolder.getLogger()

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // A result with any request code other than 0 is logged and dropped, so neither handler
        // runs.
        if (requestCode != REQUEST_CODE) {
            // we only listen here to results for the CnDigital-Key-Client pairing
            logger.debug("EvreZa CnEvreZaClient request code incorrect")
            return
        }

        logger.debug("CnEvreZaPairingListener onPairingFinished resultCode: {}", resultCode)

        when (resultCode) {
            // Only these three codes reach handlePairingSuccess, and every other result code goes
            // to handlePairingError.
            RESULT_OK, RESULT_CANCEL, RESULT_IDENT_PROVISION -> handlePairingSuccess(intent)
            else -> handlePairingError(intent)
        }
    }

    abstract fun handlePairingError(intent: Intent?)
    abstract fun handlePairingSuccess(intent: Intent?)

    companion object {
        private const val REQUEST_CODE = 0
        private const val RESULT_OK = 21015
        private const val RESULT_CANCEL = 21016
        private const val RESULT_IDENT_PROVISION = 21019
    }
}
