/*
 * Lock-screen base that closes itself when the car accessory reports DETACHED, reports any service
 * mode, or gives no answer in time. onStart registers the info receiver and onStop unregisters it.
 * onResume clears mQueryResponse, sends a query and schedules a two-second check that finishes the
 * activity if no reply arrived.
 */
package com.sysalio.connected.util.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.sysalio.connected.internal.util.BroadcastRegistrationHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class BaseLockActivity extends Activity {
    private static final int MAX_QUERY_RESPONSE_TIME_MS = 2000;

    /**
     * Set by any info broadcast with extras, cleared on each resume, and read by the delayed
     * check.
     */
    private boolean mQueryResponse;

    private final Handler mHandler = new Handler();

    /**
     * This receiver receives information about the connected car. If a service mode is reported
     * the LockActivity is closed.
     * If the state changes to DETACHED the LockActivity is closed.
     */
    public final BroadcastReceiver mAccessoryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            String mode = extras.getString(
                    "EXTRA_SERVICE_MODE");
            String state = extras.getString(
                    "EXTRA_STATE");

            // Any broadcast with extras counts as a reply, whatever its state, so the timeout
            // check will not close the activity.
            mQueryResponse = true;

            onAccessoryStateChange(state, mode);
        }
    };

    /**
     * Public hook called for each reply, which subclasses can override. Example: state "detached"
     * or a non-null mode finishes; state WORKING with no mode keeps the lock screen.
     */
    public void onAccessoryStateChange(String state, String mode) {
        if ("DETACHED".equalsIgnoreCase(state) || mode != null) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing, so the lock screen
        // cannot be dismissed with Back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @SensorsDataInstrumented
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        mQueryResponse = false;
        sendBroadcast(new Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_QUERY"));
        // Because the receiver was registered in onStart, a reply within 2000 ms sets the flag
        // before this check runs.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mQueryResponse) {
                    finish();
                }
            }
        }, MAX_QUERY_RESPONSE_TIME_MS);
    }

    @Override
    public void onStart() {
        super.onStart();
        BroadcastRegistrationHelper.registerReceiverExported(this, mAccessoryInfoReceiver,
                 new IntentFilter("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_INFO"));
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(mAccessoryInfoReceiver);
    }

}
