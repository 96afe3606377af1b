/*
 * Decides whether digital keys can run on this device and turns service result codes into
 * exceptions. checkEnvironment runs its checks in a fixed order: Android version, device type, car
 * key API level, installed key app, then hardware. It reports the first failing code, or 0,
 * through an OperationResult. Separate helpers check whether the installed key app is new enough
 * for UWB and whether the device has a usable network.
 */
package evreza.performer;

import evreza.exception.EvreZaAuthenticationException;
import evreza.exception.EvreZaBusyException;
import evreza.exception.EvreZaCancelledException;
import evreza.exception.EvreZaGenericException;
import evreza.exception.EvreZaIllegalStateException;
import evreza.exception.EvreZaInvalidArgumentException;
import evreza.exception.EvreZaNotFoundException;
import evreza.exception.EvreZaPermissionException;
import evreza.exception.EvreZaTimeoutException;
import evreza.exception.EvreZaUnavailableException;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.util.Log;

public abstract class DkEnvUtils {
    /**
     * Maps a service result code to an exception whose message is the code itself. For example,
     * -14 gives EvreZaTimeoutException with message "-14". 0 gives null. -9 and -11 share one
     * type, and -3 gives the platform's UnsupportedOperationException. Unknown codes, including
     * positive ones, fall back to EvreZaGenericException.
     */
    public static RuntimeException toException(int errorCode) {
        String msg = String.valueOf(errorCode);
        return switch (errorCode) {
            case 0 -> null;
            case -6 -> new EvreZaGenericException(msg);
            case -4 -> new EvreZaInvalidArgumentException(msg);
            case -5 -> new EvreZaCancelledException(msg);
            case -3 -> new UnsupportedOperationException(msg);
            case -7 -> new EvreZaAuthenticationException(msg);
            case -8 -> new EvreZaBusyException(msg);
            case -10 -> new EvreZaPermissionException(msg);
            case -12 -> new EvreZaNotFoundException(msg);
            case -13 -> new EvreZaUnavailableException(msg);
            case -14 -> new EvreZaTimeoutException(msg);
            case -9,
                 -11 -> new EvreZaIllegalStateException(msg);
            default -> new EvreZaGenericException(msg);
        };
    }

    public static void checkEnvironment(Context context, EnvironmentCheckCallback callback) {
        int errNumber = getEnvironmentErrorCode(context);
        // Only code 0 counts as success, but the code is passed on either way; the callback runs
        // on the calling thread.
        boolean success = errNumber == 0;
        callback.onEnvironmentChecked(new OperationResult(success, errNumber));
    }

    // Returns 0 when digital keys can be used on this device, otherwise the code of the failed check.
    private static int getEnvironmentErrorCode(Context context) {
        // TIRAMISU is API level 33, so older devices fail with 10 before any other check runs.
        boolean isUnsupportedAndroidVersion = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
        if (isUnsupportedAndroidVersion) {
            return 10;
        }

        // A device for which isSemDevice is false gets 99 and no further check.
        if (RootDetector.isSemDevice()) {
            Integer cccApiLevel = CarKeyProperties.getApiLevel(context);
            // A missing level counts as 1 and passes, and only a reported level below 1 fails:
            // null passes, while 0 gives 13.
            boolean isUnsupportedCcc = (cccApiLevel == null ? 1 : cccApiLevel) < 1;
            if (isUnsupportedCcc) {
                return 13;
            }

            // Hardware is checked only once the key app is found; without the app the result is
            // 12.
            boolean isDkAppInstalled = isEvreZaAppInstalled(context);
            if (isDkAppInstalled) {
                // Fails only when all three features are missing, so any one of the NFC embedded
                // secure element, the UWB feature or Bluetooth LE is enough.
                boolean isNotSupportedHardware = !context.getPackageManager().hasSystemFeature("android.hardware.nfc.ese") &&
                        !context.getPackageManager().hasSystemFeature("samsung.hardware.uwb") &&
                        !context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
                if (isNotSupportedHardware) {
                    return 20;
                }
            } else {
                return 12;
            }
            return 0;
        }
        return 99;
    }

    /**
     * Reads the installed key app's version code and compares it with a fixed minimum. For
     * example, 100400000 is below 100500000 and gives false. A missing package leaves the value at
     * -1, so the check fails.
     */
    public static boolean isUwbAppVersionSupported(Context context) {
        PackageManager pm = context.getPackageManager();
        long minimumEvreZaAppVersionCodeForUwb = 100500000L;
        long installedEvreZaAppVersionCode = -1L;
        try {
            PackageInfo pi = pm.getPackageInfo("com.samsung.android.dkey", 0);
            installedEvreZaAppVersionCode = pi.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        DkLog.logInfo("DkEnvUtils", "isInstalledUwbSupportedEvreZaAppVersion"
                + " - minimumEvreZaAppVersionCodeForUwb : " + minimumEvreZaAppVersionCodeForUwb
                + ", installedEvreZaAppVersionCode : " + installedEvreZaAppVersionCode);
        return installedEvreZaAppVersionCode >= minimumEvreZaAppVersionCodeForUwb;
    }

    /**
     * Reports a connection when the active network is validated or uses Wi-Fi, cellular or
     * Ethernet. A null context, no ConnectivityManager, no capabilities or any exception gives
     * false.
     */
    public static boolean hasNetworkConnection(Context context) {
        if (context == null) {
            return false;
        }

        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager == null) {
                return false;
            }

            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(network);
            if (capabilities != null) {
                return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
            }
        } catch (Exception e) {
            Log.e("DkEnvUtils", "e: " + e.getMessage());
            return false;
        }
        return false;
    }

    /**
     * Only checks whether the package manager knows the package; isUwbAppVersionSupported checks
     * the version.
     */
    private static boolean isEvreZaAppInstalled(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo("com.samsung.android.dkey", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
