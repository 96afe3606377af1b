/*
 * Logs to logcat with Log.println under the tag given at construction, but only for priorities
 * that pass the base Logger's isLoggable check; the name goes to the superclass. Process and
 * thread ids come from android.os.Process, and timing is built on android.util.TimingLogger.
 */
package com.sysalio.connected.logger;

import android.os.Process;
import android.util.Log;

/**
 * The Logger that getLogger hands out: messages at or above the set level go to logcat under the
 * logger's tag.
 */
class AndroidLogger extends Logger {

    private final String tag;

    AndroidLogger(String tag, String name, String propertyTag) {
        super(name);
        this.tag = tag;
    }

    AndroidLogger(String tag, String name, String propertyTag, ModuleInfo moduleInfo) {
        this(tag, name, propertyTag);
    }

    @Override
    public void log(int priority, String msg, Object... args) {
        if (isLoggable(priority)) {
            Log.println(priority, tag, format(msg, args));
        }
    }

    @Override
    public void log(int priority, Throwable t, String msg, Object... args) {
        // The throwable is wrapped in a HashedThrowable before it is formatted together with the
        // message.
        if (isLoggable(priority)) {
            Log.println(priority, tag, format(new HashedThrowable(t), msg, args));
        }
    }

    @Override
    public int myPid() {
        return Process.myPid();
    }

    @Override
    public int myTid() {
        return Process.myTid();
    }

    @Override
    public TimingLogger startTiming(String func) {
        // android.util.TimingLogger logs its splits only when Log.isLoggable is true for this tag
        // at VERBOSE.
        return new AndroidTimingLogger(new android.util.TimingLogger(tag, func));
    }
}
