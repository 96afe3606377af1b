/*
 * Chooses and runs a wifi scanning policy while the device is not on a network reported by the
 * connected events. Battery broadcasts set a device-state policy, and callers set a user policy.
 * Connection events flip a disconnected flag. choosePolicy falls back to the device-state policy
 * when the battery cannot support the user's choice, and scanBasedOnPolicy starts the matching
 * ScanningHandler schedule. onEvent does not re-evaluate anything itself, so a new flag value is
 * only read on the next battery or network-state broadcast or user policy change.
 */
package com.sysalio.connected.sdk.connectivity.wifiscanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;

import logging.Logger;

import com.sysalio.connected.sdk.internal.connectivity.connectionstate.InternalConnectionEvent;
import com.sysalio.connected.sdk.util.IntentFilterWrapper;
import com.sysalio.connected.sdk.util.eventaggregator.EventListener;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.Map;

/**
 * Registers to wifiActive state changes We register a broadcast receiver for
 * that and switch the policy if needed, start scanning policy stop scanning
 * policy start scanning if wifi_disconnected
 */
public class DeviceStateReceiver extends BroadcastReceiver implements EventListener<InternalConnectionEvent> {
    private final ScanningHandler mScanningHandler;
    /**
     * Policy whose schedule is running now. It is null after stopScanning, so the next call while
     * disconnected restarts scanning even for the same policy.
     */
    private Policy mCurrentPolicy;
    //Battery Evaluation
    private final float mPercentageScanAggressive = 60.0f;
    private final float mPercentageScanDecaying = 20.f;

    private Policy mPolicyBasedOnDeviceState;
    private Policy mPolicyBasedOnUser;

    /**
     * This is 1,800,000 ms, the fixed period used for APP_IN_BACKGROUND.
     */
    private final int mThirtyMinScanDelay = 30 * 60 * 1000;
    /**
     * Start interval for both schedules. With mFactor 1.5 the decaying schedule waits 45 s, then
     * 67.5 s, then about 101 s between scans.
     */
    private final int mScanInterval = 30 * 1000;
    private final double mFactor = 1.5;

    /**
     * Set true by WIFI_DISCONNECTED or a foreign network and false by a connected event. It starts
     * false, so nothing scans until a disconnect event arrives.
     */
    private Boolean mIsDisconnected = false;

    public DeviceStateReceiver(Context context) {
        mScanningHandler = new ScanningHandler(context);
    }

    /**
     * Until the first battery broadcast mPolicyBasedOnDeviceState is null. Both checks then return
     * false, so the user policy is used unchanged.
     */
    private void choosePolicy() {
        switch (mPolicyBasedOnUser) {
            case AGGRESSIVE:
                if (isNotAllowedToScanAggressive()) {
                    Logger.info("Battery Level is too low for placed Policy, will replaced for " + mPolicyBasedOnDeviceState);
                    scanBasedOnPolicy(mPolicyBasedOnDeviceState);
                } else {
                    scanBasedOnPolicy(mPolicyBasedOnUser);
                }
                break;
            case DECAYING_SCANNING_INTERVAL:
                if (isNotAllowedToScanDecaying()) {
                    Logger.info("Battery Level is too low for placed Policy, will replaced for " + mPolicyBasedOnDeviceState);
                    scanBasedOnPolicy(mPolicyBasedOnDeviceState);
                } else {
                    scanBasedOnPolicy(mPolicyBasedOnUser);
                }
                break;
            // For APP_IN_BACKGROUND at the NO_SCANNING battery level, only a log line is written
            // and any running schedule is left as it is.
            case APP_IN_BACKGROUND:
                if (isNotAllowedToScanDecaying()) {
                    Logger.info("Battery Level is too low for placed Policy, will replaced for " + mPolicyBasedOnDeviceState);
                } else {
                    scanBasedOnPolicy(mPolicyBasedOnUser);
                }
                break;
            case NO_SCANNING:
                scanBasedOnPolicy(mPolicyBasedOnUser);
                break;
        }
    }

