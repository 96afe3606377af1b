package com.sysalio.connected.core.services.accessory.bcl;

import com.sysalio.connected.car.util.Logger;
import com.sysalio.connected.core.services.accessory.bcl.packet.Command;

import java.io.IOException;

/**
 * Watches a working BCL session: sends a KNOCK every interval and waits for the car's echo.
 * {@link #watch()} returns when the echo stays away longer than the maximum round trip (the car
 * is gone) or when {@link #stop()} is called, and throws when the worker reports the stream
 * broken.
 */
public class BclWatchdog {

    private static final Logger sLogger = Logger.getLoggerWithContext(
            "connected.core.accessory.bcl", "bcl");

    /** Pause between two probes. */
    static final long KNOCK_INTERVAL_MS = 1000L;

    /** Set by the owner before the worker starts; cleared by {@link #stop()}. */
    public volatile boolean mIsRunning;

    private final BclConnection mConnection;

    private final long mMaxRtt;

    private final Object mLock = new Object();

    private long mKnockSent;

    private boolean mAnswered;

    private IOException mBroken;

    private Thread mWatchThread;

    /**
     * @param connection the session to watch
     * @param maxRtt longest accepted round trip in ms
     */
    public BclWatchdog(BclConnection connection, long maxRtt) {
        mConnection = connection;
        mMaxRtt = maxRtt;
    }

    /**
     * Blocks while the session lives.
     *
     * @throws IOException when the stream broke
     */
    public void watch() throws IOException {
        mWatchThread = Thread.currentThread();
        synchronized (mLock) {
            mBroken = null;
        }
        try {
            while (mIsRunning) {
                synchronized (mLock) {
                    mAnswered = false;
                    mKnockSent = System.currentTimeMillis();
                }
                mConnection.writePacket(Command.KNOCK, (short) 0, (short) 0, null, 0, 0);
                synchronized (mLock) {
                    long deadline = mKnockSent + mMaxRtt;
                    while (mIsRunning && !mAnswered && mBroken == null) {
                        long wait = deadline - System.currentTimeMillis();
                        if (wait <= 0) {
                            break;
                        }
                        mLock.wait(wait);
                    }
                    if (mBroken != null) {
                        throw mBroken;
                    }
                    if (!mIsRunning) {
                        return;
                    }
                    if (!mAnswered) {
                        sLogger.w("no KNOCK answer within %d ms: car gone", mMaxRtt);
                        mIsRunning = false;
                        return;
                    }
                }
                Thread.sleep(KNOCK_INTERVAL_MS);
            }
        } catch (InterruptedException e) {
            mIsRunning = false;
        } finally {
            mWatchThread = null;
        }
    }

    /** Ends {@link #watch()}. */
    public void stop() {
        mIsRunning = false;
        synchronized (mLock) {
            mLock.notifyAll();
        }
        Thread thread = mWatchThread;
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** The worker got the car's KNOCK echo. */
    void onKnockAnswered() {
        synchronized (mLock) {
            mAnswered = true;
            long rtt = System.currentTimeMillis() - mKnockSent;
            mConnection.setWatchdogRtt(rtt);
            mLock.notifyAll();
        }
    }

    /** The worker found the stream broken. */
    void onBroken(IOException e) {
        synchronized (mLock) {
            mBroken = e;
            mLock.notifyAll();
        }
    }
}
