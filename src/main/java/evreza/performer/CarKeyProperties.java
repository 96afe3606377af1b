/*
 * Asks a content provider for the car key API level and returns it, or null when the provider
 * returns no Bundle or the call throws.
 */
package evreza.performer;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

public abstract class CarKeyProperties {
    public static final String TAG = CarKeyProperties.class.getSimpleName();
    public static final Uri PROPERTIES_URI = Uri.parse("content://com.samsung.android.carkey.properties");

    public static Integer getApiLevel(Context context) {
        ContentResolver resolver = context.getContentResolver();
        try {
            Bundle bundle = resolver.call(
                    PROPERTIES_URI,
                    "method_get_value",
                    "api_level",
                    null
            );
            // getInt gives 0 when the Bundle has no "value" entry, so null here means only that no
            // Bundle came back.
            Integer value = bundle != null ? bundle.getInt("value") : null;
            if (value == null) {
                DkLog.logInfo(TAG, "CCC EvreZa application is not supported");
            }
            return value;
        } catch (Exception ignored) {
            DkLog.logInfo(TAG, "CCC EvreZa application is not installed");
            return null;
        }
    }
}
