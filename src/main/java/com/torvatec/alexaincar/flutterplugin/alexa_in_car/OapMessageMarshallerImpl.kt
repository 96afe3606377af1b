/*
 * Converts JSON strings into incoming message types, and outgoing messages into JSON, using one
 * lazily built Moshi instance. Parsing turns any exception into a logged error and null.
 * Serialization lets exceptions propagate.
 */
package com.torvatec.alexaincar.flutterplugin.alexa_in_car

import com.torvatec.alexaincar.flutterplugin.alexa_in_car.model.IncomingOapMessage
import com.torvatec.alexaincar.flutterplugin.alexa_in_car.model.OutgoingOapMessage
import com.squareup.moshi.Moshi

import de.torvatec.connected.lib.logging.Loggers

import org.slf4j.LoggerFactory

class OapMessageMarshallerImpl : OapMessageMarshaller {

    private val moshi by lazy { Moshi.Builder().build() }
    private val logger = LoggerFactory.getLogger("AlexaInCar")

    init {
        Loggers
    }

    override fun <T: IncomingOapMessage> parseMessage(json: String, clazz: Class<T>): T? =
        try {
            // fromJson can also return null for a JSON null literal. Callers see that the same as
            // a failure, but no error is logged.
            moshi.adapter(clazz).fromJson(json)
        } catch (e: Exception) {
            logger.error("Parsing type ${clazz.simpleName} failed for JSON: $json")
            null
        }

    override fun serializeMessage(outgoingOapMessage: OutgoingOapMessage): String =
        moshi.adapter(outgoingOapMessage.javaClass).toJson(outgoingOapMessage)
}
