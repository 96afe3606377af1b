/*
 * Routes static log calls straight to Timber, where nothing is written until the app plants a
 * tree. Each method passes its message, String.format arguments and any throwable on unchanged, so
 * the many names differ only in the Timber level they pick.
 */
package logging

import timber.log.Timber

/**
 * Static logging front of the SDK, as [Logger2]: each call goes to the trees planted in Timber,
 * with String.format arguments. trace and verbose log at v; debug and log at d; info at i; the
 * warn family at w; err, error, exception, unexpected and the other error names at e.
 */
object Logger {
    /**
     * Returns a tagged Logger2 front. The methods below set no tag themselves, so their lines
     * carry no explicit tag.
     */
    @JvmStatic fun tag(tag: String) = Logger2.tag(tag)

    /**
     * With no arguments Timber leaves the message unformatted. With arguments, any literal percent
     * sign in the message must be written as %%.
     */
    @JvmStatic fun v(message: String?, vararg args: Any?) = Timber.v(message, *args)
    @JvmStatic fun verbose(message: String?, vararg args: Any?) = Timber.v(message, *args)
    @JvmStatic fun trace(message: String?, vararg args: Any?) = Timber.v(message, *args)

    @JvmStatic fun d(message: String?, vararg args: Any?) = Timber.d(message, *args)
    @JvmStatic fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)
    @JvmStatic fun log(message: String?, vararg args: Any?) = Timber.d(message, *args)

    @JvmStatic fun i(message: String?, vararg args: Any?) = Timber.i(message, *args)
    /**
     * The overloads that take a Throwable hand it to Timber, which adds its stack trace to the
     * logged line.
     */
    @JvmStatic fun i(t: Throwable?, message: String?, vararg args: Any?) = Timber.i(t, message, *args)
    @JvmStatic fun info(message: String?, vararg args: Any?) = Timber.i(message, *args)

    @JvmStatic fun w(message: String?, vararg args: Any?) = Timber.w(message, *args)
    @JvmStatic fun w(t: Throwable?, message: String?, vararg args: Any?) = Timber.w(t, message, *args)
    @JvmStatic fun warn(message: String?, vararg args: Any?) = Timber.w(message, *args)
    @JvmStatic fun warn(t: Throwable?, message: String?, vararg args: Any?) = Timber.w(t, message, *args)
    @JvmStatic fun warning(message: String?, vararg args: Any?) = Timber.w(message, *args)
    @JvmStatic fun warnWithException(t: Throwable?, message: String?, vararg args: Any?) = Timber.w(t, message, *args)

    @JvmStatic fun e(message: String?, vararg args: Any?) = Timber.e(message, *args)
    @JvmStatic fun e(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
    @JvmStatic fun err(message: String?, vararg args: Any?) = Timber.e(message, *args)
    @JvmStatic fun error(message: String?, vararg args: Any?) = Timber.e(message, *args)
    @JvmStatic fun error(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
    /**
     * With only a throwable and no message, Timber logs the throwable's stack trace as the whole
     * line.
     */
    @JvmStatic fun error(t: Throwable?) = Timber.e(t)
    @JvmStatic fun errorWithException(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
    @JvmStatic fun exception(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
    @JvmStatic fun exception(t: Throwable?) = Timber.e(t)
    @JvmStatic fun unexpected(t: Throwable?) = Timber.e(t)
    @JvmStatic fun logException(t: Throwable?) = Timber.e(t)
    @JvmStatic fun logStackTrace(t: Throwable?) = Timber.e(t)
}
