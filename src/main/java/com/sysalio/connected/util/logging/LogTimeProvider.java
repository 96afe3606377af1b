package com.sysalio.connected.util.logging;

import java.util.TimeZone;

/** The app's own clock, written next to the device time on every file log line. */
public interface LogTimeProvider {
    long currentLogTimeMillis();

    TimeZone currentLogTimeZone();
}
