package com.sysalio.connected.core.am.compatibility;

import android.content.Context;

import com.sysalio.connected.CarApplicationStore;
import com.sysalio.connected.core.services.accessory.UsbService;
import com.sysalio.connected.internal.ui.resource.AppInfoJsonParser;

/**
 * Tells which feature apps cannot run on the current connection: apps that play audio cannot
 * over the USB accessory.
 */
public final class CompatibilityHelper {

    /** The app.json category of the apps that play audio. */
    private static final String CATEGORY_MULTIMEDIA = "Multimedia";

    private CompatibilityHelper() {
    }

    /** Whether the app's category (its app.json) is the multimedia one. */
    public static boolean isAppUsingAudio(String appId, Context context) {
        AppInfoJsonParser appInfo = CarApplicationStore.getInstance(context).getAppInfoParser(appId);
        return appInfo != null && CATEGORY_MULTIMEDIA.equalsIgnoreCase(appInfo.getApplicationCategory());
    }

    /** Whether the car is connected over the USB accessory (whose port the instance id names). */
    public static boolean isDeviceConnectedViaUsb(int usbPortId) {
        return usbPortId != -1 && UsbService.sIsUsbServiceContext;
    }
}
