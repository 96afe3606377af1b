/*
 * Runs one heap-dump attempt. It returns early if HeapDumpManager says to skip or the DumpTimer
 * threshold is not reached. Otherwise it marks the dump as in progress, records the time with
 * DumpScheduler and logs the start.
 */
package app.heapdump;

import logging.Logger2;
import app.heapdump.monitor.DumpScheduler;
import model.data.heap.threshold.DumpThresholdConfig;

public class HeapDumpRunnable implements Runnable {

    public final HeapDumpManager manager;
    public final DumpThresholdConfig config;
    public HeapDumpRunnable(HeapDumpManager manager, DumpThresholdConfig config) {
        this.manager = manager;
        this.config = config;
    }

    @Override
    public void run() {
        if (HeapDumpManager.shouldSkipDump(manager)) {
            return;
        }
        //未达到阈值不执行
        if (!HeapDumpManager.reachedThreshold(manager, config)) {
            return;
        }
        // This flag is set before the time is recorded. While it stays true, shouldSkipDump makes
        // later runs return at once.
        HeapDumpManager.setDumpInProgress(manager, true);
        DumpScheduler.getInstance().markDumpTime(System.currentTimeMillis());

        Logger2.log("begin dumpHeap");
    }
}
