/*
 * Runs repeating wifi scans on a shared background Handler. Each schedule is a Runnable that calls
 * WifiManager.startScan and reposts itself, either at a fixed period or at a period that grows by
 * a factor on each run. Only the most recent Runnable is kept, so stopScan cancels just that one
 * and callers stop before starting another.
 */
package com.sysalio.connected.sdk.connectivity.wifiscanner;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;

import logging.Logger;

import com.sysalio.connected.sdk.util.BackgroundHandler;

/**
 * Periodically triggers wifi scans on the background handler.
 */
class ScanningHandler {
    private Handler mHandler;
    private WifiManager mWifiManager;
    private Runnable mRunnable;
    private long mDecayingScanIntervall;

    public ScanningHandler(Context context) {
        mHandler = BackgroundHandler.getInstance().getBackgroundHandler();
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * The first scan runs at once, and each run then schedules the next one milliSeconds later.
     */
    public void startScan(final int milliSeconds) {
        Runnable scheduleScan = new Runnable() {

            @Override
            public void run() {
                mWifiManager.startScan();

                Logger.info("DeviceStateReceiver startScan ...");
                mHandler.postDelayed(this, milliSeconds);
            }
        };

        mRunnable = scheduleScan;
        mHandler.postDelayed(scheduleScan, 0);
    }

    public void startScanDecaying(final int milliSeconds, final double factor) {
        mDecayingScanIntervall = milliSeconds;
        Runnable scheduleScan = new Runnable() {

            @Override
            public void run() {
                mWifiManager.startScan();

                Logger.info("DeviceStateReceiver startScanDecaying ...");
                // The long field is multiplied in place, so 30000 with factor 1.5 becomes 45000,
                // then 67500. The growth carries across runs until startScanDecaying resets it.
                mDecayingScanIntervall *= factor;
                mHandler.postDelayed(this, mDecayingScanIntervall);
            }
        };

        mRunnable = scheduleScan;
        mHandler.postDelayed(scheduleScan, 0);
    }

    public void stopScan() {
        mHandler.removeCallbacks(mRunnable);
    }
}
