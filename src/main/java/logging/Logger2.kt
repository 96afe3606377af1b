package logging

import timber.log.Timber

/**
 * Static logging front of the car connection SDK. Every call goes to Timber, so it reaches the
 * trees that the app planted there (the native log bridge, LogConfig's debug and file trees);
 * with no tree planted nothing is written. Messages take String.format arguments, as in Timber.
 *
 * The SDK's own names map to Timber's levels: trace and verbose to v; debug, log, logDebug and q
 * to d; info and notice to i; the warn family and g to w; the error, exception and failure
 * family, severe, h and r to e.
 */
class Logger2 private constructor() {

    /**
     * The same front held as a value. One made by [withTag] sends each call under that tag.
     */
    class EvoLogger internal constructor(private val tag: String? = null) {
        // Timber.tag sets the tag for the next call on this thread only, so it is set per call.
        private val tree: Timber.Tree
            get() = if (tag == null) Timber.Forest else Timber.tag(tag)

        fun v(message: String?, vararg args: Any?) = tree.v(message, *args)
        fun d(message: String?, vararg args: Any?) = tree.d(message, *args)
        fun d(t: Throwable?) = tree.d(t)
        fun w(message: String?, vararg args: Any?) = tree.w(message, *args)
        fun e(message: String?, vararg args: Any?) = tree.e(message, *args)
        fun e(t: Throwable?, message: String?, vararg args: Any?) = tree.e(t, message, *args)
        fun debug(message: String?, vararg args: Any?) = tree.d(message, *args)
        fun error(message: String?, vararg args: Any?) = tree.e(message, *args)
        fun error(t: Throwable?, message: String?, vararg args: Any?) = tree.e(t, message, *args)
        fun withTag(tag: String) = EvoLogger(tag)
    }

    companion object {
        /** One untagged front; the other names are the same object. */
        @JvmField val logger = EvoLogger()
        @JvmField val instance = logger
        @JvmField val shared = logger
        @JvmField val log = logger
        @JvmField val evoLogger = logger

        @JvmStatic fun tag(tag: String) = logger.withTag(tag)

        /** Uproots every Timber tree, the app's own included. */
        @JvmStatic fun removeAllTrees() = Timber.uprootAll()

        @JvmStatic fun v(message: String?, vararg args: Any?) = Timber.v(message, *args)
        @JvmStatic fun verbose(message: String?, vararg args: Any?) = Timber.v(message, *args)
        @JvmStatic fun trace(message: String?, vararg args: Any?) = Timber.v(message, *args)

        @JvmStatic fun d(message: String?, vararg args: Any?) = Timber.d(message, *args)
        @JvmStatic fun debug(message: String?, vararg args: Any?) = Timber.d(message, *args)
        @JvmStatic fun log(message: String?, vararg args: Any?) = Timber.d(message, *args)
        @JvmStatic fun logDebug(message: String?, vararg args: Any?) = Timber.d(message, *args)
        @JvmStatic fun q(message: String?, vararg args: Any?) = Timber.d(message, *args)

        @JvmStatic fun i(message: String?, vararg args: Any?) = Timber.i(message, *args)
        @JvmStatic fun i(t: Throwable?, message: String?, vararg args: Any?) = Timber.i(t, message, *args)
        @JvmStatic fun info(message: String?, vararg args: Any?) = Timber.i(message, *args)
        @JvmStatic fun notice(message: String?, vararg args: Any?) = Timber.i(message, *args)

        @JvmStatic fun w(message: String?, vararg args: Any?) = Timber.w(message, *args)
        @JvmStatic fun w(t: Throwable?, message: String?, vararg args: Any?) = Timber.w(t, message, *args)
        @JvmStatic fun warn(message: String?, vararg args: Any?) = Timber.w(message, *args)
        @JvmStatic fun warn(t: Throwable?, message: String?, vararg args: Any?) = Timber.w(t, message, *args)
        @JvmStatic fun warnException(t: Throwable?, message: String?, vararg args: Any?) = Timber.w(t, message, *args)
        @JvmStatic fun warnWithThrowable(t: Throwable?, message: String?, vararg args: Any?) = Timber.w(t, message, *args)
        @JvmStatic fun logWarning(t: Throwable?, message: String?, vararg args: Any?) = Timber.w(t, message, *args)
        @JvmStatic fun g(message: String?, vararg args: Any?) = Timber.w(message, *args)

        @JvmStatic fun e(message: String?, vararg args: Any?) = Timber.e(message, *args)
        @JvmStatic fun e(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
        @JvmStatic fun e(t: Throwable?) = Timber.e(t)
        @JvmStatic fun error(message: String?, vararg args: Any?) = Timber.e(message, *args)
        @JvmStatic fun error(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
        @JvmStatic fun error(t: Throwable?) = Timber.e(t)
        @JvmStatic fun severe(message: String?, vararg args: Any?) = Timber.e(message, *args)
        @JvmStatic fun logError(message: String?, vararg args: Any?) = Timber.e(message, *args)
        @JvmStatic fun logError(t: Throwable?) = Timber.e(t)
        @JvmStatic fun logException(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
        @JvmStatic fun logException(t: Throwable?) = Timber.e(t)
        @JvmStatic fun logFailure(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
        @JvmStatic fun logThrowable(t: Throwable?) = Timber.e(t)
        @JvmStatic fun exception(t: Throwable?) = Timber.e(t)
        @JvmStatic fun failure(t: Throwable?) = Timber.e(t)
        @JvmStatic fun errorException(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
        @JvmStatic fun errorWithCause(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
        @JvmStatic fun errorWithThrowable(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
        @JvmStatic fun fatalException(t: Throwable?, message: String?, vararg args: Any?) = Timber.e(t, message, *args)
        @JvmStatic fun h(t: Throwable?) = Timber.e(t)
        @JvmStatic fun r(t: Throwable?) = Timber.e(t)
    }
}
