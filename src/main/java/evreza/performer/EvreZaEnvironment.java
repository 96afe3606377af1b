/*
 * Groups static, stateless device helpers used before talking to the digital key service. They map
 * service statuses to exception types, decide whether the device can host a key, compare the
 * installed key app's version code, and test for an active network. checkAvailability runs its
 * checks in a fixed order and stops at the first that fails. It then hands the verdict to
 * AvailabilityCheckCallback.handleAvailability on the calling thread.
 */
package evreza.performer;

import exceptions.AccessDeniedException;
import exceptions.ConnectionLostException;
import exceptions.DeviceLink;
import exceptions.DigitalKeyException;
import exceptions.InvalidArgumentException;
import exceptions.NotSupportedException;
import exceptions.OperationCancelledException;
import exceptions.PbRemoteToggle;
import exceptions.PbSecurityOverviewModeState;
import exceptions.ServiceBusyException;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.util.Log;

public abstract class EvreZaEnvironment {
    /**
     * Returns null only for 0; every other code yields an exception whose message is the decimal
     * code. Codes without a case fall back to DigitalKeyException: positive values, -1, -2 and
     * anything below -14. -6 also maps to DigitalKeyException explicitly.
     */
    public static RuntimeException exceptionForStatus(int result) {
        String constant = String.valueOf(result);
        switch (result) {
            case 0:
                return null;
            case -14:
                return new NotSupportedException(constant);
            case -13:
                return new AccessDeniedException(constant);
            case -12:
                return new ConnectionLostException(constant);
            case -9:
            // -9 and -11 both map to ServiceBusyException.
            case -11:
                return new ServiceBusyException(constant);
            case -10:
                return new PbSecurityOverviewModeState(constant);
            case -8:
                return new DeviceLink(constant);
            case -7:
                return new InvalidArgumentException(constant);
            case -6:
                return new DigitalKeyException(constant);
            case -5:
                return new OperationCancelledException(constant);
            case -4:
                return new PbRemoteToggle(constant);
            case -3:
                return new UnsupportedOperationException(constant);
            default:
                break;
        }
        return new DigitalKeyException(constant);
    }

    // Error code 0 means the device environment can host a digital key.
    public static void checkAvailability(Context context, AvailabilityCheckCallback callback) {
        int errorCode;
        boolean z = true;
        // The checks run in this order: platform level, RootDetector's device check, reported API
        // level, installed key app, then hardware features. The first failing check fixes
        // errorCode.
        if (Build.VERSION.SDK_INT < 33) {
            errorCode = 10;
        } else if (!RootDetector.isSamsungDevice()) {
            errorCode = 99;
        } else {
            Integer apiLevel = CarKeyProperties.getApiLevel(context);
            // A null API level is treated as 1 and passes, so only an explicit value of 0 or below
            // yields 13.
            if ((apiLevel == null ? 1 : apiLevel.intValue()) < 1) {
                errorCode = 13;
            } else {
                PackageManager packageManager = context.getPackageManager();
                boolean evreZaAppInstalled = false;
                // getPackageInfo throws NameNotFoundException when the package is absent, which
                // leaves the flag false and gives error 12.
                try {
                    packageManager.getPackageInfo("com.samsung.android.dkey", 0);
                    evreZaAppInstalled = true;
                } catch (PackageManager.NameNotFoundException e) {
                }
                if (!evreZaAppInstalled) {
                    errorCode = 12;
                } else if (context.getPackageManager().hasSystemFeature("android.hardware.nfc.ese") || context.getPackageManager().hasSystemFeature("samsung.hardware.uwb") || context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                    errorCode = 0;
                } else {
                    errorCode = 20;
                }
            }
        }
        if (errorCode != 0) {
            z = false;
        }
        // success is derived purely from errorCode being 0, and the callback runs synchronously
        // here.
        callback.handleAvailability(new ExecutionResult(z, errorCode));
    }

    /**
     * Compares the installed key app's long version code with the fixed minimum 100500000. A
     * missing app leaves -1 and so returns false. For example, 100499999 gives false and 100500000
     * gives true.
     */
    public static boolean isUwbAppInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();
        long j = 100500000;
        long j2 = -1;
        try {
            j2 = packageManager.getPackageInfo("com.samsung.android.dkey", 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
        }
        EvreZaLog.info("DkEnvUtils", "isInstalledUwbSupportedEvreZaAppVersion - minimumEvreZaAppVersionCodeForUwb : " + j + ", installedEvreZaAppVersionCode : " + j2);
        if (j2 >= j) {
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the active network's capabilities are present and include the checked
     * capability or any of the three checked transport types. A null context, no
     * ConnectivityManager, null capabilities or any thrown exception all give false.
     */
    public static boolean hasNetworkConnection(Context context) {
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return false;
            }
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
            if (networkCapabilities != null) {
                if (!networkCapabilities.hasCapability(16) && !networkCapabilities.hasTransport(1) && !networkCapabilities.hasTransport(0)) {
                    if (!networkCapabilities.hasTransport(3)) {
                        return false;
                    }
                }
                return true;
            }
        } catch (Exception e) {
            Log.e("DkEnvUtils", "e: " + e.getMessage());
        }
        return false;
    }
}
