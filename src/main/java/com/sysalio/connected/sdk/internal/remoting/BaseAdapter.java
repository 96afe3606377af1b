/*
 * Base for adapters that holds the current service connection and keeps registration consistent.
 * Binding a new connection first releases this adapter from the old one, then registers it with
 * the new one. release() deregisters from whichever connection is current. A default exception
 * listener logs messages at debug level until a caller replaces it.
 */
package com.sysalio.connected.sdk.internal.remoting;

import logging.Logger2;

import com.sysalio.connected.sdk.remoting.Adapter;
import com.sysalio.connected.sdk.remoting.ExceptionListener;

public abstract class BaseAdapter<T extends ServiceConnection> implements Adapter,
        ServiceConnectionClient {

    protected T mRemoteServer;

    protected ExceptionListener mExceptionListener = new ExceptionListener() {
        @Override
        public void onException(Exception e) {
            Logger2.debug("Exception within Adapter : " + e.getMessage());
        }
    };

    /**
     * Leaves mRemoteServer null, so setServiceConnection must run before release() is called.
     */
    public BaseAdapter() {
    }

    public BaseAdapter(T connection) {
        setServiceConnection(connection);
    }

    @Override
    public void release() {
        mRemoteServer.releaseClient(this);
    }

    @Override
    public void setExceptionListener(ExceptionListener listener) {
        mExceptionListener = listener;
    }

    public void setServiceConnection(T connection) {
        if (mRemoteServer != null) {
            mRemoteServer.releaseClient(this);
        }
        mRemoteServer = connection;
        mRemoteServer.registerClient(this);
    }
}
