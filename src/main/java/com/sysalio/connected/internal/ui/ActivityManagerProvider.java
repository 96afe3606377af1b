package com.sysalio.connected.internal.ui;

/**
 * Gives the app's one {@link ActivityManager}, made on the first request.
 */
class ActivityManagerProvider implements IServiceProvider {

    private ActivityManager mInstance;

    @Override
    public synchronized Object getService(String appName) {
        if (mInstance == null) {
            mInstance = new ActivityManager(appName);
        }
        return mInstance;
    }
}
