/*
 * Turns each Logback event into a LogMessage for a NativeLogSink. The sink picks the caller frame
 * from the event's caller data. That frame supplies the file, method and line, or only a
 * class-qualified method name when its location is incomplete. A throwable and its whole cause
 * chain are appended to the message as text, and levels are mapped with ERROR as the fallback.
 */
package app.logging

import app.bridge.NativeLogSink
import ch.qos.logback.classic.Level
import ch.qos.logback.classic.spi.ILoggingEvent
import ch.qos.logback.classic.spi.IThrowableProxy
import ch.qos.logback.classic.spi.StackTraceElementProxy
import ch.qos.logback.core.UnsynchronizedAppenderBase
import com.torvatec.welnonix.flutterplugin.LogLevel
import com.torvatec.welnonix.flutterplugin.LogMessage

class NativeLogAppender(private val service: NativeLogSink) :
    UnsynchronizedAppenderBase<ILoggingEvent>() {

    /**
     * Levels not listed here fall back to ERROR when the message is built.
     */
    private val levelMap =
        mapOf(
            Level.TRACE to LogLevel.TRACE,
            Level.DEBUG to LogLevel.DEBUG,
            Level.INFO to LogLevel.INFO,
            Level.WARN to LogLevel.WARN,
            Level.ERROR to LogLevel.ERROR
        )

    override fun append(event: ILoggingEvent) {
        val message = event.formattedMessage
        val callerData = event.callerData
        val caller = service.findCaller(callerData)
        val methodName: String?
        val fileName: String?
        val linenumber: Long?
        when (caller) {
            null -> {
                fileName = null
                methodName = null
                linenumber = null
            }
            else -> {
                val lineNumber = caller.lineNumber
                // A missing file name or a negative line number, as for native or unknown frames,
                // moves the class into methodName instead. For example, the result is
                // "Parser.read" with no file or line.
                when (caller.fileName == null || lineNumber < 0) {
                    true -> {
                        methodName = "${getSimpleClassName(caller)}.${caller.methodName}"
                        fileName = null
                        linenumber = null
                    }

                    false -> {
                        methodName = caller.methodName
                        fileName = caller.fileName
                        linenumber = lineNumber.toLong()
                    }
                }
            }
        }
        val throwableProxy = event.throwableProxy
        val newLine = "\r\n"
        val fullMessage =
            when (throwableProxy) {
                null -> message
                else -> {
                    message + formatThrowable(newLine, throwableProxy)
                }
            }
        val tag = event.loggerName ?: "Unnamed"
        val level = levelMap[event.level] ?: LogLevel.ERROR
        val threadName = event.threadName
        val msg = LogMessage(tag, level, fullMessage, fileName, methodName, linenumber, threadName)
        service.dispatch(msg)
    }

    /**
     * Recursive: each cause is written on a new line after "Caused by: ", giving one block per
     * throwable in the chain, with each frame indented by five spaces.
     */
    private fun formatThrowable(prefix: String, throwableProxy: IThrowableProxy): String {
        val stack = StringBuilder(1024)
        stack.append(prefix)
        stack.append(throwableProxy.className)
        stack.append(": ")
        stack.append(throwableProxy.message)
        val elements = throwableProxy.stackTraceElementProxyArray
        for (ste in elements) {
            stack.append("\r\n")
            stack.append("     ")
            stack.append(ste.steAsString)
        }

        if (throwableProxy.cause != null) {
            stack.append("\r\n")
            val cause = throwableProxy.cause
            stack.append(formatThrowable("Caused by: ", cause))
        }
        return stack.toString()
    }

    private fun getSimpleClassName(frame: StackTraceElement): String {
        val fullClassName = frame.className
        return try {
            val clazz = Class.forName(fullClassName)
            // A "$" marks a nested or anonymous class such as "Outer$1". The enclosing class's
            // simple name, "Outer", is used, falling back to the class's own simple name when
            // there is no enclosing class.
            if (fullClassName.contains("$")) {
                clazz.enclosingClass?.simpleName ?: clazz.simpleName
            } else {
                clazz.simpleName
            }
        } catch (e: Exception) {
            // If the class cannot be loaded, the failure is sent to the sink and the full class
            // name is used instead.
            service.log(LogLevel.ERROR, e.toString())
            fullClassName
        }
    }
}
