/*
 * ListActivity counterpart of the same lock-screen check: while resumed it listens for
 * car-accessory info broadcasts and opens the lock activity when no service mode is reported and
 * the state is not one of eight known names. onResume registers the receiver and then asks for the
 * current state; onPause removes it.
 */
package com.sysalio.connected.util.ui;

import android.app.ListActivity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.sysalio.connected.internal.util.BroadcastRegistrationHelper;
import com.sysalio.connected.util.app.ConnectedAppHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

public class BaseListActivity extends ListActivity {

    /**
     * This receiver receives information about the connected car. If the connection is lost or the
     * connection shuts down the lock activity is shown.
     */
    public final BroadcastReceiver mAccessoryInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            Bundle extras = intent.getExtras();
            // No extras means no mode or state to judge, so nothing happens.
            if (extras == null) {
                return;
            }
            String mode = extras.getString(
                    "EXTRA_SERVICE_MODE");
            String state = extras.getString(
                    "EXTRA_STATE");

            // Example: mode null with state "working" does nothing because the match ignores case;
            // mode null with any unlisted state, or no state at all, opens the lock activity.
            if (mode == null //
                    && !"UNKNOWN".equalsIgnoreCase(state) //
                    && !"INITIAL".equalsIgnoreCase(state) //
                    && !"SESSION_INIT_BYTES_SEND".equalsIgnoreCase(state) //
                    && !"HANDSHAKE_FAILED".equalsIgnoreCase(state) //
                    && !"DETACHED".equalsIgnoreCase(state) //
                    && !"GOT_HANDSHAKE".equalsIgnoreCase(state) //
                    && !"SELECT_PROTOCOL".equalsIgnoreCase(state) //
                    && !"WORKING".equalsIgnoreCase(state)) {
                startLockActivity();
            }
        }
    };

    /**
     * Starts the LockActivity. This is only done in case of a lost connection.
     */
    private void startLockActivity() {
        // The action string comes from ConnectedAppHelper for this context, and the package
        // restriction keeps the intent inside this app.
        Intent lock = new Intent(ConnectedAppHelper.getLockActivityAction(this));
        lock.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        lock.setPackage(getPackageName());
        // If no activity handles the action, the exception is swallowed and the current screen
        // stays.
        try {
            startActivity(lock);
        } catch (ActivityNotFoundException e) {
            // No lock activity
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume.
        unregisterReceiver(mAccessoryInfoReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        BroadcastRegistrationHelper.registerReceiverExported(this, mAccessoryInfoReceiver,
                new IntentFilter("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_INFO"));
        sendBroadcast(new Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_QUERY"));
    }
}
