package com.sysalio.connected.internal.ui;

/**
 * Gives the app's one {@link RhmiActionDispatcher}, made on the first request.
 */
class RhmiActionDispatcherProvider implements IServiceProvider {

    private RhmiActionDispatcher mInstance;

    @Override
    public synchronized Object getService(String appName) {
        if (mInstance == null) {
            mInstance = new RhmiActionDispatcher(appName);
        }
        return mInstance;
    }
}
