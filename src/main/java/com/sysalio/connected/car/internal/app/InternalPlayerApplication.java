package com.sysalio.connected.car.internal.app;

import android.content.Context;

import com.sysalio.connected.car.app.ApplicationListener;

/**
 * A car SDK app that plays audio (its listener is a player application listener).
 */
public class InternalPlayerApplication extends InternalApplication {

    public InternalPlayerApplication(Context context, ApplicationListener listener) {
        super(context, listener);
    }
}
