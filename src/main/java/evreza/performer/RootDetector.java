/*
 * Static device checks. One reports whether any file from a fixed list of su-style paths exists.
 * The other reports whether the device runs a Samsung SEM platform. In the SEM check, failed
 * reflective lookups are logged at debug level and treated as absent.
 */
package evreza.performer;

import android.os.Build;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;

public abstract class RootDetector {
    public static final String[] SU_PATHS = new String[] {
            "/su", "/su/bin/su", "sbin/su", "/data/local/xbin/su",
            "/data/local/bin/su","/data/local/su","/system/xbin/su",
            "/system/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su",
            "/system/bin/cufsdosck", "/system/xbin/cufsdosck",
            "/system/bin/cufsmgr", "/system/xbin/cufsmgr",
            "/system/bin/cufaevdd", "/system/xbin/cufaevdd",
            "/system/bin/conbb", "/system/xbin/conbb"
    };

    public static boolean hasSuBinary() {
        boolean hasSu = false;
        // The loop stops at the first path that exists. For example, if only /system/xbin/su is
        // present, the result is true after the seventh check. Only existence is tested.
        for (String path : SU_PATHS) {
            File f = new File(path);
            if (f.exists()) {
                hasSu = true;
                break;
            }
        }

        return hasSu;
    }

    // Detects a Samsung (SEM) platform by its build fields or framework classes
    public static boolean isSemDevice() {
        // Four probes run in order, each only if every earlier one failed: the SEM_PLATFORM_INT
        // field, then SEM_INT, then the CscFeature class, then SemEmergencyManager. The first one
        // found makes the result true.
        Field field = null;
        Class cls = null;

        try {
            field = Build.VERSION.class.getField("SEM_PLATFORM_INT");
        } catch (NoSuchFieldException | SecurityException e) {
            Log.d("g1", "Cannot load field: " + e.getMessage());
        }

        boolean sem = field != null;

        if (!sem) {
            try {
                field = Build.VERSION.class.getField("SEM_INT");
            } catch (NoSuchFieldException | SecurityException e) {
                Log.d("g1", "Cannot load field: " + e.getMessage());
            }

            sem = field != null;
        }

        if (!sem) {
            try {
                // Class.forName also initializes a class it finds. LinkageError is caught, so a
                // class that exists but fails to link or initialize counts as absent.
                cls = Class.forName("com.sec.android.app.CscFeature");
            } catch (ClassNotFoundException | LinkageError e) {
                Log.d("g1", "Cannot load class: com.sec.android.app.CscFeature : " + e.getMessage());
            }

            sem = cls != null;
        }

        if (!sem) {
            try {
                cls = Class.forName("com.samsung.android.emergencymode.SemEmergencyManager");
            } catch (ClassNotFoundException | LinkageError e) {
                Log.d("g1", "Cannot load class: com.samsung.android.emergencymode.SemEmergencyManager : " + e.getMessage());
            }

            sem = cls != null;
        }

        return sem;
    }
}
