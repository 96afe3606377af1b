package com.sysalio.connected.util.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Makes a service intent explicit, as Android requires for starting services.
 */
public final class IntentHelper {

    private IntentHelper() {
    }

    /**
     * The intent itself when it names its component; else a copy naming the one service that
     * answers it, or null when none or several do.
     */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        if (implicitIntent.getComponent() != null) {
            return implicitIntent;
        }
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        if (services == null || services.size() != 1) {
            return null;
        }
        ResolveInfo service = services.get(0);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name));
        return explicitIntent;
    }
}
