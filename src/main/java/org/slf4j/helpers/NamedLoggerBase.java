package org.slf4j.helpers;

import java.io.ObjectStreamException;
import java.io.Serializable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.Marker;

/**
 * This class serves as base for adapters or native implementations of
 * {@link org.slf4j.Logger} interface.
 */
abstract class NamedLoggerBase implements Logger, Serializable {

    /**
     * Fixed so that serialized loggers keep deserializing as this class changes. Changing the
     * value makes earlier streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 7535258609338176893L;

    /**
     * This is the only state this class contributes to the serialized form. readResolve looks the
     * logger up again by this value, so a subclass must set it before an instance is serialized.
     * It stays null until a subclass assigns it.
     */
    protected String name;

    /**
     * Leaves name null; subclasses assign it themselves.
     */
    public NamedLoggerBase() {}

    /**
     * Return the name of this <code>Logger</code> instance.
     *
     * @return name of this logger instance
     */
    public String getName() {
        // Returns null if no subclass has set name.
        return name;
    }

    /**
     * Is the logger instance enabled for the TRACE level?
     *
     * @return True if this Logger is enabled for the TRACE level,
     *         false otherwise.
     */
    public abstract boolean isTraceEnabled();

    /**
     * Log a message at the TRACE level.
     *
     * @param msg the message string to be logged
     */
    public abstract void trace(String msg);

    /**
     * Log a message at the TRACE level according to the specified format
     * and argument.
     *
     * @param format the format string
     * @param arg    the argument
     */
    public abstract void trace(String format, Object arg);

    /**
     * Log a message at the TRACE level according to the specified format
     * and arguments.
     *
     * @param format    the format string
     * @param arguments a list 3 or more arguments
     */
    public abstract void trace(String format, Object... arguments);

    /**
     * Log a message at the TRACE level according to the specified format
     * and arguments.
     *
     * @param format the format string
     * @param arg1   the first argument
     * @param arg2   the second argument
     */
    public abstract void trace(String format, Object arg1, Object arg2);

    /**
     * Log an exception (throwable) at the TRACE level with an
     * accompanying message.
     *
     * @param msg the message accompanying the exception
     * @param t   the exception (throwable) to log
     */
    public abstract void trace(String msg, Throwable t);

    /**
     * Is the logger instance enabled for the DEBUG level?
     *
     * @return True if this Logger is enabled for the DEBUG level,
     *         false otherwise.
     */
    public abstract boolean isDebugEnabled();

    /**
     * Log a message at the DEBUG level.
     *
     * @param msg the message string to be logged
     */
    public abstract void debug(String msg);

    /**
     * Log a message at the DEBUG level according to the specified format
     * and argument.
     *
     * @param format the format string
     * @param arg    the argument
     */
    public abstract void debug(String format, Object arg);

    /**
     * Log a message at the DEBUG level according to the specified format
     * and arguments.
     *
     * @param format    the format string
     * @param arguments a list 3 or more arguments
     */
    public abstract void debug(String format, Object... arguments);

    /**
     * Log a message at the DEBUG level according to the specified format
     * and arguments.
     *
     * @param format the format string
     * @param arg1   the first argument
     * @param arg2   the second argument
     */
    public abstract void debug(String format, Object arg1, Object arg2);

    /**
     * Log an exception (throwable) at the DEBUG level with an
     * accompanying message.
     *
     * @param msg the message accompanying the exception
     * @param t   the exception (throwable) to log
     */
    public abstract void debug(String msg, Throwable t);

    /**
     * Is the logger instance enabled for the INFO level?
     *
     * @return True if this Logger is enabled for the INFO level,
     *         false otherwise.
     */
    public abstract boolean isInfoEnabled();

    /**
     * Log a message at the INFO level.
     *
     * @param msg the message string to be logged
     */
    public abstract void info(String msg);

    /**
     * Log a message at the INFO level according to the specified format
     * and argument.
     *
     * @param format the format string
     * @param arg    the argument
     */
    public abstract void info(String format, Object arg);

