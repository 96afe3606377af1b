package com.sysalio.connected.logger;

/**
 * Measures the time of a function in splits; {@link Logger#startTiming(String)} returns one.
 */
public interface TimingLogger {

    /** Records a split, its label formatted from split and args. */
    void addSplit(String split, Object... args);

    /** Logs the splits and starts over. */
    void endTiming();
}
