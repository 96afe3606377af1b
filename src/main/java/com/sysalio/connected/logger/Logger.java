package com.sysalio.connected.logger;

import android.text.TextUtils;

import java.util.Locale;

/** 
 * Logger for the core library
 *
 */
public abstract class Logger {
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int QUIET = 7;
    /**
     * Offset, not a level. It must stay above every real level so setLevel can tell flagged values
     * apart, e.g. LOGCAT_ONLY(DEBUG) = 13.
     */
    private static final int LOGCAT_ONLY = 10;
    public static final String LOG_LEVEL_PREFERENCE_KEY = "debug.logging.level";
    /**
     * With the default QUIET, only levels 7 and above pass isLoggable.
     */
    protected static int LEVEL = QUIET;
    protected static boolean sLogcatOnly;
    private final String name;

    /** Use the helper method getLogger(String, Class, String). */
    public static Logger getLogger(String tag, String propertyTag) {

        // Frame 1 is the method that called this one, so the logger is named after the calling
        // class. Wrapping this call in another helper would name the helper's class instead.
        String loggerName = new RuntimeException().getStackTrace()[1].getClassName();
        final int i = loggerName.lastIndexOf(".");
        // Keeps only the part after the last dot, e.g. "a.b.Foo" gives "Foo". With no dot,
        // lastIndexOf returns -1 and the whole name is kept.
        loggerName = loggerName.substring(i + 1);

        return getLogger(tag, loggerName, propertyTag);
    }

    public abstract void log(int priority, String msg, Object... args);

    public abstract void log(int priority, Throwable t, String msg, Object... args);

    /**
     * Adds the logcat-only flag to the given log level.
     *
     * @return the log level with the logcat-only flag.
     */
    public static final int LOGCAT_ONLY(int logLevel) {
        return LOGCAT_ONLY + logLevel;
    }

    /**
     * Should return the current process ID.
     *
     * @return the current process ID.
     */
    public abstract int myPid();

    /**
     * Should return the current thread ID.
     *
     * @return the current thread ID.
     */
    public abstract int myTid();

    /**
     * Start a timer.
     * 
     * @param func
     *            the function name
     */
    public abstract TimingLogger startTiming(String func);

    /**
     * Set the log level.
     * <ul>
     * <li>VERBOSE (2)</li>
     * <li>DEBUG (3)</li>
     * <li>INFO. (4)</li>
     * <li>WARN (5)</li>
     * <li>ERROR (6)</li>
     * <li>QUIET/off (7)</li>
     * </ul>
     * 
     * @param level
     */
    public static void setLevel(int level) {
        // Values below 10 are stored as given, with no range check. Values from 10 up are read as
        // logcat-only plus a level, e.g. 13 gives LEVEL 3 and sLogcatOnly true.
        if (level < LOGCAT_ONLY) {
            sLogcatOnly = false;
            LEVEL = level;
        } else {
            sLogcatOnly = true;
            LEVEL = level - LOGCAT_ONLY;
        }
    }

    /** Use the helper method getLogger(String, Class, String) */
    public static Logger getLogger(String tag, Class<?> clazz, String propertyTag) {
        return getLogger(tag, clazz.getSimpleName(), propertyTag);
    }

    /** Use the helper method getLogger(String, Class, String) */
    public static Logger getLogger(String tag, String name, String propertyTag) {
        return new AndroidLogger(tag, name, propertyTag);
    }

    /**
     * Use the helper method {@link #getLogger(String, Class, ModuleInfo)}.
     */
    public static Logger getLogger(String tag, String propertyTag, ModuleInfo moduleInfo) {
        // Same caller-frame naming as getLogger(String, String); it depends on being called
        // directly.
        String loggerName = new RuntimeException().getStackTrace()[1].getClassName();
        final int i = loggerName.lastIndexOf(".");
        loggerName = loggerName.substring(i + 1);

        return getLogger(tag, loggerName, propertyTag, moduleInfo);
    }

    public String format(HashedThrowable t, String msg, Object... args) {
        if (msg == null) {
            return name + ": No message to log";
        }

        String stackTrace = null;
        if (t != null) {
            // The trace is spliced into a format pattern and formatted again, so its '%' signs
            // become '?' so they are not read as conversions.
            stackTrace = replacePercentChars(t.getStackTraceString());
            if (TextUtils.isEmpty(stackTrace)) {
                stackTrace = null; // Reset in case it is not null but empty
            }
        }

        if (stackTrace != null) {
            String aLog = String.format(Locale.US, "[atid=%d,apid=%d,tid=%d] %s: %s\n%s",
                    myTid(), myPid(),
                    Thread.currentThread().getId(), name, msg, stackTrace);
            // With null args, any '%' left in msg would fail the second String.format, so every
            // '%' is blanked.
            if (args == null) {
                /** Workaround on android bug that fails on percent sign in string **/
                aLog = replacePercentChars(aLog);
            }
            msg = String.format(Locale.US, aLog, args);
        } else {
            msg = format(msg, args);
        }

        return msg;
    }

    public String format(String msg, Object... args) {

        if (msg == null) {
            return name + ": No message to log";
        }

        // Two passes: msg is first inserted as plain text, then its own placeholders are filled
        // from args. For example, msg "x=%d" with args {5} gives "[atid=..,apid=..,tid=..] Foo:
        // x=5".
        String aLog = String.format(Locale.US, "[atid=%d,apid=%d,tid=%d] %s: %s", myTid(), myPid(),
                Thread.currentThread().getId(), name, msg);

        if (args == null) {
            /** Workaround on android bug that fails on percent sign in string **/
            aLog = replacePercentChars(aLog);
        }

        return String.format(Locale.ENGLISH, aLog, args);
    }

    /** Use the helper method getLogger(String, Class, ModuleInfo) */
    public static Logger getLogger(String tag, Class<?> clazz, ModuleInfo moduleInfo) {
        return getLogger(tag, clazz.getSimpleName(), moduleInfo);
    }

    /** Use the helper method getLogger(String, Class, ModuleInfo) */
    public static Logger getLogger(String tag, String name, String propertyTag, ModuleInfo moduleInfo) {
        return new AndroidLogger(tag, name, propertyTag, moduleInfo);
    }

    public void d(String msg, Object... args) {
        log(DEBUG, msg, args);
    }

    public void e(String msg, Object... args) {
        log(ERROR, msg, args);
    }

    public void i(String msg, Object... args) {
        log(INFO, msg, args);
    }

    public void v(String msg, Object... args) {
        log(VERBOSE, msg, args);
    }

    public void w(String msg, Object... args) {
        log(WARN, msg, args);
    }

    public void d(Throwable t, String msg, Object... args) {
        log(DEBUG, t, msg, args);
    }

    public void e(Throwable t, String msg, Object... args) {
        log(ERROR, t, msg, args);
    }

    public void i(Throwable t, String msg, Object... args) {
        log(INFO, t, msg, args);
    }

    public void v(Throwable t, String msg, Object... args) {
        log(VERBOSE, t, msg, args);
    }

    public void w(Throwable t, String msg, Object... args) {
        log(WARN, t, msg, args);
    }

    public Logger(String name) {
        this.name = name;
    }

    private String replacePercentChars(String msg) {
        /** Workaround on android bug that fails on percent sign in string **/
        if (msg != null) {
            // Leaves no '%' in the text, so a later String.format sees no conversions.
            msg = msg.replace('%', '?');
        }
        return msg;
    }

    /**
     * Higher numbers are more severe, so a message passes when its level is at or above the
     * configured LEVEL.
     */
    public boolean isLoggable(int level) {
        return level >= Logger.LEVEL;
    }
}
