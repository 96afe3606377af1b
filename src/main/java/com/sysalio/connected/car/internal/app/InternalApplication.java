package com.sysalio.connected.car.internal.app;

import android.content.Context;

import com.sysalio.connected.car.app.Application;
import com.sysalio.connected.car.app.ApplicationListener;
import com.sysalio.connected.car.internal.SdkManager;
import com.sysalio.kju.remoting.AppRemoting;

/**
 * A car SDK app connected to the core app: its calls go to the core under its package name.
 */
public class InternalApplication implements Application {

    private final Context mContext;
    private final ApplicationListener mListener;

    public InternalApplication(Context context, ApplicationListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void init() {
        AppRemoting.init(mContext);
        SdkManager.INSTANCE.setAppId(mContext.getPackageName());
        mListener.onCreate(this);
    }

    public void terminate() {
        mListener.onTerminate();
    }
}
