/*
 * Guesses whether the device is rooted using three checks in a fixed order, stopping at the first
 * hit: build tags containing test-keys, a Superuser APK at a fixed system path, and output from a
 * which su lookup. Any exception inside a check counts as not rooted and is logged only when debug
 * logging is enabled.
 */
package dynatrace.plugin;

import android.os.Build;

import util.DtxLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public abstract class RootDetector {

    public static final String TAG = DtxSettings.prefix + "RootDetector";

    public static final File SU_BINARY_FILE = new File("/system/app/Superuser.apk");
    public static final String[] WHICH_COMMAND = {"/system/xbin/which", "su"};

    public static boolean isRooted() {
        // The short-circuit order keeps the process spawn in checkWhichSu from running unless both
        // file and tag checks return false.
        return checkBuildTags() || checkSuperuserApk() || checkWhichSu();
    }

    public static boolean checkBuildTags() {
        String tags = Build.TAGS;
        // Build.TAGS may be null, so it is tested before calling contains.
        return tags != null && tags.contains("test-keys");
    }

    public static boolean checkSuperuserApk() {
        try {
            return SU_BINARY_FILE.exists();
        } catch (Exception e) {
            if (DtxSettings.debugEnabled) {
                DtxLog.log(TAG, SU_BINARY_FILE.toString(), e);
            }
            return false;
        }
    }

    // Runs "which su" and treats any output line as a found su binary.
    public static boolean checkWhichSu() {
        try {
            Process process = Runtime.getRuntime().exec(WHICH_COMMAND);
            BufferedReader in = null;
            try {
                in = new BufferedReader(new InputStreamReader(process.getInputStream()));
                List<String> responseResults = new ArrayList<>();
                String line;
                while ((line = in.readLine()) != null) {
                    responseResults.add(line);
                }
                return responseResults.size() > 0;
            } catch (Exception e) {
                if (DtxSettings.debugEnabled) {
                    DtxLog.log(TAG, "unable to read response from 'which' command", e);
                }
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        if (DtxSettings.debugEnabled) {
                            DtxLog.log(TAG, "unable to close stream", e);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // exec throws, for example, when the which binary is absent, and that counts as not
            // rooted.
            return false;
        }

        // Reached only when reading the output threw, because the inner try returns once the
        // stream is fully read.
        return false;
    }
}
