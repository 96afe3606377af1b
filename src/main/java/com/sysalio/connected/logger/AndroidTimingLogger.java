/*
 * Adapts TimingLogger onto Android's TimingLogger, formatting split labels and dumping then
 * resetting on end.
 */
package com.sysalio.connected.logger;

/**
 * TimingLogger implementation delegating to android.util.TimingLogger
 */
class AndroidTimingLogger implements TimingLogger {

    private final android.util.TimingLogger delegate;

    public AndroidTimingLogger(android.util.TimingLogger delegate) {
        this.delegate = delegate;
    }

    @Override
    public void addSplit(String split, Object... args) {
        // With null varargs the label is used as is, without format processing.
        String splitString = args != null ? String.format(split, args) : split;
        delegate.addSplit(splitString);
    }

    @Override
    public void endTiming() {
        delegate.dumpToLog();
        delegate.reset();
    }

}
