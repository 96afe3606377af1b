/*
 * Configures app logging through Timber and the Etch log sink. A Builder collects the file name,
 * extra packages, time provider, directory and three flags into a LogConfig, and init applies it.
 * Each init first uproots every tree this class planted before, then adds or removes the
 * EtchLogger sink. It then optionally plants a Timber DebugTree and a FileLoggingTree, which
 * writes only entries whose calling package matches the SDK list or the allowed packages. All tree
 * bookkeeping goes through the shared TREES set under its lock, so repeated init calls replace
 * trees rather than stack them.
 */
package com.sysalio.connected.util.logging;

import android.content.Context;

import timber.log.Timber;

import com.sysalio.connected.util.logging.internal.FileLoggingTree;
import com.sysalio.connected.util.logging.internal.TimeStampGenerator;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.etch.util.Log;

/**
 * Configuration for {@link FileLoggingTree}. To create a {@linkplain LogConfig} use the given
 * {@linkplain Builder}.
 */

public final class LogConfig {

    /**
     * Exception signalling a problem while writing the log file.
     */
    public static class CannotWriteLogException extends Exception {

        /**
         * Only the message is kept; the callers in this class do not pass on the IOException that
         * caused it.
         */
        public CannotWriteLogException(String message) {
            super(message);
        }
    }

    /**
     * Builder to create a {@linkplain LogConfig}.
     *
     */
    public static final class Builder {

        /**
         * Null means only the SDK packages are written to the file.
         */
        private String[] mAllowedPackages;

        /**
         * With a value, the file is named the file-style timestamp plus "_" plus this name; with
         * null, it is the timestamp plus "_logFile.log".
         */
        private String mFilename;

        /**
         * With null, each file line carries only the device timestamp and no second,
         * provider-supplied timestamp.
         */
        private LogTimeProvider mLogTimeProvider;

        /**
         * With null, FileLoggingTree falls back to its default log directory under the app's
         * storage.
         */
        private File mPath;

        /**
         * These flags are boxed and the LogConfig constructor unboxes them, so passing null to a
         * flag setter makes build() throw a NullPointerException.
         */
        private Boolean mShouldLogEtch;

        private Boolean mShouldLogStoredVehicleNetworkInfo;

        private Boolean mShouldPlantTrees;

        /**
         * Defaults: stored vehicle network info logged, Etch logging off, trees planted.
         */
        public Builder() {
            mShouldLogStoredVehicleNetworkInfo = true;
            mShouldLogEtch = false;
            mShouldPlantTrees = true;
        }

        public LogConfig build() {
            // Each build writes its vehicle-network flag into the static
            // sShouldLogStoredVehicleNetworkInfo, so the most recently built config wins even if
            // it is never passed to init.
            return new LogConfig(mFilename, mAllowedPackages, mLogTimeProvider,
                    mPath, mShouldLogStoredVehicleNetworkInfo, mShouldLogEtch, mShouldPlantTrees);
        }

        public Builder setAllowedPackages(String[] allowedPackages) {
            mAllowedPackages = allowedPackages;
            return this;
        }

        public Builder setFilename(String filename) {
            mFilename = filename;
            return this;
        }

        public Builder setLogTimeProvider(LogTimeProvider logTimeProvider) {
            mLogTimeProvider = logTimeProvider;
            return this;
        }

        public Builder setPath(File path) {
            mPath = path;
            return this;
        }

        public Builder setShouldLogEtch(Boolean shouldLogEtch) {
            mShouldLogEtch = shouldLogEtch;
            return this;
        }

        public Builder setShouldLogStoredVehicleNetworkInfo(
                Boolean shouldLogStoredVehicleNetworkInfo) {
            mShouldLogStoredVehicleNetworkInfo = shouldLogStoredVehicleNetworkInfo;
            return this;
        }

        public Builder setShouldPlantTrees(Boolean shouldPlantTrees) {
            mShouldPlantTrees = shouldPlantTrees;
            return this;
        }

    }