    /**
     * Log a message at the INFO level according to the specified format
     * and arguments.
     *
     * @param format    the format string
     * @param arguments a list 3 or more arguments
     */
    public abstract void info(String format, Object... arguments);

    /**
     * Log a message at the INFO level according to the specified format
     * and arguments.
     *
     * @param format the format string
     * @param arg1   the first argument
     * @param arg2   the second argument
     */
    public abstract void info(String format, Object arg1, Object arg2);

    /**
     * Log an exception (throwable) at the INFO level with an
     * accompanying message.
     *
     * @param msg the message accompanying the exception
     * @param t   the exception (throwable) to log
     */
    public abstract void info(String msg, Throwable t);

    /**
     * Is the logger instance enabled for the WARN level?
     *
     * @return True if this Logger is enabled for the WARN level,
     *         false otherwise.
     */
    public abstract boolean isWarnEnabled();

    /**
     * Log a message at the WARN level.
     *
     * @param msg the message string to be logged
     */
    public abstract void warn(String msg);

    /**
     * Log a message at the WARN level according to the specified format
     * and argument.
     *
     * @param format the format string
     * @param arg    the argument
     */
    public abstract void warn(String format, Object arg);

    /**
     * Log a message at the WARN level according to the specified format
     * and arguments.
     *
     * @param format    the format string
     * @param arguments a list 3 or more arguments
     */
    public abstract void warn(String format, Object... arguments);

    /**
     * Log a message at the WARN level according to the specified format
     * and arguments.
     *
     * @param format the format string
     * @param arg1   the first argument
     * @param arg2   the second argument
     */
    public abstract void warn(String format, Object arg1, Object arg2);

    /**
     * Log an exception (throwable) at the WARN level with an
     * accompanying message.
     *
     * @param msg the message accompanying the exception
     * @param t   the exception (throwable) to log
     */
    public abstract void warn(String msg, Throwable t);

    /**
     * Is the logger instance enabled for level ERROR?
     *
     * @return True if this Logger is enabled for level ERROR,
     *         false otherwise.
     */
    public abstract boolean isErrorEnabled();

    /**
     * Log a message at level ERROR.
     *
     * @param msg the message string to be logged
     */
    public abstract void error(String msg);

    /**
     * Log a message at the ERROR level according to the specified format
     * and argument.
     *
     * @param format the format string
     * @param arg    the argument
     */
    public abstract void error(String format, Object arg);

    /**
     * Log a message at the ERROR level according to the specified format
     * and arguments.
     *
     * @param format    the format string
     * @param arguments a list 3 or more arguments
     */
    public abstract void error(String format, Object... arguments);

    /**
     * Log a message at the ERROR level according to the specified format
     * and arguments.
     *
     * @param format the format string
     * @param arg1   the first argument
     * @param arg2   the second argument
     */
    public abstract void error(String format, Object arg1, Object arg2);

    /**
     * Log an exception (throwable) at the ERROR level with an
     * accompanying message.
     *
     * @param msg the message accompanying the exception
     * @param t   the exception (throwable) to log
     */
    public abstract void error(String msg, Throwable t);

    /**
     * Replaces a deserialized instance with the logger registered under the same name.
     *
     * @return the logger registered for this instance's name
     */
    public Object readResolve() throws ObjectStreamException {
        // Java serialization calls this after reading an object and gives the caller the returned
        // object instead of the newly read one. Only the name is used for the lookup, so anything
        // else a subclass wrote to the stream is dropped in favour of the registry's logger.
        // Because the method is public, every subclass inherits it and so deserializes through it.
        // The declared return type must stay Object, or serialization will not recognise the
        // method.
        return LoggerFactory.getLogger(getName());
    }

    /**
     * Is the logger instance enabled for the TRACE level and
     * the specified marker?
     *
     * @param marker The marker to consider
     * @return True if this Logger is enabled for the TRACE level,
     *         false otherwise.
     */
    public abstract boolean isTraceEnabled(Marker marker);

