/*
 * Drives Bluetooth bonding with one device at a time and reports the outcome to registered
 * BtPairingCallback listeners. requestPairing checks the adapter and marks a request as pending.
 * It then registers the PairingBroadcastReceiver for bond-state broadcasts and asks the device to
 * bond. The receiver reports back through BroadcastCallback. Error, decline and success
 * notifications each end with finalizePairing, which unregisters the receiver and clears the
 * pending flag so a new request can start. mRunningLock guards the pending flag and the receiver
 * registration, while mCallbacks is guarded by its own monitor.
 */
package com.sysalio.connected.sdk.internal.connectivity.protocol;

import android.content.IntentFilter;

import logging.Logger2;

import com.sysalio.connected.sdk.util.BtAdapterWrapper;
import com.sysalio.connected.sdk.util.BtDeviceWrapper;
import com.sysalio.connected.sdk.util.BtSocketWrapper;
import com.sysalio.connected.sdk.util.ContextWrapper;
import com.sysalio.connected.sdk.util.IntentFilterWrapper;

import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.UUID;

class BtPairingHandlerImpl implements BtPairingHandler {
    private final BtAdapterWrapper mBtAdapter;
    /**
     * Listeners told about every event. Being a HashSet, registering the same callback twice keeps
     * one entry, so it is notified once, and the order of notification is not defined.
     */
    private final HashSet<BtPairingCallback> mCallbacks = new HashSet<>();
    private final ContextWrapper mContext;
    /**
     * True from a successful start in requestPairing until finalizePairing runs; it is read and
     * written only under mRunningLock.
     */
    private boolean mIsPairingRequested = false;
    private final PairingBroadcastReceiver mPairingBroadcastReceiver;
    private final Object mRunningLock = new Object();
    private UUID mSppUuid;

    /**
     * Forwards receiver events to the handler. onStarted only notifies, while onDeclined and
     * onSuccess also end the request through finalizePairing.
     */
    public class BroadcastCallback implements PairingBroadcastReceiver.Callback {
        @Override // com.sysalio.connected.sdk.internal.connectivity.protocol.PairingBroadcastReceiver.Callback
        public void onStarted() {
            BtPairingHandlerImpl.this.notifyStarted();
        }

        @Override // com.sysalio.connected.sdk.internal.connectivity.protocol.PairingBroadcastReceiver.Callback
        public void onDeclined() {
            BtPairingHandlerImpl.this.notifyDeclined();
        }

        @Override // com.sysalio.connected.sdk.internal.connectivity.protocol.PairingBroadcastReceiver.Callback
        public void onSuccess() {
            BtPairingHandlerImpl.this.notifySuccess();
        }
    }

    public BtPairingHandlerImpl(ContextWrapper context, PairingBroadcastReceiver receiver, BtAdapterWrapper btAdapter, UUID sppUuid) {
        this.mContext = context;
        this.mPairingBroadcastReceiver = receiver;
        this.mSppUuid = sppUuid;
        // Wires the receiver to this handler once, at construction; the receiver is only
        // registered with the context later, in pair.
        receiver.registerCallback(new BroadcastCallback());
        this.mBtAdapter = btAdapter;
    }

    @Override // com.sysalio.connected.sdk.internal.connectivity.protocol.BtPairingHandler
    public void registerCallback(BtPairingCallback callback) {
        // Add and remove use the same monitor that the notify methods hold while iterating, so a
        // change from another thread waits until a notification has finished.
        synchronized (this.mCallbacks) {
            this.mCallbacks.add(callback);
        }
    }

    @Override // com.sysalio.connected.sdk.internal.connectivity.protocol.BtPairingHandler
    public void unregisterCallback(BtPairingCallback callback) {
        synchronized (this.mCallbacks) {
            this.mCallbacks.remove(callback);
        }
    }

    @Override // com.sysalio.connected.sdk.internal.connectivity.protocol.BtPairingHandler
    public void requestPairing(String macAddress) throws IllegalStateException, IllegalArgumentException {
        synchronized (this.mRunningLock) {
            // A disabled adapter is reported to the callbacks instead of being thrown. notifyError
            // then calls finalizePairing, which re-enters mRunningLock; this works because Java
            // monitors are reentrant.
            if (!this.mBtAdapter.isEnabled()) {
                Logger2.error("requestPairing(): BT adapter disabled. Notify error");
                notifyError(BtPairingError.BT_ADAPTER_DISABLED);
            } else if (!this.mIsPairingRequested) {
                this.mIsPairingRequested = true;
                pair(macAddress);
            } else {
                throw new IllegalStateException("Pairing request already pending");
            }
        }
    }