    /**
     * Packages of the SDK.
     */
    private static final Set<String> SDK_PACKAGES =
            new HashSet<>();

    /**
     * Holds only trees planted by this class; removeExistingTrees uproots just these, so trees an
     * app plants itself through Timber stay in place.
     */
    private static final HashSet<Timber.Tree>
            TREES = new HashSet<>();

    static {
        // These entries are always merged with the caller's packages, and FileLoggingTree accepts
        // a caller's package if it contains any entry as a substring.
        SDK_PACKAGES.add("com.sysalio.connected.sdk");
        SDK_PACKAGES.add("com.sysalio.connected.ar_adapter");
        SDK_PACKAGES.add("com.sysalio.connected.cegateway_adapter");
        SDK_PACKAGES.add("com.sysalio.connected.pairing_adapter");
        SDK_PACKAGES.add("com.sysalio.connected.sdk.remoting.tc");
        SDK_PACKAGES.add("com.sysalio.connected.coex");
        SDK_PACKAGES.add("com.sysalio.connected.util.logging");
    }

    /**
     * Whether stored vehicle network info should be logged.
     */
    public static boolean sShouldLogStoredVehicleNetworkInfo;

    /**
     * Initialize local log files using the given configuration.
     *
     * @param context
     *            The context to run the app in.
     * @param config
     *            Configuration to be used
     */
    public static void init(Context context, LogConfig config) throws CannotWriteLogException {
        // Uprooting first keeps a second init from doubling every line in logcat and in the files.
        removeExistingTrees();
        // The sink state is set on every call, so an init with the flag off also removes a sink
        // added earlier.
        if (config.mShouldLogEtch) {
            activateEtchLogging();
        } else {
            deactivateEtchLogging();
        }
        if (config.mShouldPlantTrees) {
            // The DebugTree sends entries to logcat; if creating the file tree then fails, the
            // logcat tree stays planted while the exception propagates.
            plantTree(new Timber.DebugTree());
            plantFileLoggingTree(context, config);
        }
    }

    private String[] mAllowedPackages;

    private String mFilename;

    private LogTimeProvider mLogTimeProvider;

    private boolean mShouldLogEtch;

    private boolean mShouldPlantTrees;

    private File mPath;

    /**
     * Initialize local log files.
     *
     * @param context
     *            The context to run the app in.
     * @param filename
     *            Filename of log.
     */
    @Deprecated
    public static void init(Context context, String filename) throws CannotWriteLogException {
        // Delegates with no extra packages, so only the SDK packages reach the file.
        init(context, filename, null);
    }

    /**
     * Initialize local log files.
     *
     * @param context
     *            The context to run the app in.
     * @param filename
     *            Filename of log.
     * @param allowedPackages
     *            List of packages - only these package names will be logged e.g. "com.torvatec",
     *            "de.torvatec".
     * @deprecated you can use your Timber Tree. Just plant your own tree in order to use it
     */
    @Deprecated
    public static void init(Context context, String filename, String[] allowedPackages) throws CannotWriteLogException {
        removeExistingTrees();
        plantTree(new Timber.DebugTree());

        // Unlike plantFileLoggingTree, a given name is used unchanged with no timestamp prefix, so
        // repeated runs append to the same file.
        String logFileName = filename;

        if (filename == null) {
            String timeStamp = TimeStampGenerator.generateTimestamp(TimeStampGenerator.TimeStampStyle.File);
            logFileName = timeStamp + "_logFile.log";
        }

        try {
            // Works on a copy of SDK_PACKAGES so caller packages never enter the static set;
            // duplicate names collapse in the HashSet.
            Set<String> packages = new HashSet<>(SDK_PACKAGES);
            if (allowedPackages != null && allowedPackages.length > 0) {
                packages.addAll(Arrays.asList(allowedPackages));
            }

            // Passes no time provider and no path, so FileLoggingTree uses its default directory
            // and writes one timestamp per line.
            plantTree(new FileLoggingTree(logFileName, context, packages
                    .toArray(new String[packages.size()]), null, null));
        } catch (IOException e) {
            throw new CannotWriteLogException("Logfile could not be written");
        }
    }

