package com.sysalio.connected.internal.ui;

/**
 * Gives the app's one {@link WidgetManager}, made on the first request.
 */
class WidgetManagerProvider implements IServiceProvider {

    private WidgetManager mInstance;

    @Override
    public synchronized Object getService(String appName) {
        if (mInstance == null) {
            mInstance = new WidgetManager(appName);
        }
        return mInstance;
    }
}