    private void pair(String macAddress) {
        // The receiver learns the requested device and is registered before any bonding call, so
        // bond-state broadcasts caused by that call can reach it.
        this.mPairingBroadcastReceiver.setRequestedDevice(macAddress);
        this.mContext.registerReceiverExported(this.mPairingBroadcastReceiver, new IntentFilterWrapper(new IntentFilter("android.bluetooth.device.action.BOND_STATE_CHANGED")));
        // Bonding needs API level 19 or higher. Below that, the receiver that was just registered
        // is released by the finalizePairing inside notifyError.
        if (this.mContext.getAndroidVersion() >= 19) {
            doPairing(macAddress, this.mBtAdapter.remoteDevice(macAddress));
            return;
        }
        Logger2.error("pair() SDK version == %d too low to pair. MinSDK = 19", Integer.valueOf(this.mContext.getAndroidVersion()));
        notifyError(BtPairingError.ANDROID_VERSION_INVALID);
    }

    /**
     * There are three outcomes. If the bond request is accepted, the handler waits for the
     * receiver. If the device is already bonded, a socket is opened to the headunit. Otherwise
     * pairing fails and the request ends here; it also ends here if no socket can be created or
     * connected.
     */
    private void doPairing(String macAddress, BtDeviceWrapper remoteDevice) {
        if (remoteDevice.createBond()) {
            Logger2.d("doPairing() successfully requested pairing to device %s", macAddress);
        } else if (this.mBtAdapter.isDeviceBonded(remoteDevice)) {
            Logger2.info("pair() could not request pairing. Trying to open a socket to device %s. If the headunit is already known to the device, this will trigger pairing on headunit", macAddress);
            openSocket(macAddress);
        } else {
            Logger2.error("pair() could not create bond and device was not bonded");
            notifyError(BtPairingError.PAIRING_FAILED);
        }
    }

    private void notifyError(BtPairingError error) {
        synchronized (this.mCallbacks) {
            Logger2.d("notifyError()");
            Iterator<BtPairingCallback> it = this.mCallbacks.iterator();
            while (it.hasNext()) {
                it.next().onError(error);
            }
        }
        finalizePairing();
    }

    /**
     * Only notifies; the request stays pending until a decline, success or error arrives.
     */
    private void notifyStarted() {
        synchronized (this.mCallbacks) {
            Logger2.d("notifyStarted()");
            Iterator<BtPairingCallback> it = this.mCallbacks.iterator();
            while (it.hasNext()) {
                it.next().onStarted();
            }
        }
    }

    private void notifyDeclined() {
        synchronized (this.mCallbacks) {
            Logger2.d("notifyDeclined()");
            Iterator<BtPairingCallback> it = this.mCallbacks.iterator();
            while (it.hasNext()) {
                it.next().onUserDeclined();
            }
        }
        finalizePairing();
    }

    private void notifySuccess() {
        synchronized (this.mCallbacks) {
            Logger2.d("notifySuccess()");
            Iterator<BtPairingCallback> it = this.mCallbacks.iterator();
            while (it.hasNext()) {
                it.next().onSuccess();
            }
        }
        finalizePairing();
    }

    /**
     * Runs after the callbacks have been told. A callback that calls requestPairing from inside
     * onError, onUserDeclined or onSuccess therefore still finds the request pending and, with the
     * adapter enabled, gets IllegalStateException.
     */
    private void finalizePairing() {
        synchronized (this.mRunningLock) {
            this.mContext.unregisterReceiver(this.mPairingBroadcastReceiver);
            this.mIsPairingRequested = false;
        }
    }

    // Opening an RFCOMM socket makes an already known headunit trigger pairing on its side
    private void openSocket(String macAddress) {
        BtDeviceWrapper remoteDevice = this.mBtAdapter.remoteDevice(macAddress);
        try {
            // mSppUuid selects the service record the RFCOMM socket targets. A null socket from
            // the wrapper, or an IOException while creating or connecting, ends the request with
            // PAIRING_FAILED.
            BtSocketWrapper socket = remoteDevice.createRfcommSocketToServiceRecord(this.mSppUuid);
            if (socket == null) {
                Logger2.error("openSocket failed to create new socket for %s", macAddress);
                notifyError(BtPairingError.PAIRING_FAILED);
                return;
            }
            // When connect and close succeed, nothing is notified here; the request stays pending
            // until the receiver reports the result.
            socket.connect();
            socket.close();
        } catch (IOException e) {
            Logger2.warn(e, "openSocket()");
            notifyError(BtPairingError.PAIRING_FAILED);
        }
    }
}