    public static void activateEtchLogging() {
        // Checking first keeps a second call from registering a duplicate sink.
        if (!isEtchLoggingActive()) {
            Log.addSink(new EtchLogger());
        }
    }

    public static void deactivateEtchLogging() {
        // Looks the sink up by the name EtchLogger.getName returns, which is its simple class
        // name.
        Log.Sink sink = Log.findSink(EtchLogger.class.getSimpleName());
        if (null != sink) {
            Log.removeSink(sink);
        }
    }

    /**
     * Scans the registered sinks by type; a null sink array counts as inactive.
     */
    private static boolean isEtchLoggingActive() {
        Log.Sink[] sinks = Log.getSinks();
        if (null != sinks) {
            for (Log.Sink sink : sinks) {
                if (sink instanceof EtchLogger) {
                    return true;
                }
            }
        }

        return false;
    }

    private static void plantFileLoggingTree(Context context, LogConfig config) throws CannotWriteLogException {
        String filename = null;
        String[] allowedPackages = null;
        LogTimeProvider logTimestampProvider = null;

        File path = null;

        // A null config leaves every setting at its default.
        if (null != config) {
            filename = config.mFilename;
            allowedPackages = config.mAllowedPackages;
            logTimestampProvider = config.mLogTimeProvider;
            path = config.mPath;
        }

        Set<String> packages = new HashSet<>(SDK_PACKAGES);
        if (null != allowedPackages) {
            packages.addAll(Arrays.asList(allowedPackages));
        }

        // Example: filename "app.log" yields the file-style timestamp followed by "_app.log"; a
        // null filename yields the timestamp followed by "_logFile.log".
        final String timeStamp = TimeStampGenerator.generateTimestamp(TimeStampGenerator.TimeStampStyle.File);
        String logFileName = (filename == null) ? timeStamp + "_logFile.log"
                : timeStamp + "_" + filename;

        try {
            plantTree(new FileLoggingTree(logFileName, context, packages
                    .toArray(new String[packages.size()]), logTimestampProvider, path));
        } catch (IOException e) {
            throw new CannotWriteLogException("Logfile could not be written");
        }
    }

    private static void plantTree(Timber.Tree tree) {
        // Planting and recording happen under one lock, so removeExistingTrees cannot run between
        // the two steps and miss the tree.
        synchronized (TREES) {
            Timber.plant(tree);
            TREES.add(tree);
        }
    }

    private static void removeExistingTrees() {
        synchronized (TREES) {
            for (Timber.Tree tree : TREES) {
                try {
                    // Timber throws IllegalArgumentException for a tree that is no longer planted,
                    // for example after an app-wide uproot. The exception is printed and the loop
                    // goes on, so the remaining trees are still removed.
                    Timber.uproot(tree);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
            // The set is cleared only after the loop, which keeps the iteration free of concurrent
            // modification.
            TREES.clear();
        }
    }

    private LogConfig() {
        // prevent to call the constructor without parameters
    }

    private LogConfig(String mFilename, String[] mAllowedPackages,
            LogTimeProvider mLogTimeProvider, File mPath, Boolean shouldLogStoredVehicleNetworkInfo, Boolean mShouldLogEtch, Boolean mShouldPlantTrees) {
        this.mFilename = mFilename;
        this.mAllowedPackages = mAllowedPackages;
        this.mLogTimeProvider = mLogTimeProvider;
        this.mPath = mPath;
        LogConfig.sShouldLogStoredVehicleNetworkInfo = shouldLogStoredVehicleNetworkInfo;
        this.mShouldLogEtch = mShouldLogEtch;
        this.mShouldPlantTrees = mShouldPlantTrees;
    }
}