    /**
     * Log a message with the specific Marker at the TRACE level.
     *
     * @param marker The marker specific to this log statement
     * @param msg    the message string to be logged
     */
    public abstract void trace(Marker marker, String msg);

    /**
     * Log a message with the specific Marker at the TRACE level
     * according to the specified format and argument.
     *
     * @param marker The marker specific to this log statement
     * @param format The format string
     * @param arg    The argument
     */
    public abstract void trace(Marker marker, String format, Object arg);

    /**
     * Log a message with the specific Marker at the TRACE level
     * according to the specified format and arguments.
     *
     * @param marker The marker specific to this log statement
     * @param format The format string
     * @param arg1   The first argument
     * @param arg2   The second argument
     */
    public abstract void trace(Marker marker, String format, Object arg1, Object arg2);

    /**
     * Log a message with the specific Marker at the TRACE level
     * according to the specified format and arguments.
     *
     * @param marker    The marker specific to this log statement
     * @param format    The format string
     * @param arguments A list of 3 or more arguments
     */
    public abstract void trace(Marker marker, String format, Object... arguments);

    /**
     * Log an exception (throwable) at the TRACE level with an
     * accompanying message.
     *
     * @param marker The marker specific to this log statement
     * @param msg    The message accompanying the exception
     * @param t      The exception (throwable) to log
     */
    public abstract void trace(Marker marker, String msg, Throwable t);

    /**
     * Is the logger instance enabled for the DEBUG level and
     * the specified marker?
     *
     * @param marker The marker to consider
     * @return True if this Logger is enabled for the DEBUG level,
     *         false otherwise.
     */
    public abstract boolean isDebugEnabled(Marker marker);

    /**
     * Log a message with the specific Marker at the DEBUG level.
     *
     * @param marker The marker specific to this log statement
     * @param msg    the message string to be logged
     */
    public abstract void debug(Marker marker, String msg);

    /**
     * Log a message with the specific Marker at the DEBUG level according
     * to the specified format and argument.
     *
     * @param marker The marker specific to this log statement
     * @param format The format string
     * @param arg    The argument
     */
    public abstract void debug(Marker marker, String format, Object arg);

    /**
     * Log a message with the specific Marker at the DEBUG level according
     * to the specified format and arguments.
     *
     * @param marker The marker specific to this log statement
     * @param format The format string
     * @param arg1   The first argument
     * @param arg2   The second argument
     */
    public abstract void debug(Marker marker, String format, Object arg1, Object arg2);

    /**
     * Log a message with the specific Marker at the DEBUG level according
     * to the specified format and arguments.
     *
     * @param marker    The marker specific to this log statement
     * @param format    The format string
     * @param arguments A list of 3 or more arguments
     */
    public abstract void debug(Marker marker, String format, Object... arguments);

    /**
     * Log an exception (throwable) at the DEBUG level with an
     * accompanying message.
     *
     * @param marker The marker specific to this log statement
     * @param msg    The message accompanying the exception
     * @param t      The exception (throwable) to log
     */
    public abstract void debug(Marker marker, String msg, Throwable t);

    /**
     * Is the logger instance enabled for the INFO level and
     * the specified marker?
     *
     * @param marker The marker to consider
     * @return True if this Logger is enabled for the INFO level,
     *         false otherwise.
     */
    public abstract boolean isInfoEnabled(Marker marker);

    /**
     * Log a message with the specific Marker at the INFO level.
     *
     * @param marker The marker specific to this log statement
     * @param msg    the message string to be logged
     */
    public abstract void info(Marker marker, String msg);

    /**
     * Log a message with the specific Marker at the INFO level according
     * to the specified format and argument.
     *
     * @param marker The marker specific to this log statement
     * @param format The format string
     * @param arg    The argument
     */
    public abstract void info(Marker marker, String format, Object arg);

    /**
     * Log a message with the specific Marker at the INFO level according
     * to the specified format and arguments.
     *
     * @param marker The marker specific to this log statement
     * @param format The format string
     * @param arg1   The first argument
     * @param arg2   The second argument
     */
    public abstract void info(Marker marker, String format, Object arg1, Object arg2);

