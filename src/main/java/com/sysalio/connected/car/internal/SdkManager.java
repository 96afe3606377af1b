package com.sysalio.connected.car.internal;

import com.sysalio.connected.car.internal.remoting.CarCore;
import com.sysalio.connected.car.internal.remoting.gen.CarCoreSender;
import com.sysalio.kju.remoting.AppRemoting;

/**
 * The car SDK app of this process: its id, under which its screens and widgets call the core app.
 */
public enum SdkManager {
    INSTANCE;

    private volatile String mAppId;

    public void setAppId(String appId) {
        mAppId = appId;
    }

    /** Forgets the app id when the app terminates. */
    public void reset() {
        mAppId = null;
    }

    /** The sender of the calls to the core app. */
    public CarCoreSender getSender() {
        return (CarCoreSender) AppRemoting.forApp(mAppId).getSender(CarCore.class);
    }
}
