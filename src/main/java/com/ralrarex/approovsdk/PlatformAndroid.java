/*
 * Adapts the SDK core to Android by reading app, device and network facts from the application
 * context. It keeps persisted strings in a private SharedPreferences file whose name comes from
 * configName, and it watches connectivity broadcasts. The constructor keeps the application
 * context and calls init, which stores configName; the preference accessors build their file name
 * from it. reinit can freeze a device ID once its secret matches a SHA-256 hash; otherwise
 * getDeviceId derives one from the Android ID. setConnectivityListening registers a
 * ConnectivityReceiver whose change flag isNetworkChanged reads and clears.
 */
package com.ralrarex.approovsdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BaseBundle;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

class PlatformAndroid extends DebugLogger {
    private final Application application;
    private final Context context;
    /**
     * Holds the 16-byte device ID fixed by reinit, or null when none is set, in which case
     * getDeviceId hashes the Android ID instead; reinit resets it to null on any failure.
     */
    private final AtomicReference<byte[]> deviceIdBytes;
    private final StatusLogger eventLogger;
    /**
     * Picked once per instance by the constructor, so it stays the same for the life of this
     * object.
     */
    private final int randomId;
    /**
     * Set by init and appended to every preferences file name, so each configuration name keeps
     * its own stored values.
     */
    private String configName;
    /**
     * Non-null only while registered for broadcasts; setConnectivityListening checks it so it
     * never registers twice or unregisters a receiver that is not registered.
     */
    private ConnectivityReceiver connectivityReceiver;

