/*
 * Lazily creates a remoting proxy for the car core, bound to one app id, and caches it so later
 * getSender calls return the same sender.
 */
package com.sysalio.connected.car.internal.app.feature;

import com.sysalio.connected.car.app.feature.Feature;
import com.sysalio.connected.car.internal.remoting.CarCore;
import com.sysalio.connected.car.internal.remoting.gen.CarCoreSender;
import com.sysalio.kju.remoting.AppRemoting;

public class InternalFeature implements Feature {

    private CarCoreSender mSender;

    private String mAppId;

    public InternalFeature(String appId) {
        mAppId = appId;
    }

    public CarCoreSender getSender() {
        if (mSender == null) {
            // The proxy is cast to CarCoreSender, so the remoting layer must return an object of
            // that type or a ClassCastException is thrown.
            mSender = (CarCoreSender) AppRemoting.forApp(mAppId)
                    .createProxy(CarCore.class);
        }
        return mSender;
    }

}