    /**
     * Aggressive scanning needs a device state of AGGRESSIVE or one not yet known. DECAYING or
     * NO_SCANNING forces the fallback.
     */
    private Boolean isNotAllowedToScanAggressive() {
        return (mPolicyBasedOnDeviceState == Policy.DECAYING_SCANNING_INTERVAL || mPolicyBasedOnDeviceState == Policy.NO_SCANNING);
    }

    private Boolean isNotAllowedToScanDecaying() {
        return (mPolicyBasedOnDeviceState == Policy.NO_SCANNING);
    }

    /**
     * While disconnected, a schedule is replaced only when the policy differs from the running
     * one, so repeated broadcasts with the same outcome do not reset the scan timer. While
     * connected, scanning is stopped on every call.
     */
    private void scanBasedOnPolicy(Policy policy) {
        if (mIsDisconnected) {
            if (mCurrentPolicy != policy) {
                // Stopping first matters because ScanningHandler keeps only its latest runnable
                // for removal.
                stopScanning();
                mCurrentPolicy = policy;

                switch (policy) {
                    case AGGRESSIVE:
                        mScanningHandler.startScan(mScanInterval);
                        Logger.info("Scanning AGGRESSIVE");
                        break;
                    case DECAYING_SCANNING_INTERVAL:
                        mScanningHandler.startScanDecaying(mScanInterval, mFactor);
                        Logger.info("Scanning DECAYING");
                        break;
                    case APP_IN_BACKGROUND:
                        mScanningHandler.startScan(mThirtyMinScanDelay);
                        Logger.info("App is in Background");
                        break;
                    // NO_SCANNING is still recorded as current, so a later switch away from it
                    // starts a schedule.
                    case NO_SCANNING:
                        Logger.info("NO_SCANNING");
                        break;
                }
            }
        } else {
            stopScanning();
            Logger.info("Connected to a Wifi");
        }
    }

    public IntentFilterWrapper getIntentFilter() {
        IntentFilterWrapper filter = new IntentFilterWrapper(new IntentFilter());
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent == null || intent.getAction() == null) {
            return;
        }

        if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;

            float battery = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            // Level over scale as a percentage. For example, level 45 of scale 100 gives 45.0.
            battery = ((float) (battery / intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)) * 100L);

            // Order matters: charging at 20% or more wins outright. For example, 45% not charging
            // gives DECAYING, 15% charging gives NO_SCANNING, and 80% gives AGGRESSIVE.
            if (isCharging && battery >= mPercentageScanDecaying) {
                mPolicyBasedOnDeviceState = Policy.AGGRESSIVE;
            } else if (battery <= mPercentageScanDecaying) {
                mPolicyBasedOnDeviceState = Policy.NO_SCANNING;
            } else if (battery <= mPercentageScanAggressive) {
                mPolicyBasedOnDeviceState = Policy.DECAYING_SCANNING_INTERVAL;
            } else {
                mPolicyBasedOnDeviceState = Policy.AGGRESSIVE;
            }
        }
        // This also runs for network-state broadcasts, which is how a changed disconnected flag
        // takes effect.
        choosePolicy();
    }

    /**
     * A null policy is treated as NO_SCANNING.
     */
    public void setPolicyBasedOnUser(Policy policy) {
        if(policy==null) {
            mPolicyBasedOnUser = Policy.NO_SCANNING;
        } else {
            mPolicyBasedOnUser = policy;
        }

        choosePolicy();
    }

    @Override
    public void onEvent(InternalConnectionEvent event, Map<String, Object> args) {
        // Events other than these four leave the flag unchanged.
        if (event == InternalConnectionEvent.CONNECTED_TO_MGU_WIFI || event == InternalConnectionEvent.CONNECTED_TO_IDC_WIFI) {
            mIsDisconnected = false;
        }

        if (event == InternalConnectionEvent.WIFI_DISCONNECTED || event == InternalConnectionEvent.WIFI_FOREIGN_NETWORK_CONNECTED) {
            mIsDisconnected = true;
        }
    }

    public void stopScanning() {
        mScanningHandler.stopScan();
        mCurrentPolicy = null;

        Logger.info("WifiScanner stopped");
    }
}
