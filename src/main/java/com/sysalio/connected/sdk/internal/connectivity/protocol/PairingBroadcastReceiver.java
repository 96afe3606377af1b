/*
 * Turns Android bond-state-change broadcasts for one chosen Bluetooth address into started,
 * success and declined callbacks. onReceive queues each intent on a single-thread executor, which
 * filters by action and by the address given to setRequestedDevice, then passes the previous and
 * current bond states to handleBroadcast. handleBroadcast picks the callback kind from that state
 * pair. The notify methods call every registered Callback while holding the lock on the callback
 * set, the same lock that registerCallback and unregisterCallback take. Broadcasts for any other
 * address, or arriving while no address is set, are discarded.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import logging.Logger2;

import com.sysalio.connected.sdk.util.BtDeviceWrapper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.HashSet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PairingBroadcastReceiver extends BroadcastReceiver {

    /**
     * Listener for pairing outcomes. When the trigger is a broadcast, its methods run on the
     * receiver's executor thread.
     */
    public interface Callback {
        void onDeclined();

        void onStarted();

        void onSuccess();
    }

    private final Executor mExecutor;

    /**
     * Guarded by its own monitor. Because it is a set, registering the same callback twice still
     * yields one call per event.
     */
    private final HashSet<Callback> mCallbacks;

    /**
     * Compared case-insensitively with each broadcast device's address; while it is null, no
     * broadcast matches.
     */
    private String mRequestedDevice;

    public PairingBroadcastReceiver() {
        // There is one worker thread, so queued broadcasts are handled one at a time in the order
        // they arrive.
        mExecutor = Executors.newSingleThreadExecutor();
        mCallbacks = new HashSet<>();
    }

    private void notifyDeclined() {
        // Because the lock is held during the calls, register and unregister from other threads
        // wait until notification ends.
        synchronized (mCallbacks) {
            for (Callback r : mCallbacks) {
                r.onDeclined();
            }
        }
    }

    private void notifyStarted() {
        synchronized (mCallbacks) {
            for (Callback r : mCallbacks) {
                r.onStarted();
            }
        }
    }

    private void notifySuccess() {
        synchronized (mCallbacks) {
            for (Callback r : mCallbacks) {
                r.onSuccess();
            }
        }
    }

    public void handleBroadcast(final int currentBondState, final int previousBondState) {
        Logger2.verbose("handleBroadcast(%d, %d)", currentBondState, previousBondState);
        // Only three transitions fire callbacks: NONE to BONDING means started, BONDING to BONDED
        // means success, and BONDING to NONE means declined. Any other pair, such as BONDED to
        // NONE, is dropped.
        if ((BluetoothDevice.BOND_NONE == previousBondState) &&
            (currentBondState == BluetoothDevice.BOND_BONDING)) {
            notifyStarted();
        } else if ((previousBondState == BluetoothDevice.BOND_BONDING) &&
            (currentBondState == BluetoothDevice.BOND_BONDED)) {
            notifySuccess();
        } else if ((previousBondState == BluetoothDevice.BOND_BONDING)
                   && (currentBondState == BluetoothDevice.BOND_NONE)) {
            notifyDeclined();
        } else {
            Logger2.verbose("handleBroadcast() No condition met. Discard");
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // Queuing the work lets onReceive return at once, and the filtering and callbacks run on
        // the executor thread.
        mExecutor.execute(new Runnable() {

            @Override
            public void run() {
                if (intent.getAction() != null) {
                    if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                        final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                        if (device != null) {
                            final BtDeviceWrapper btDeviceWrapper = new BtDeviceWrapper(device);

                            // -1 is the default when an extra is absent. It matches no bond state,
                            // so handleBroadcast discards such an intent.
                            final int currentBondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                            final int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,
                                -1);

                            Logger2.verbose("onReceive() device = %s, currentBondState = %d, previousBondState = %d", device,
                                currentBondState, previousBondState);

                            if (btDeviceWrapper.getAddress().equalsIgnoreCase(mRequestedDevice)) {
                                Logger2.debug("onReceive() broadcasted device equals requested device. Device = %s", device);

                                handleBroadcast(currentBondState, previousBondState);
                            } else {
                                Logger2.verbose(
                                    "onReceive() broadcasted device does not equal requested device. "
                                        + "requestedDevice = %s, broadcasted device = %s",
                                    mRequestedDevice, device);
                            }
                        }
                    }
                } else {
                    Logger2.warn("onReceive() intent == null");
                }
            }
        });
    }

    public void registerCallback(final Callback r) {
        synchronized (mCallbacks) {
            mCallbacks.add(r);
        }
    }

    /**
     * Sets the device for which pairing notifications should be catched.
     * 
     * @param btAddress
     *            The address of the device for which pairing notifications should be catched.
     * 
     */
    public void setRequestedDevice(final String btAddress) {
        Logger2.debug("setRequestedDevice(%s)", btAddress);
        // Read later on the executor thread when each queued broadcast is processed, not when the
        // broadcast arrives.
        mRequestedDevice = btAddress;
    }

    public void unregisterCallback(final Callback r) {
        synchronized (mCallbacks) {
            mCallbacks.remove(r);
        }
    }
}
