package com.sysalio.connected.logger;

/**
 * Times the steps of one function; Logger.startTiming returns one.
 */
public interface TimingLogger {

    /**
     * Marks the end of a step; the name may hold format arguments.
     */
    void addSplit(String split, Object... args);

    /**
     * Logs the steps and their times.
     */
    void endTiming();
}
