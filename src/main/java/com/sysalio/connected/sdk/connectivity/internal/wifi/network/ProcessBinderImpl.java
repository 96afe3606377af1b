/*
 * Keeps the whole process bound to a cellular network with internet capability while a request is
 * active. bindProcessToCellularNetwork registers one network request whose callback binds the
 * process when the network becomes available and clears the binding when it is losing or lost.
 * unbindProcessFromCellularNetwork clears the binding and unregisters that callback. A single
 * callback instance carries the requested flag and also serves as the lock, so repeated bind or
 * repeated unbind calls do nothing until the opposite call runs.
 */
package com.sysalio.connected.sdk.connectivity.internal.wifi.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import logging.Logger;

import com.sysalio.connected.sdk.util.SdkVersionProvider;

final public class ProcessBinderImpl implements ProcessBinder {

    /**
     * Non-static inner class so its callbacks reach the enclosing ConnectivityManager; the private
     * constructor leaves the outer class as its only creator.
     */
    public class CellularNetworkCallback extends ConnectivityManager.NetworkCallback {

        /**
         * Changed by the outer class under the callback's own lock; it stops the same callback
         * from being registered twice.
         */
        private boolean mIsRequested = false;

        private CellularNetworkCallback() {}

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            Logger.trace("Network [%s] available. Trying to bind process", network);
            mConnectivityManager.bindProcessToNetwork(network);
        }

        @Override
        public void onLosing(Network network, int maxMsToLive) {
            super.onLosing(network, maxMsToLive);
            Logger.trace("Network [%s] lost. going to unbind process", network);
            mConnectivityManager.bindProcessToNetwork(null);
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            Logger.trace("onLost(%s)", network.toString());
            mConnectivityManager.bindProcessToNetwork(null);
        }

        public boolean isRequested() {
            return mIsRequested;
        }

        public void setRequested(boolean requested) {
            mIsRequested = requested;
        }
    }

    private final ConnectivityManager mConnectivityManager;
    private final SdkVersionProvider mSdkVersionProvider;

    /**
     * One instance for the binder's lifetime, acting as both the registered callback and the
     * monitor that guards the requested flag.
     */
    private final CellularNetworkCallback mCellularNetworkCallback = new CellularNetworkCallback();


    public ProcessBinderImpl(ConnectivityManager connectivityManager,
                             SdkVersionProvider sdkVersionProvider){

        mConnectivityManager = connectivityManager;
        mSdkVersionProvider = sdkVersionProvider;
    }

    @Override
    public void bindProcessToCellularNetwork() {

        synchronized (mCellularNetworkCallback)
        {
            Logger.trace("bindProcessToCellularNetwork mCellularNetworkCallback.isRequested = %b", mCellularNetworkCallback.isRequested());
            if (!mCellularNetworkCallback.isRequested()) {
                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
                builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);

                if (mConnectivityManager != null) {
                    // The flag is set only after requestNetwork returns with a manager present, so
                    // a missing manager leaves unbind with nothing to undo.
                    mConnectivityManager.requestNetwork(builder.build(), mCellularNetworkCallback);
                    mCellularNetworkCallback.setRequested(true);
                } else {
                    Logger.trace("could not request network as ConnectivityManager is unavailable");
                }
            }
        }
    }

    @Override
    public void unbindProcessFromCellularNetwork(){

        synchronized (mCellularNetworkCallback){
            Logger.trace("unbindProcessFromCellularNetwork mCellularNetworkCallback.isRequested = %b", mCellularNetworkCallback.isRequested());
            if (mCellularNetworkCallback.isRequested()) {
                if (mConnectivityManager != null) {
                    // The binding is cleared before unregistering, so the process is not left
                    // bound once callbacks stop arriving.
                    mConnectivityManager.bindProcessToNetwork(null);
                    mConnectivityManager.unregisterNetworkCallback(mCellularNetworkCallback);
                    mCellularNetworkCallback.setRequested(false);
                } else {
                    Logger.trace("could not unbind from network as ConnectivityManager is unavailable");
                }
            }
        }
    }
}
