package com.sysalio.connected.logger;

import android.os.Process;
import android.util.Log;

/**
 * Logger writing to logcat under its tag, for the levels that {@link Logger#isLoggable(int)} lets
 * through.
 */
class AndroidLogger extends Logger {

    private final String mTag;

    private final String mPropertyTag;

    private final ModuleInfo mModuleInfo;

    AndroidLogger(String tag, String name, String propertyTag) {
        this(tag, name, propertyTag, null);
    }

    AndroidLogger(String tag, String name, String propertyTag, ModuleInfo moduleInfo) {
        super(name);
        mTag = tag;
        mPropertyTag = propertyTag;
        mModuleInfo = moduleInfo;
    }

    @Override
    public void log(int priority, String msg, Object... args) {
        if (isLoggable(priority)) {
            Log.println(priority, mTag, format(msg, args));
        }
    }

    @Override
    public void log(int priority, Throwable t, String msg, Object... args) {
        if (isLoggable(priority)) {
            Log.println(priority, mTag, format(t != null ? new HashedThrowable(t) : null, msg, args));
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
        return new AndroidTimingLogger(new android.util.TimingLogger(mTag, func));
    }

    String getPropertyTag() {
        return mPropertyTag;
    }

    ModuleInfo getModuleInfo() {
        return mModuleInfo;
    }
}
