package com.sytenix.timclientlib.utils;

import android.content.Context;

import java.util.UUID;

/**
 * The id the SDK sends as deviceId: made once per installation and kept in the SDK's preferences.
 */
public class TGetDeviceId {

    private static final String KEY_DEVICE_ID = "TIM_DEVICE_ID";

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        TSPUtils sp = TSPUtils.getInstance(context);
        String deviceId = sp.getString(KEY_DEVICE_ID);
        if (TStringUtils.isEmpty(deviceId)) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            sp.put(KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }
}
