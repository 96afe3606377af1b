package com.sysalio.connected.internal.ui;

/**
 * Gives the app's one {@link RhmiEventDispatcher}, made on the first request.
 */
class RhmiEventDispatcherProvider implements IServiceProvider {

    private RhmiEventDispatcher mInstance;

    @Override
    public synchronized Object getService(String appName) {
        if (mInstance == null) {
            mInstance = new RhmiEventDispatcher(appName);
        }
        return mInstance;
    }
}
