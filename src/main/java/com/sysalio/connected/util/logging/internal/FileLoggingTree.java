package com.sysalio.connected.util.logging.internal;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import timber.log.Timber;

import com.sysalio.connected.util.logging.LogTimeProvider;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Logging tree for logging in a file. Saves all logging information from the
 * filtered packages in a filename. Uses a VersionHelper to log at the beginning
 * of the log all information about the Connected Car App and the device.
 */
public class FileLoggingTree extends Timber.DebugTree {

    public enum LogLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR, ASSERT;

        /**
         * Maps android.util.Log priority constants to level names; a fresh map is built on every
         * call.
         */
        public static Map<Integer, LogLevel> getLogLevelMap() {
            Map<Integer, LogLevel> map = new HashMap<>();
            map.put(Log.VERBOSE, VERBOSE);
            map.put(Log.DEBUG, DEBUG);
            map.put(Log.INFO, INFO);
            map.put(Log.WARN, WARN);
            map.put(Log.ERROR, ERROR);
            map.put(Log.ASSERT, ASSERT);
            return map;
        }
    }

    private final static String KNOX_DIR = "normal_root";

    private static File sDefaultLoggingDir;

    private final Context mContext;

    private final String[] mAllowedPackages;

    private final File mLogFile;

    private final LogTimeProvider mLogTimeProvider;

    private final File mRootDirectory;

    private final Map<Integer, LogLevel> mLogLevelMap = LogLevel.getLogLevelMap();

    public FileLoggingTree(String filename, Context context,
                           String[] allowedPackages, LogTimeProvider logTimestampProvider, File path)
                                                                                          throws SecurityException,
                                                                                          IOException {
        mContext = context;
        // Recomputed by every constructor, even when a path is given, so the static field holds
        // the default of the latest instance.
        sDefaultLoggingDir = new File(getKnoxsafeExternalStoragePath() + File.separator
            + "connected_app" + File.separator + "log" + File.separator + "mgu");
        if (null != path) {
            mRootDirectory = path;
        } else {
            mRootDirectory = sDefaultLoggingDir;
        }

        // mkdirs returns false when the directory already exists, so failure is reported only when
        // nothing is in place afterwards.
        if (!mRootDirectory.mkdirs() && !mRootDirectory.exists()) {
            throw new IOException("It isn't possible to create directory for logfiles");
        }
        mLogFile = new File(mRootDirectory, File.separator + filename);

        mAllowedPackages = allowedPackages;
        mLogTimeProvider = logTimestampProvider;
    }

    private void appendLog(String text) throws IOException, PackageManager.NameNotFoundException {
        // The header is written only when the file is new, and the first entry follows it in the
        // same write. A NameNotFoundException from VersionHelper propagates to log.
        if (!mLogFile.exists()) {
            mLogFile.getParentFile().mkdirs();
            mLogFile.createNewFile();
            // A new log file starts with the environment info as header
            VersionHelper versionHelper = new VersionHelper(mContext);
            appendTextInFile(versionHelper.getEnvironmentInfo() + text);

        } else {
            appendTextInFile(text);
        }
    }

    private void appendTextInFile(String data) throws IOException {
        // The file is opened in append mode and closed for every entry, so each line reaches the
        // file at once, at the cost of one open per write.
        OutputStreamWriter oFile = new OutputStreamWriter(new FileOutputStream(mLogFile, true),
            StandardCharsets.UTF_8);
        BufferedWriter bufferedWriter = new BufferedWriter(oFile);
        bufferedWriter.append(data);
        bufferedWriter.newLine();
        bufferedWriter.close();
    }

    /**
     * Generate nice tag from the given level and tag.
     *
     * @param level
     *            The level of the message to be logged
     * @param tag
     *            The tag of the message to be logged
     *
     * @return The nice formatted tag for the message. If the tag does not
     *         belongs to one of the registered packages the return is null!
     *         Therefore always check the return for null!
     */
    private String generateTag(String level, String tag) {
        Thread thread = Thread.currentThread();

        StackTraceElement myStack = null;
        // Frame 8 of the current thread's stack supplies the class and method named in the tag.
        // Shorter stacks use a placeholder class whose package, "com.sysalio", passes only if an
        // allowed entry is a substring of it.
        if (thread.getStackTrace().length >= 9) {
                myStack = thread.getStackTrace()[8];
        } else {
                myStack = new StackTraceElement("com.sysalio.HasNoClass", "", "", -1);
        }

        int indx = myStack.getClassName().lastIndexOf(".");

        // The package is the class name up to its last dot, e.g. "com.sysalio.connected.sdk.Foo"
        // gives "com.sysalio.connected.sdk".
        String packageName = myStack.getClassName().substring(0, indx);

        if (isPackageAllowed(packageName)) {

            final StringBuilder tagBuilder = new StringBuilder();
            // e.g. "[atid=120,apid=98,tid=7] DEBUG/ [com.sysalio.connected.sdk] Tag:connect".
            tagBuilder.append(generateThreadTaskIdTags() + level + "/ [" + packageName + "] "
                + tag + ":" + myStack.getMethodName());

            return tagBuilder.toString();
        }
        return null;
    }

    private String generateThreadTaskIdTags() {
        return String.format("[atid=%d,apid=%d,tid=%d]", android.os.Process.myTid(),
            android.os.Process.myPid(), Thread.currentThread().getId());
    }

    private String getKnoxsafeExternalStoragePath() {
        String path;
        if (this.isExternalStorageReadable() && this.isExternalStorageWriteable()) {
            path = mContext.getExternalFilesDir(null).getAbsolutePath() + File.separator;
        } else {
            path = mContext.getFilesDir().getAbsolutePath() + File.separator;
        }
        path += KNOX_DIR + File.separator;
        File knoxDir = new File(path);
        // The "normal_root" subdirectory is used only if it already exists. Otherwise its 12
        // characters (name plus separator) are cut off, e.g. "/x/files/normal_root/" becomes
        // "/x/files/".
        if (!knoxDir.exists()) {
            // return file path without knox path
            return path.substring(0, path.length() - (KNOX_DIR.length() + 1));
        }
        return path;
    }

    // Verify if external storage is reachable
    private boolean isExternalStorageReadable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
            || Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
    }

    // Verify if external storage is writable
    private boolean isExternalStorageWriteable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /*
     * @param packageName
     *            A package name.
     *
     * @return <code>true</code> if the package is allowed by this logger.
     */
    private boolean isPackageAllowed(String packageName) {

        for (String allowedPackage : mAllowedPackages) {
            // This is a substring match, so sub-packages and any package name containing an
            // allowed entry also pass.
            if (packageName.contains(allowedPackage)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void log(int priority, String tag, String message, Throwable t) {

        // Known priorities become " DEBUG" and so on, with a leading space; unknown ones become
        // "-".
        final String prio = mLogLevelMap.containsKey(priority) ? ( " " + mLogLevelMap.get(priority).name() )
                                                              : "-";
        String newTag = generateTag(prio, tag);

        if (newTag != null) {
            String timeStamp = TimeStampGenerator.generateTimestamp(TimeStampGenerator.TimeStampStyle.Log);
            // With a time provider, each line carries both the device timestamp and the provider's
            // time in its own zone.
            if (mLogTimeProvider != null) {
                timeStamp += " ";
                timeStamp += TimeStampGenerator.generateAppTimestamp(mLogTimeProvider.currentLogTimeMillis(), mLogTimeProvider.currentLogTimeZone());
            }
            String logText = timeStamp + " " + newTag + " - " + message;

            try {
                appendLog(logText);
            } catch (IOException | PackageManager.NameNotFoundException e) {
                // Write failures are printed and the entry is lost; log never throws for them.
                e.printStackTrace();
            }
        }
    }

}