    /**
     * Raises a flag when a connectivity broadcast reports a usable network. The flag stays raised
     * until consumed, so several broadcasts between two checks collapse into a single true.
     */
    public class ConnectivityReceiver
            extends BroadcastReceiver {
        private boolean networkChanged = false;

        public ConnectivityReceiver() {}

        /**
         * Reports whether a change was seen since the last call and lowers the flag, so a second
         * call right after returns false.
         */
        public boolean consumeNetworkChange() {
            boolean bl = this.networkChanged;
            this.networkChanged = false;
            return bl;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            // With the network-state permission the active network is queried directly; without it
            // the broadcast's own networkInfo extra is used. In both branches an early return
            // leaves the flag as it was rather than lowering it.
            if (PlatformAndroid.getContext(PlatformAndroid.this).checkCallingOrSelfPermission("android.permission.ACCESS_NETWORK_STATE") == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, uses connectivity manager
                PlatformAndroid.getEventLogger(PlatformAndroid.this).record(1119);
                ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager == null) {
                    return;
                }
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // Only a connected active network counts; a missing or unconnected one is ignored.
                if ((networkInfo == null) || (networkInfo.getState() != NetworkInfo.State.CONNECTED)) {
                    return;
                }
            } else {
                // Permission not granted, uses intent information
                PlatformAndroid.getEventLogger(PlatformAndroid.this).record(1120);
                BaseBundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                Object objNetworkInfo = bundle.get("networkInfo");
                // The extra must be a NetworkInfo; anything else, or no extra at all, is ignored.
                if ((objNetworkInfo == null) || !(objNetworkInfo instanceof NetworkInfo)) {
                    return;
                }
                NetworkInfo networkInfo = (NetworkInfo)objNetworkInfo;
                NetworkInfo.State state = networkInfo.getState();
                // Counts as a change when:
                //  * DISCONNECTED VPN
                //  * CONNECTED -> network connected
                if (!((state == NetworkInfo.State.DISCONNECTED) && networkInfo.getTypeName().equals("VPN")) &&
                        (state != NetworkInfo.State.CONNECTED)) {
                    return;
                }
            }
            // Reached only when one of the two branches accepted the broadcast.
            this.networkChanged = true;
        }
    }

    public static Context getContext(PlatformAndroid platform) {
        return platform.context;
    }

    @Override
    public Application getApplication() {
        return this.application;
    }

    @Override
    public String getAppLabel() {
        final PackageManager pm = this.context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(this.context.getApplicationInfo().packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            this.eventLogger.record(1064, e.toString());
        }
        // A failed package lookup yields the literal Unknown; otherwise the label is cast from
        // CharSequence to String.
        return (ai != null) ? ((String) pm.getApplicationLabel(ai)) : "Unknown";
    }

    @Override
    public String getPackageName() {
        return this.context.getPackageName();
    }

    @Override
    public String getVersion() {
        final PackageManager pm = this.context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(this.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            this.eventLogger.record(1065, e.toString());
        }
        // Formats as versionName(versionCode), for example 2.1(42); a null or empty name gives
        // ?(42), and a failed lookup returns just ?.
        return (pi != null) ? ((((pi.versionName != null) && !pi.versionName.equals("")) ? pi.versionName : "?") + "(" + pi.versionCode + ")") : "?";
    }

    @Override
    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static StatusLogger getEventLogger(PlatformAndroid platform) {
        return platform.eventLogger;
    }

    @Override
    public String getSecString(String key) {
        // Uses the same key prefix as putSecString, so this returns null for a key never stored or
        // one removed by storing an empty value.
        final String secName = "approov-prefs-" + this.configName;
        SharedPreferences sp = this.context.getSharedPreferences(secName, Context.MODE_PRIVATE);
        return sp.getString("approov-secstring-" + key, null);
    }

    @Override
    public void logError(String msg) {
        Log.e("Approov", msg);
    }

    @Override
    public void setDst(String response) {
        final String secName = "approov-prefs-" + this.configName;
        SharedPreferences sp = this.context.getSharedPreferences(secName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // apply writes to disk asynchronously; reads in this process see the new value at once,
        // but the write may still be pending when the call returns.
        editor.putString("approov-dst", response);
        editor.apply();
    }

    @Override
    public void setDynamicConfig(String config) {
        final String secName = "approov-prefs-" + this.configName;
        SharedPreferences sp = this.context.getSharedPreferences(secName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("approov-dynamic-config", config);
        editor.apply();
    }

    @Override
    public void setResumption(String resumption) {
        final String secName = "approov-prefs-" + this.configName;
        SharedPreferences sp = this.context.getSharedPreferences(secName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("approov-resumption", resumption);
        editor.apply();
    }

    @Override
    public void logInfo(long lastRTT) {
        final String appName = getPackageName();
        final String sdkVersion = getSdkVersion();
        final String deviceID = getDeviceId();
        // Logs configName, package, SDK version with the last round-trip time in brackets, and the
        // current device ID, all comma-separated.
        Log.i("Approov", configName + ", " + appName + ", " + sdkVersion + "(" + lastRTT + ")" + ", " + deviceID);
    }

    @Override
    public Object getSystemService(String name) {
        return this.context.getSystemService(name);
    }

    @Override
    public void putSecString(String key, String value) {
        final String secName = "approov-prefs-" + this.configName;
        SharedPreferences sp = this.context.getSharedPreferences(secName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // value must be non-null; an empty string deletes the entry, so getSecString then returns
        // null rather than an empty string.
        if (value.isEmpty()) {
            // An empty value removes the entry
            editor.remove("approov-secstring-" + key);
        }
        else {
            editor.putString("approov-secstring-" + key, value);
        }
        editor.apply();
    }

    @Override
    public void init(String configName, String initialConfig, byte[] bundleHash) {
        // configName is stored before any reinit so later preference reads use it. An
        // initialConfig without the reinit: prefix leaves deviceIdBytes untouched.
        this.configName = configName;
        // Process configuration
        if ((initialConfig != null) && initialConfig.startsWith("reinit:")) {
            // substring(7) drops the seven characters of the prefix, so reinit:S:D passes S:D on
            // to reinit.
            reinit(initialConfig.substring(7), bundleHash);
        }
    }

    @Override
    public void reinit(String initialConfig, byte[] bundleHash) {
        // Use only when device ID change is enabled by Approov, use with extended SDK configuration string
        try {
            // A null bundleHash means there is no expected hash to check a secret against, so the
            // device ID cannot be changed.
            if (bundleHash == null) {
                throw new IllegalStateException("Device ID change not supported (needs to be enabled by Approov and an extended SDK configuration used)");
            }
            // Secret
            int sep = initialConfig.lastIndexOf(':');
            // Splits at the last colon: everything before it is the secret and everything after is
            // the device ID, so the secret may itself contain colons.
            String sSecret = initialConfig.substring(0, sep);
            // Decoding fails when toBytes returns null, which is reported together with the
            // rejected text.
            byte[] secret = BitmapManager.toBytes(sSecret);
            if (secret == null) {
                throw new IllegalArgumentException("Secret invalid: " + sSecret);
            }
            // Device ID
            String sDeviceID = initialConfig.substring(sep + 1);
            byte[] deviceID = BitmapManager.toBytes(sDeviceID);
            // The device ID must decode to exactly 16 bytes, the same length getDeviceId derives
            // from its hash.
            if ((deviceID == null) || (deviceID.length != 16)) {
                throw new IllegalArgumentException("DeviceID invalid: " + sDeviceID);
            }
            // Hash secret and check against bundle provided value
            MessageDigest messageDigest;
            try {
                messageDigest = MessageDigest.getInstance("SHA-256");
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalArgumentException("Cannot hash secret: " + e.toString());
            }
            messageDigest.update(secret);
            final byte[] calcBundleHash = messageDigest.digest();
            // The SHA-256 digest of the decoded secret must equal bundleHash byte for byte, so a
            // bundleHash of any length other than 32 never matches.
            if (!Arrays.equals(calcBundleHash, bundleHash)) {
                throw new IllegalArgumentException("Secret hash incorrect");
            }
            // Store device ID
            this.deviceIdBytes.set(deviceID);
        } catch (Throwable e) {
            // Clear any frozen device ID on failure
            this.deviceIdBytes.set(null);
            // Every failure, including the argument errors above, clears deviceIdBytes before
            // rethrowing, so a failed reinit also discards a previously frozen ID and getDeviceId
            // falls back to hashing.
            throw e;
        }
    }

    @Override
    public void setConnectivityListening(boolean enable) {
        // Repeated calls with the same flag do nothing, because the receiver field is checked
        // first.
        if (enable && (this.connectivityReceiver == null)) {
            // Enable listening
            this.connectivityReceiver = new ConnectivityReceiver();
            // The receiver is registered on the application context, so it lives until disabled
            // here rather than ending with any activity.
            this.context.registerReceiver(this.connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        } else if (!enable && (this.connectivityReceiver != null)) {
            // Disable listening
            this.context.unregisterReceiver(this.connectivityReceiver);
            // Dropping the receiver also drops any unconsumed change; a later enable starts with a
            // new receiver whose flag is false.
            this.connectivityReceiver = null;
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    public PlatformAndroid(StatusLogger eventLogger, Context context, String configName, String initialConfig, byte[] bundleHash) {
        if (context == null) {
            throw new IllegalArgumentException("App context cannot be null");
        }
        // The application context is kept instead of the one passed in; application stays null if
        // that context is not an Application.
        Context appContext = context.getApplicationContext();
        this.eventLogger = eventLogger;
        this.context = appContext;
        this.application = (appContext instanceof Application) ? ((Application)appContext) : null;
        this.deviceIdBytes = new AtomicReference<>();
        // nextInt(0x7ffffffe) yields 0 to 0x7ffffffd, and adding 1 shifts the result to 1 to
        // 0x7ffffffe, so it is never zero or negative.
        this.randomId = new Random().nextInt(0x7ffffffe) + 1; // Range: [1, 0x7ffffffe]
        this.connectivityReceiver = null;
        // Init values
        init(configName, initialConfig, bundleHash);
    }

    // Returns the device ID set by an extended SDK configuration, else a hash of the Android ID and package name
    @Override
    public String getDeviceId() {
        // Check if frozen by extended SDK configuration
        byte[] deviceID = this.deviceIdBytes.get();
        if (deviceID != null) {
            // A frozen ID is returned as Base64 of its 16 bytes without line breaks, which is 24
            // characters including padding.
            return new String(Base64.encode(deviceID, Base64.NO_WRAP));
        }
        MessageDigest sha256;
        try {
            sha256 = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            this.eventLogger.record(1027, e.toString());
            // Returns ? when no SHA-256 implementation can be obtained, after recording the
            // exception text.
            return "?";
        }
        // The Android ID and the package name are hashed together, so one device yields a
        // different ID for each app.
        sha256.update(Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID).getBytes());
        sha256.update(this.context.getPackageName().getBytes());
        final byte[] sha256Bytes = sha256.digest();
        // Only the first 16 of the 32 digest bytes are kept, matching the length reinit demands of
        // a frozen ID.
        final byte[] bytes = new byte[128 / 8];
        for (int i = 0 ; i < bytes.length ; i++) {
            bytes[i] = sha256Bytes[i];
        }
        final byte[] base64Bytes = Base64.encode(bytes, Base64.NO_WRAP);
        return new String(base64Bytes);
    }

    @Override
    public String getDeviceInfo() {
        return "Android " + Build.VERSION.RELEASE + ", " + Build.MODEL + ", " + Build.BRAND + ", " + Build.DEVICE + ", " + Locale.getDefault().getLanguage();
    }

    @Override
    public String getDst() {
        final String secName = "approov-prefs-" + this.configName;
        SharedPreferences sp = this.context.getSharedPreferences(secName, Context.MODE_PRIVATE);
        String dst = sp.getString("approov-dst", null);
        // setDst writes only to the named file, so the unnamed file is read here but never written
        // by this class.
        if (dst == null) {
            // Falls back to the preferences without the config name (failing which dst stays null)
            sp = this.context.getSharedPreferences("approov-prefs", Context.MODE_PRIVATE);
            dst = sp.getString("approov-dst", null);
        }
        return dst;
    }

    @Override
    public String getDynamicConfig() {
        final String secName = "approov-prefs-" + this.configName;
        SharedPreferences sp = this.context.getSharedPreferences(secName, Context.MODE_PRIVATE);
        return sp.getString("approov-dynamic-config", null);
    }

    @Override
    public int getRandomId() {
        return this.randomId;
    }

    @Override
    public String getResumption() {
        final String secName = "approov-prefs-" + this.configName;
        SharedPreferences sp = this.context.getSharedPreferences(secName, Context.MODE_PRIVATE);
        return sp.getString("approov-resumption", null);
    }

    @Override
    public String getSdkVersion() {
        return "3.5.0";
    }

    @Override
    public boolean isNetworkChanged() {
        // Returns false when not listening; otherwise it reports and lowers the receiver's flag,
        // so each change is reported once.
        return (this.connectivityReceiver != null) && this.connectivityReceiver.consumeNetworkChange();
    }

    @Override
    public boolean hasNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            // Each outcome records its own event before returning, and only a connected active
            // network returns true.
            this.eventLogger.record(1058);
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            this.eventLogger.record(1059);
            return false;
        }
        if (networkInfo.isConnected()) {
            // The subtype name of the connected network is recorded with the event.
            this.eventLogger.record(1060, networkInfo.getSubtypeName());
            return true;
        }
        
        this.eventLogger.record(1061);
        return false;
    }

    @Override
    public void clearDst() {
        final String secName = "approov-prefs-" + this.configName;
        SharedPreferences sp = this.context.getSharedPreferences(secName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        final String dst = sp.getString("approov-dst", null);
        // The key is removed only if present, and commit writes synchronously, unlike the apply
        // used by the setters. Only the named file is cleared, so getDst can still return a value
        // from the unnamed fallback file afterwards.
        if (dst != null) {
            editor.remove("approov-dst");
            editor.commit();
        }
    }

    @Override
    public void clearResumption() {
        final String secName = "approov-prefs-" + this.configName;
        SharedPreferences sp = this.context.getSharedPreferences(secName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        final String dst = sp.getString("approov-resumption", null);
        // Same pattern as clearDst: the resumption entry is removed only when present, and the
        // removal is committed synchronously.
        if (dst != null) {
            editor.remove("approov-resumption");
            editor.commit();
        }
    }
}
