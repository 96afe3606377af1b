package com.sysalio.connected.internal.ui;

/**
 * Gives the app's one {@link NotificationCenter}, made on the first request.
 */
class NotificationCenterProvider implements IServiceProvider {

    private NotificationCenter mInstance;

    @Override
    public synchronized Object getService(String appName) {
        if (mInstance == null) {
            mInstance = new NotificationCenter(appName);
        }
        return mInstance;
    }
}
