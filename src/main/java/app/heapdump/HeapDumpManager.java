/*
 * Holds the shared state that decides whether a heap dump may start: a lazily created singleton
 * with volatile flags, plus static checks that a scheduled runnable calls in order. shouldSkipDump
 * consults MemoryMonitor, the flags and the last dump time from AppPreferences. reachedThreshold
 * compares DumpTimer against a config. setDumpInProgress records that a dump has begun.
 */
package app.heapdump;

import java.util.concurrent.ScheduledFuture;

import app.heapdump.config.HeapDumpConfig;
import app.heapdump.core.DumpTimer;
import app.heapdump.core.HeapDumpListener;
import logging.Logger2;
import app.heapdump.monitor.MemoryMonitor;
import model.data.heap.prefs.AppPreferences;
import model.data.heap.threshold.DumpThresholdConfig;

public class HeapDumpManager {

  public static volatile HeapDumpManager instance;
  public ScheduledFuture checkFuture;
  public HeapDumpListener listener; // 监听器
  public volatile boolean cancelled = false;
  public volatile boolean analysing = false;
  public volatile boolean dumpInProgress = false; //dump进行中

  public HeapDumpManager() {

  }

  /**
   * Double-checked locking: the volatile instance field keeps other threads from seeing a
   * half-built object.
   */
  public static HeapDumpManager getInstance() {
    if (instance == null) {
      synchronized (HeapDumpManager.class) {
        if (instance == null) {
          instance = new HeapDumpManager();
        }
      }
    }
    return instance;
  }

  /**
   * Returns true when analysis is possible, a dump or analysis is running, or the last dump was
   * under eight hours ago (this last test is skipped when the interval is ignored).
   */
  public static boolean shouldSkipDump(HeapDumpManager manager) {
    boolean canAnalyse = MemoryMonitor.getInstance().canAnalyse();
    //可以分析时取消检查任务
    if (canAnalyse && manager.checkFuture != null && !manager.checkFuture.isCancelled()) {
      Logger2.log( "canAnalyse, so cancel check");
      // cancel(false) lets a check that is already running finish instead of interrupting it, and
      // cancelled records that the cancel happened.
      manager.checkFuture.cancel(false);
      manager.cancelled = true;
    }
    if (canAnalyse || manager.dumpInProgress || manager.analysing) {
      return true;
    }

    boolean ignoreInterval = HeapDumpConfig.getInstance().isIntervalIgnored();
    boolean recentlyDumped = false;
    if (!ignoreInterval) {
      //8小时内已dump过则跳过
      long lastDumpTime = AppPreferences.getInstance().getPreferences().getLong("lastDumpTime", 0L);
      // 8 * 60 * 60000 is 28,800,000 ms, or eight hours. With no stored time the default 0 makes
      // the gap huge, so the dump does not count as recent.
      recentlyDumped = (System.currentTimeMillis() - lastDumpTime) < (8 * 60 * 60000);
    }

    return recentlyDumped;
  }

  public static boolean reachedThreshold(HeapDumpManager manager, DumpThresholdConfig config) {
    return DumpTimer.elapsed() >= config.threshold;
  }

  /**
   * Returns its argument unchanged, so a caller can set and test the flag in one expression.
   */
  public static boolean setDumpInProgress(HeapDumpManager manager, boolean inProgress) {
    manager.dumpInProgress = inProgress;
    return inProgress;
  }
}
