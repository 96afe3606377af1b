package com.sysalio.connected.util.logging.internal;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Timestamps for log file names and log lines. */
public final class TimeStampGenerator {

    public enum TimeStampStyle {
        /** For file names: 2024-05-01_13-45-10 */
        File("yyyy-MM-dd_HH-mm-ss"),
        /** For log lines: 2024-05-01 13:45:10.123 */
        Log("yyyy-MM-dd HH:mm:ss.SSS");

        private final String mPattern;

        TimeStampStyle(final String pattern) {
            mPattern = pattern;
        }
    }

    private TimeStampGenerator() {
    }

    /** The current device time in the given style. */
    public static String generateTimestamp(final TimeStampStyle style) {
        return new SimpleDateFormat(style.mPattern, Locale.US).format(new Date());
    }

    /** The given time in the given zone, in the log line style. */
    public static String generateAppTimestamp(final long timeMillis, final TimeZone timeZone) {
        final SimpleDateFormat format = new SimpleDateFormat(TimeStampStyle.Log.mPattern, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(new Date(timeMillis));
    }
}