    /**
     * Log a message with the specific Marker at the INFO level according
     * to the specified format and arguments.
     *
     * @param marker    The marker specific to this log statement
     * @param format    The format string
     * @param arguments A list of 3 or more arguments
     */
    public abstract void info(Marker marker, String format, Object... arguments);

    /**
     * Log an exception (throwable) at the INFO level with an
     * accompanying message.
     *
     * @param marker The marker specific to this log statement
     * @param msg    The message accompanying the exception
     * @param t      The exception (throwable) to log
     */
    public abstract void info(Marker marker, String msg, Throwable t);

    /**
     * Is the logger instance enabled for the WARN level and
     * the specified marker?
     *
     * @param marker The marker to consider
     * @return True if this Logger is enabled for the WARN level,
     *         false otherwise.
     */
    public abstract boolean isWarnEnabled(Marker marker);

    /**
     * Log a message with the specific Marker at the WARN level.
     *
     * @param marker The marker specific to this log statement
     * @param msg    the message string to be logged
     */
    public abstract void warn(Marker marker, String msg);

    /**
     * Log a message with the specific Marker at the WARN level according
     * to the specified format and argument.
     *
     * @param marker The marker specific to this log statement
     * @param format The format string
     * @param arg    The argument
     */
    public abstract void warn(Marker marker, String format, Object arg);

    /**
     * Log a message with the specific Marker at the WARN level according
     * to the specified format and arguments.
     *
     * @param marker The marker specific to this log statement
     * @param format The format string
     * @param arg1   The first argument
     * @param arg2   The second argument
     */
    public abstract void warn(Marker marker, String format, Object arg1, Object arg2);

    /**
     * Log a message with the specific Marker at the WARN level according
     * to the specified format and arguments.
     *
     * @param marker    The marker specific to this log statement
     * @param format    The format string
     * @param arguments A list of 3 or more arguments
     */
    public abstract void warn(Marker marker, String format, Object... arguments);

    /**
     * Log an exception (throwable) at the WARN level with an
     * accompanying message.
     *
     * @param marker The marker specific to this log statement
     * @param msg    The message accompanying the exception
     * @param t      The exception (throwable) to log
     */
    public abstract void warn(Marker marker, String msg, Throwable t);

    /**
     * Is the logger instance enabled for the ERROR level and
     * the specified marker?
     *
     * @param marker The marker to consider
     * @return True if this Logger is enabled for the ERROR level,
     *         false otherwise.
     */
    public abstract boolean isErrorEnabled(Marker marker);

    /**
     * Log a message with the specific Marker at the ERROR level.
     *
     * @param marker The marker specific to this log statement
     * @param msg    the message string to be logged
     */
    public abstract void error(Marker marker, String msg);

    /**
     * Log a message with the specific Marker at the ERROR level according
     * to the specified format and argument.
     *
     * @param marker The marker specific to this log statement
     * @param format The format string
     * @param arg    The argument
     */
    public abstract void error(Marker marker, String format, Object arg);

    /**
     * Log a message with the specific Marker at the ERROR level according
     * to the specified format and arguments.
     *
     * @param marker The marker specific to this log statement
     * @param format The format string
     * @param arg1   The first argument
     * @param arg2   The second argument
     */
    public abstract void error(Marker marker, String format, Object arg1, Object arg2);

    /**
     * Log a message with the specific Marker at the ERROR level according
     * to the specified format and arguments.
     *
     * @param marker    The marker specific to this log statement
     * @param format    The format string
     * @param arguments A list of 3 or more arguments
     */
    public abstract void error(Marker marker, String format, Object... arguments);

    /**
     * Log an exception (throwable) at the ERROR level with an
     * accompanying message.
     *
     * @param marker The marker specific to this log statement
     * @param msg    The message accompanying the exception
     * @param t      The exception (throwable) to log
     */
    public abstract void error(Marker marker, String msg, Throwable t);
}
