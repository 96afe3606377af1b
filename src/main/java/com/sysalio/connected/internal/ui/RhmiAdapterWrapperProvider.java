package com.sysalio.connected.internal.ui;

/**
 * Gives the app's one {@link RhmiAdapterWrapper}, made on the first request.
 */
class RhmiAdapterWrapperProvider implements IServiceProvider {

    private RhmiAdapterWrapper mInstance;

    @Override
    public synchronized Object getService(String appName) {
        if (mInstance == null) {
            mInstance = new RhmiAdapterWrapper(appName, -1);
        }
        return mInstance;
    }
}
