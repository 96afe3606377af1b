/*
 * Sets up logback for the library once per process. configureLogger builds a base folder under the
 * app's external files directory. It then gives the "AlexaInCar" logger, at DEBUG level, a rolling
 * file appender that rolls daily and a logcat appender. Each policy and encoder gets the shared
 * LoggerContext and is started before the appender that uses it starts. A synchronized
 * isConfigured flag stops repeated setup, and resetLogger clears the whole context and the flag so
 * that a later configureLogger call builds everything again.
 */
package de.torvatec.connected.lib.logging

import android.content.Context

import ch.qos.logback.classic.Level
import ch.qos.logback.classic.Logger
import ch.qos.logback.classic.LoggerContext
import ch.qos.logback.classic.android.LogcatAppender
import ch.qos.logback.classic.encoder.PatternLayoutEncoder
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.core.rolling.RollingFileAppender
import ch.qos.logback.core.rolling.TimeBasedRollingPolicy

import org.slf4j.LoggerFactory

/**
 * Configures file logging
 */
object LogConfigurator {

    /**
     * Lines carry a millisecond timestamp, the simple class name, the level padded to five
     * characters and the thread name, then the message.
     */
    private const val DEFAULT_FILE_LOG_PATTERN =
        "[%d{yyyy-MM-dd HH:mm:ss.SSS}][%class{0}][%-5level][%thread]: %msg%n"
    private const val CONSOLE_LOG_PATTERN =
        "[%class{0}][%-5level][%thread]: %msg%n"

    // value for maximum days until log file is deleted
    private const val MAX_HISTORY_AGE = 30

    // path to log file folder
    private var LOG_BASE_PATH: String? = null

    // do not (re-)configure logging if this flag is set
    private var isConfigured = false

    /**
     * This only writes one debug line through the "AlexaInCar" logger. configureLogger calls it
     * after configureIpaFileLogger, so that line already reaches the file and logcat appenders.
     */
    private fun configureA4AFileLogger(instance: LoggerContext) {
        val alexaLogger = Loggers.alexaLogger
        alexaLogger.debug("context $instance")
    }

    private fun configureFileLogger(instance: LoggerContext, folderName: String, logFileName: String) {
        // For a base of /ext/connected_app/app/ and a folder of AlexaInCar, this gives
        // /ext/connected_app/app/AlexaInCar/. log.txt is the active file there, and rolled files
        // sit beside it.
        val directory = LOG_BASE_PATH + folderName + "/"
        // create the rolling file appender
        val rollingFileAppender = getRollingFileAppender(
            instance,
            getLogFileFirst(
                directory,
                getLogFileName()
            )
        )

        val rollingPolicy = getRollingPolicy(instance, rollingFileAppender, directory)
        // The policy and the encoder are each started before being attached, and the appender is
        // started last, once both are set.
        rollingPolicy.start()

        val layoutEncoder = getLayoutEncoder(instance, DEFAULT_FILE_LOG_PATTERN)
        layoutEncoder.start()

        rollingFileAppender.rollingPolicy = rollingPolicy
        rollingFileAppender.encoder = layoutEncoder
        rollingFileAppender.start()

        val defaultLogcatAppender = getDefaultLogcatAppender(instance)
        defaultLogcatAppender.start()

        // logFileName doubles as the logger name. With "AlexaInCar" it matches
        // Loggers.ALEXA_LOGGER_NAME, so Loggers.alexaLogger writes to these appenders.
        val logger = LoggerFactory.getLogger(logFileName) as Logger
        logger.level = Level.DEBUG
        logger.addAppender(rollingFileAppender)
        logger.addAppender(defaultLogcatAppender)
    }

    private fun configureIpaFileLogger(instance: LoggerContext) {
        configureFileLogger(instance, "AlexaInCar", "AlexaInCar")
    }

    private fun getDefaultLogcatAppender(instance: LoggerContext): LogcatAppender {
        val logcatAppender = LogcatAppender()
        val encoder = PatternLayoutEncoder()
        encoder.pattern = CONSOLE_LOG_PATTERN
        encoder.context = instance
        encoder.start()
        logcatAppender.encoder = encoder
        logcatAppender.start()
        return logcatAppender
    }

    private fun getLayoutEncoder(instance: LoggerContext, layoutPattern: String): PatternLayoutEncoder {
        val layoutEncoder = PatternLayoutEncoder()
        layoutEncoder.pattern = layoutPattern
        layoutEncoder.context = instance
        return layoutEncoder
    }

    private fun getLogFileFirst(logPath: String, fileName: String): String {
        return logPath + fileName
    }

    private fun getLogFileName(): String {
        return "log.txt"
    }

    /**
     * %d{yyyy-MM-dd} makes the policy roll once a day, and with MAX_HISTORY_AGE at 30 about 30
     * daily archives are kept.
     */
    private fun getLogFileRolloverPattern(): String {
        return "log.%d{yyyy-MM-dd}.txt"
    }

    private fun getRollingFileAppender(
        instance: LoggerContext,
        firstFileName: String
    ): RollingFileAppender<ILoggingEvent> {
        // lazy defers opening the file until the first event is written, so no empty log file
        // appears.
        return RollingFileAppender<ILoggingEvent>().apply {
            context = instance
            file = firstFileName
            isAppend = true
            lazy = true
        }
    }

    private fun getRollingPolicy(
        loggerContext: LoggerContext,
        parent: RollingFileAppender<ILoggingEvent>,
        logPath: String
    ): TimeBasedRollingPolicy<ILoggingEvent> {
        val rollingPolicy = TimeBasedRollingPolicy<ILoggingEvent>()
        rollingPolicy.fileNamePattern = logPath + getLogFileRolloverPattern()
        rollingPolicy.setMaxHistory(MAX_HISTORY_AGE)
        rollingPolicy.setParent(parent)
        rollingPolicy.context = loggerContext
        return rollingPolicy
    }

    @Synchronized
    fun configureLogger(appId: String, context: Context) {
        if (!isConfigured) {
            val externalFilesDirectory = context.getExternalFilesDir(null)
            LOG_BASE_PATH = externalFilesDirectory?.absolutePath + "/connected_app/" + appId + '/'

            val instance = LoggerFactory.getILoggerFactory() as LoggerContext

            configureIpaFileLogger(instance)
            configureA4AFileLogger(instance)
            isConfigured = true
        }
    }

    @Synchronized
    fun resetLogger() {
        // reset stops and detaches all appenders in the context. Clearing isConfigured then lets
        // configureLogger run its full setup again.
        val instance = LoggerFactory.getILoggerFactory() as LoggerContext
        instance.reset()
        isConfigured = false
    }
}
