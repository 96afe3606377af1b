/*
 * Implements KeyChannel as a singleton that only logs. Sent data, listener registration and
 * clearing are written at debug level and then dropped, so no listener ever receives data.
 */
package com.torvatec.smacc.implementation

import app.components.LoggerHolder
import com.torvatec.smacc.KeyChannel
import com.torvatec.smacc.KeyDataListener
import evreza.toHexString
import org.slf4j.Logger

object NoOpEvreZaManager : KeyChannel {

    @JvmField
    val logger: Logger = LoggerHolder.getLogger()

    override fun sendData(evreZaId: String, data: ByteArray) {
        logger.debug("Digital key: {}, data: {}", evreZaId, data.toHexString())
    }

    /**
     * The receiver is not stored, so removeListener has nothing to remove.
     */
    override fun setListener(evreZaId: String, receiver: KeyDataListener) {
        logger.debug("addMessageReceiver called")
    }

    override fun clear() {
        logger.debug("unsubscribeAll")
    }


    /**
     * Returns false on every call, so the listener is never reported as removed.
     */
    override fun removeListener(listener: KeyDataListener): Boolean {
        logger.debug("unregisterClient called")
        return false
    }
}
