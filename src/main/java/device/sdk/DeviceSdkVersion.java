/*
 * Supplies the running device's Android API level from Build.VERSION.SDK_INT as an
 * SdkVersionSource.
 */
package device.sdk;

import android.os.Build;

public class DeviceSdkVersion implements SdkVersionSource {

    @Override
    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
