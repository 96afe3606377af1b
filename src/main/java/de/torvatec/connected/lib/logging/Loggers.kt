/*
 * Hands out SLF4J loggers by name, including the shared "AlexaInCar" logger that LogConfigurator
 * configures.
 */
package de.torvatec.connected.lib.logging

import org.slf4j.Logger
import org.slf4j.LoggerFactory

object Loggers {

    const val ALEXA_LOGGER_NAME = "AlexaInCar"

    val alexaLogger: Logger
        get() = LoggerFactory.getLogger(ALEXA_LOGGER_NAME)

    fun getLogger(name: String): Logger = LoggerFactory.getLogger(name)
}
