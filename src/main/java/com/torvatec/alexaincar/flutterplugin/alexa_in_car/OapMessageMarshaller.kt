package com.torvatec.alexaincar.flutterplugin.alexa_in_car

import com.torvatec.alexaincar.flutterplugin.alexa_in_car.model.IncomingOapMessage
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.model.OutgoingOapMessage

/**
 * Reads and writes the JSON of the messages exchanged with the OAP app.
 */
interface OapMessageMarshaller {
    /**
     * Returns null for JSON that is no message of [clazz].
     */
    fun <T : IncomingOapMessage> parseMessage(json: String, clazz: Class<T>): T?

    fun serializeMessage(outgoingOapMessage: OutgoingOapMessage): String
}
