package com.sysalio.connected.car.util;

/**
 * A custom logger class for car applications.
 *
 */
public class Logger {

    /**
     * Every log call delegates to this wrapped logger, which only the private constructor sets.
     */
    com.sysalio.connected.logger.Logger mLogger;

    /**
     * Public log interface for car applications. The class name will be
     * taken from the calling class.
     *
     * @param appName The name of the calling application
     * @return A new Logger object
     */
    public static Logger getLogger(final String appName) {
        RuntimeException runtimeException = new RuntimeException();
        final StackTraceElement[] stackTrace = runtimeException.getStackTrace();
        // Index 0 is this method's own frame, so index 1 is the class that called getLogger;
        // calling this from a helper method would report the helper instead.
        final String className = stackTrace[1].getClassName();
        // Keeps the text after the last dot, e.g. "a.b.Foo" becomes "Foo"; with no dot,
        // lastIndexOf gives -1 and the whole name is kept. Nested classes keep their "$" part.
        final String callingClass = className.substring(className.lastIndexOf(".") + 1);
        // Forwarding to the internal logging solution
        return new Logger(com.sysalio.connected.logger.Logger.getLogger(appName, callingClass,
                "carcore"));
    }

    /**
     * @see android.util.Log#d(String, String).
     */
    public void d(String msg, Object... args) {
        mLogger.d(msg, args);
    }

    /**
     * @see android.util.Log#e(String, String).
     */
    public void e(String msg, Object... args) {
        mLogger.e(msg, args);
    }

    /**
     * @see android.util.Log#i(String, String).
     */
    public void i(String msg, Object... args) {
        mLogger.i(msg, args);
    }

    /**
     * @see android.util.Log#v(String, String).
     */
    public void v(String msg, Object... args) {
        mLogger.v(msg, args);
    }

    /**
     * @see android.util.Log#w(String, String).
     */
    public void w(String msg, Object... args) {
        mLogger.w(msg, args);
    }

    /**
     * @see android.util.Log#d(String, String, Throwable).
     */
    public void d(Throwable t, String msg, Object... args) {
        mLogger.d(t, msg, args);
    }

    /**
     * @see android.util.Log#e(String, String, Throwable).
     */
    public void e(Throwable t, String msg, Object... args) {
        mLogger.e(t, msg, args);
    }

    /**
     * @see android.util.Log#i(String, String, Throwable).
     */
    public void i(Throwable t, String msg, Object... args) {
        mLogger.i(t, msg, args);
    }

    /**
     * @see android.util.Log#v(String, String, Throwable).
     */
    public void v(Throwable t, String msg, Object... args) {
        mLogger.v(t, msg, args);

    }

    /**
     * @see android.util.Log#w(String, String, Throwable).
     */
    public void w(Throwable t, String msg, Object... args) {
        mLogger.w(t, msg, args);
    }

    /**
     * Public log interface for car applications. The class name will be
     * taken from the given class.
     *
     * @param appName The name of the calling application
     * @param callingClazz the class calling the log method
     * @return A new Logger object
     */
    public static Logger getLogger(final String appName, final Class<?> callingClazz) {
        // callingClazz must not be null; only its simple name is passed on, so the package is
        // dropped.
        return getLogger(appName, callingClazz.getSimpleName());
    }

    /**
     * Public log interface for car applications.
     *
     * @param appName The name of the calling application
     * @param callingClass The name of the calling class
     * @return A new Logger object
     */
    public static Logger getLogger(final String appName, final String callingClass) {
        // Forwarding to the internal logging solution
        return new Logger(com.sysalio.connected.logger.Logger.getLogger(appName, callingClass,
                "carcore"));
    }

    /**
     * Public log interface for a part of an application, such as "bt" or "usb". The context
     * takes the place of the "carcore" property tag; the class name is taken from the calling
     * class, as in {@link #getLogger(String)}.
     *
     * @param appName The name of the calling application
     * @param context The part of the application that logs
     * @return A new Logger object
     */
    public static Logger getLoggerWithContext(final String appName, final String context) {
        // Index 1 is the caller's frame, as in getLogger(String).
        final String className = new RuntimeException().getStackTrace()[1].getClassName();
        final String callingClass = className.substring(className.lastIndexOf(".") + 1);
        return new Logger(com.sysalio.connected.logger.Logger.getLogger(appName, callingClass,
                context));
    }

    /**
     * Private constructor.
     *
     * @param logger The logger implementation to use
     */
    private Logger(com.sysalio.connected.logger.Logger logger) {
        mLogger = logger;
    }

    /**
     * Checks to see whether or not a log for the specified appName.
     *
     * @param level The level to check
     * @return Whether or not that this is allowed to be logged
     */
    public boolean isLoggable(final int level) {
        return mLogger.isLoggable(level);
    }
}
