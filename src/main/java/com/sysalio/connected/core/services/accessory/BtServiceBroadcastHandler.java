/*
 * Bridges the accessory service and Android broadcasts. It sends attached, detached, state-unknown
 * and transport-switch intents through its context, and it registers two receivers that forward
 * incoming transport-switch and query broadcasts to a callback. Each receiver has its own
 * registered flag, which is checked and changed while holding that receiver as the lock. Because
 * of these flags, register and unregister calls may repeat without registering twice or
 * unregistering an absent receiver. finalize unregisters both.
 */
package com.sysalio.connected.core.services.accessory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.sysalio.connected.Connected;
import com.sysalio.connected.internal.util.BroadcastRegistrationHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

/**
 * <code>BtServiceBroadcastHandler</code> sends and receives the accessory broadcast intents.
 * <p/>
 */
class BtServiceBroadcastHandler {

    /**
     * Called from the receivers' onReceive, once for each matching broadcast.
     */
    public interface BtServiceBroadcastCallback {

        /**
         * transport is the EXTRA_TRANSPORT string extra and is null when the intent lacks it.
         */
        public void onTransportSwitch(String transport);

        public void onAccessorryQuery();
    }

    private final Context mContext;
    private final BtServiceBroadcastCallback mListener;

    /**
     * True between a register and the matching unregister, and read and written only inside a
     * block synchronized on the matching receiver.
     */
    private boolean mAccessoryTransportSwitchReceiverRegistered = false;

    private boolean mAccessoryQueryReceiverRegistered = false;

    /**
     * Create a new BT service broadcast handler object.
     *
     * @param context
     * @param listener
     */
    public BtServiceBroadcastHandler(Context context, BtServiceBroadcastCallback listener) {
        mListener = listener;
        mContext = context;
    }

    @Override
    public void finalize() throws Throwable {
        // Runs only if the object is garbage collected; the flags turn these calls into no-ops
        // when the owner has already unregistered.
        super.finalize();

        unregisterAccessoryQueryReceiver();
        unregisterAccessoryTransportSwitchReceiver();
    }

    /**
     * Broadcast that the state of the accessory is unknown.
     */
    public void publishStateUnknown() {
        Intent intent = new Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_INFO");
        // EXTRA_STATE is the only extra sent.
        intent.putExtra("EXTRA_STATE", "UNKNOWN");
        mContext.sendBroadcast(intent);
    }

    /**
     * Register the receiver for the accessory query.
     */
    public void registerAccessoryQueryReceiver() {
        // Locking on the receiver works because field initializers, including the receivers
        // declared at the end of the class, run before the constructor body, so this lock object
        // is never null.
        synchronized (mAccessoryQueryReceiver) {
            if (!mAccessoryQueryReceiverRegistered) {
                mAccessoryQueryReceiverRegistered = true;
                BroadcastRegistrationHelper.registerReceiverExported(mContext, mAccessoryQueryReceiver,
                        new IntentFilter("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_QUERY"));
            }
        }
    }

    /**
     * Register the receiver for the accessory transport switch.
     */
    public void registerAccessoryTransportSwitchReceiver() {
        synchronized (mAccessoryTransportSwitchReceiver) {
            if (!mAccessoryTransportSwitchReceiverRegistered) {
                mAccessoryTransportSwitchReceiverRegistered = true;
                // This receiver is registered with the A4A_PERMISSION argument, while the query
                // receiver is registered without one.
                BroadcastRegistrationHelper.registerReceiverExported(mContext, mAccessoryTransportSwitchReceiver,
                        new IntentFilter("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_TRANSPORT_SWITCH"),
                        BroadcastRegistrationHelper.A4A_PERMISSION);
            }
        }
    }

    /**
     * Broadcast the attached accessory's host, port and instance id.
     */
    public void sendOnAttached(String ipAddress, int port, int session) {
        Intent intent = new Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_ATTACHED");
        // Both brand extras carry the same getBrand value.
        intent.putExtra("EXTRA_BRAND", Connected.sBrand.getBrand());
        intent.putExtra("EXTRA_ACCESSORY_BRAND", Connected.sBrand.getBrand());
        intent.putExtra("EXTRA_HOST", ipAddress);
        intent.putExtra("EXTRA_PORT", port);
        intent.putExtra("EXTRA_INSTANCE_ID", session);
        mContext.sendBroadcast(intent);
    }

    /**
     * Broadcast detached accessory.
     *
     */
    public void sendOnDetached() {
        Intent intent = new Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_DETACHED");
        // Only the brand is sent, here taken from toString while sendOnAttached uses getBrand.
        intent.putExtra("EXTRA_BRAND", Connected.sBrand.toString());
        mContext.sendBroadcast(intent);
    }

    /**
     * Broadcast a switch to the given transport.
     *
     * @param transport
     */
    public void sendTransportSwitchBroadcast(String transport) {
        // Uses the same action that the transport switch receiver filters on.
        final Intent intent = new Intent("com.sysalio.connected.accessory.ACTION_CAR_ACCESSORY_TRANSPORT_SWITCH");
        intent.putExtra("EXTRA_TRANSPORT", transport);
        mContext.sendBroadcast(intent);
    }

    /**
     * Unregister the receiver for the accessory query.
     */
    public void unregisterAccessoryQueryReceiver() {
        synchronized (mAccessoryQueryReceiver) {
            if (mAccessoryQueryReceiverRegistered) {
                mAccessoryQueryReceiverRegistered = false;
                // The flag is cleared before unregisterReceiver, so it stays false even if that
                // call throws.
                mContext.unregisterReceiver(mAccessoryQueryReceiver);
            }
        }
    }

    /**
     * Unregister the receiver for the accessory transport switch.
     */
    public void unregisterAccessoryTransportSwitchReceiver() {
        synchronized (mAccessoryTransportSwitchReceiver) {
            if (mAccessoryTransportSwitchReceiverRegistered) {
                mAccessoryTransportSwitchReceiverRegistered = false;
                mContext.unregisterReceiver(mAccessoryTransportSwitchReceiver);
            }
        }
    }

    /**
     * Reads EXTRA_TRANSPORT and passes it unchanged to the callback, including null.
     */
    private final BroadcastReceiver mAccessoryTransportSwitchReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            final String transport = intent.getStringExtra("EXTRA_TRANSPORT");
            mListener.onTransportSwitch(transport);
        }
    };

    /**
     * Ignores the intent's extras and only signals the callback.
     */
    private final BroadcastReceiver mAccessoryQueryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            mListener.onAccessorryQuery();
        }
    };
}
