/*
 * Broadcasts an action to every receiver that declares it, one explicit Intent per receiver. It
 * builds a base Intent with optional extras, asks the PackageManager which receivers match it,
 * then copies that Intent for each match and binds the copy to that receiver's component.
 */
package com.sysalio.connected.core.car.hmi.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.sysalio.connected.car.util.Logger;

import java.util.List;

/**
 * Internal helper class which helps to broadcast explicit {@link Intent}s.
 * 
 */
public class ExplicitIntentHelper {
    private final static Logger sLogger = Logger.getLogger("connected.car.core");

    public static void sendExplicitBroadcast(Context context, String action, String brand,
            String currentVehicleLanguage) {
        Intent intent = new Intent(action);
        // Makes the query and delivery include apps that are in the stopped state.
        intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // A null language or brand leaves that extra out. The extras are set before the query, so
        // every copy carries them.
        if (currentVehicleLanguage != null) {
            intent.putExtra("com.torvatec.connected.core.car.extraCurrentVehicleLanguage",
                    currentVehicleLanguage);
        }
        if (brand != null) {
            intent.putExtra("com.sysalio.connected.extras.vehicle.brand",
                    brand);
        }

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> matches = pm.queryBroadcastReceivers(intent, 0);

        // With no match, this only logs and nothing is sent.
        if (matches == null || matches.isEmpty()) {
            sLogger.d("sendExplicitBroadcast: no receiver found for action = %s",
                    intent.getAction());
        } else {
            for (ResolveInfo resolveInfo : matches) {
                // The copy keeps the action, flags and extras. Each copy gets its own component,
                // so the base Intent is never bound to a single receiver.
                Intent explicit = new Intent(intent);
                ComponentName cn =
                        new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName,
                                resolveInfo.activityInfo.name);
                explicit.setComponent(cn);

                sLogger.d("sendExplicitBroadcast: action=%s, cn=%s", explicit.getAction(),
                        cn.getClassName());

                context.sendBroadcast(explicit);
            }
        }
    }
}
