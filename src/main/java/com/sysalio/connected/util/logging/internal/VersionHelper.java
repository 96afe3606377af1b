/*
 * Builds a plain-text header describing the app package and the device, which FileLoggingTree
 * writes at the start of each new log file. The constructor fetches the app's PackageInfo once,
 * with flags for activities, gids, receivers, services, signatures, configurations and
 * permissions. Each private section builder reads that shared PackageInfo, or Build fields, into
 * its own StringBuffer. getEnvironmentInfo joins the sections in a fixed order: app and OS, device
 * build fields, application details with permissions, receivers and services, then install times,
 * gids and signature fingerprints.
 */
package com.sysalio.connected.util.logging.internal;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.pm.Signature;
import android.os.Build;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Collects some information about the app and the device on which the app runs.
 */
public class VersionHelper {

    private static final com.sysalio.connected.util.logging.internal.ConsoleLoggingTree
            LOGGER = new ConsoleLoggingTree();

    private final Context mContext;

    private final PackageInfo mPackageInfo;

    /**
     * Instantiates a new version helper.
     *
     * @param context
     *            the context of the app environment
     * @throws PackageManager.NameNotFoundException
     *             the name not found exception
     * @throws NullPointerException
     *             the null pointer exception
     */
    public VersionHelper(Context context) throws PackageManager.NameNotFoundException, NullPointerException {
        // A null context is rejected up front with a clear message instead of failing inside
        // getApplicationContext.
        if (context == null) {
            throw new NullPointerException("context is null");
        }

        // The application context is kept, while the passed context is used only for the package
        // lookup below.
        mContext = context.getApplicationContext();
        // The package info is loaded once here, and every section builder reads this same
        // snapshot, so a header reflects the package state at construction time.
        mPackageInfo = getPackageInfo(context);
    }

    /**
     * Formats bytes as uppercase two-digit hex joined by colons; for example, {10, -1} gives
     * "0A:FF".
     */
    private String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // Integer.toHexString sign-extends negative bytes, so -1 yields "ffffffff", and small
            // values give one digit, so 10 yields "a".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) {
                h = "0" + h;
            }
            // Keeping the last two digits turns "ffffffff" into "ff", just as the zero pad above
            // turns "a" into "0a".
            if (l > 2) {
                h = h.substring(l - 2, l);
            }
            str.append(h.toUpperCase(Locale.US));
            // No colon is written after the last byte.
            if (i < (arr.length - 1)) {
                str.append(':');
            }
        }
        return str.toString();
    }

    /**
     * Lists broadcast receivers one per line as package.name; a null array counts as empty, and
     * the heading appears only when there is at least one receiver.
     */
    private StringBuffer getActivityInfo() {
        StringBuffer info = new StringBuffer();

        ActivityInfo[] receivers = mPackageInfo.receivers;
        if (receivers == null) {
            receivers = new ActivityInfo[0];
        }

        if (receivers.length > 0) {
            info.append("Receivers: \n");
        }

        for (ActivityInfo receiver : receivers) {
            info.append(" - ");
            info.append(receiver.packageName);
            info.append(".");
            info.append(receiver.name);
            info.append("\n");
        }
        return info;
    }

    private StringBuffer getAppInfos() {
        StringBuffer info = new StringBuffer();

        info.append("App version: ");
        info.append(mPackageInfo.versionName);
        info.append(" / ");
        info.append(mPackageInfo.versionCode);
        info.append("\n");
        info.append("VersionName: ");
        // The VersionName and VersioCode lines print fixed literals, independent of the installed
        // package's values printed on the line above.
        info.append("5.5.2");
        info.append("\n");
        info.append("VersioCode: ");
        info.append(1509L);
        info.append("\n");
        info.append("App package: ");
        info.append(mPackageInfo.packageName);
        info.append("\n");

        info.append("Device: ");
        info.append(Build.MANUFACTURER);
        info.append(" ");
        info.append(Build.MODEL);
        info.append("\n");

        info.append("Android version: ");
        info.append(Build.VERSION.RELEASE);
        info.append(" / ");
        info.append("API ");
        info.append(Build.VERSION.SDK_INT);
        info.append(" / ");
        info.append(Build.VERSION.CODENAME);

        info.append(" / ");
        info.append(Build.VERSION.INCREMENTAL);
        info.append("\n");

        return info;
    }

    private StringBuffer getAppInstallInfo() {
        StringBuffer info = new StringBuffer();

        // The pattern gives day.month.year hours:minutes:seconds, then the numeric offset and the
        // full zone name, in the default locale and time zone; one formatter serves all three
        // timestamps below.
        DateFormat formatter = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss Z zzzz");

        info.append("First installed: ");
        info.append(formatter.format(new Date(mPackageInfo.firstInstallTime)));
        info.append(" (");
        // The raw epoch milliseconds follow in parentheses, so the exact value stays available
        // next to the formatted one.
        info.append(mPackageInfo.firstInstallTime);
        info.append(")");
        info.append("\n");

        info.append("Updated: ");
        info.append(formatter.format(new Date(mPackageInfo.lastUpdateTime)));
        info.append(" (");
        info.append(mPackageInfo.lastUpdateTime);
        info.append(")");
        info.append("\n");

        // Without group ids, the whole GIDs section is left out.
        if (mPackageInfo.gids != null) {
            info.append("GIDs: \n");

            for (int gid : mPackageInfo.gids) {
                info.append(" - ");
                info.append(gid);
                info.append("\n");
            }
        }

        // Each signature becomes one SHA-1 fingerprint line; a null array leaves the section out.
        if (mPackageInfo.signatures != null) {
            info.append("Signatures: \n");

            for (Signature signature : mPackageInfo.signatures) {
                info.append(" - ");
                info.append(getCertificateSHA1Fingerprint(signature));
                info.append("\n");
            }
        }
        // A closing separator and the generation time end the header, followed by a blank line
        // before the first log entry.
        info.append("=================================\n");

        info.append("Generate header at: ");
        info.append(formatter.format(new Date()));
        info.append("\n=================================\n\n");

        return info;
    }

    /**
     * Parses the signature bytes as an X.509 certificate and hashes its encoded form with SHA-1.
     * Each failure returns an "ERROR: ..." text instead of throwing, so one bad signature does not
     * stop the header from being built.
     */
    private String getCertificateSHA1Fingerprint(Signature signature) {

        byte[] cert = signature.toByteArray();
        InputStream input = new ByteArrayInputStream(cert);
        CertificateFactory cf;
        try {
            cf = CertificateFactory.getInstance("X509");
        } catch (CertificateException e) {
            return String.format("ERROR: CertificateException #1 %s", e);
        }
        X509Certificate c;
        try {
            c = (X509Certificate) cf.generateCertificate(input);
        } catch (CertificateException e) {
            return String.format("ERROR: CertificateException #2 %s", e);
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA1");
            // The digest covers the whole encoded certificate, not only its key.
            byte[] publicKey = md.digest(c.getEncoded());
            StringBuilder result = new StringBuilder();
            // use custom method
            result.append(byte2HexFormatted(publicKey));
            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.format("ERROR: NoSuchAlgorithmException %s", e);
        } catch (CertificateEncodingException e) {
            return String.format("ERROR: CertificateEncodingException %s", e);
        }
    }

    /**
     * Writes one label-and-value line per Build field, in a fixed order, under its own banner.
     */
    private StringBuffer getDeviceAndBuildMessages() {
        StringBuffer info = new StringBuffer();

        info.append("========== DEVICE / BUILD MESSAGE ==========\n");

        info.append("Board: ");
        info.append(Build.BOARD);
        info.append("\n");

        info.append("Bootloader: ");
        info.append(Build.BOOTLOADER);
        info.append("\n");

        info.append("Brand: ");
        info.append(Build.BRAND);
        info.append("\n");

        info.append("CPU ABI: ");
        info.append(Build.CPU_ABI);
        info.append("\n");

        info.append("CPU ABI2: ");
        info.append(Build.CPU_ABI2);
        info.append("\n");

        info.append("Device ");
        info.append(Build.DEVICE);
        info.append("\n");

        info.append("Display ");
        info.append(Build.DISPLAY);
        info.append("\n");

        info.append("Fingerprint ");
        info.append(Build.FINGERPRINT);
        info.append("\n");

        info.append("Hardware ");
        info.append(Build.HARDWARE);
        info.append("\n");

        info.append("Host ");
        info.append(Build.HOST);
        info.append("\n");

        info.append("Id ");
        info.append(Build.ID);
        info.append("\n");

        info.append("Product ");
        info.append(Build.PRODUCT);
        info.append("\n");

        info.append("Radio ");
        info.append(Build.getRadioVersion());
        info.append("\n");

        info.append("Serial ");
        info.append(Build.SERIAL);
        info.append("\n");

        info.append("Tags ");
        info.append(Build.TAGS);
        info.append("\n");

        info.append("Time ");
        info.append(Build.TIME);
        info.append("\n");

        info.append("Type ");
        info.append(Build.TYPE);
        info.append("\n");

        info.append("User ");
        info.append(Build.USER);
        info.append("\n");

        return info;
    }


    /**
     * Returns null when the context has no PackageManager; a NameNotFoundException from the lookup
     * propagates to the constructor's caller.
     */
    private PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        return (packageManager != null) ? packageManager.getPackageInfo(
                context.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_GIDS
                | PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES
                | PackageManager.GET_SIGNATURES
                | PackageManager.GET_CONFIGURATIONS
                | PackageManager.GET_PERMISSIONS) : null;
    }

    /**
     * Unlike the receiver and service sections, this heading is always written, even when the app
     * requests no permissions.
     */
    private StringBuffer getPermissionInfo() {
        StringBuffer info = new StringBuffer();

        info.append("Requested permissions: \n");
        String[] permissions = mPackageInfo.requestedPermissions;
        if (permissions == null) {
            permissions = new String[0];
        }

        for (String permission : permissions) {
            info.append(" - ");
            info.append(permission);
            info.append("\n");
        }
        return info;
    }

    /**
     * A service with no required permission prints "permission: null", because StringBuffer
     * appends a null String as that text.
     */
    private StringBuffer getServiceInfo() {
        StringBuffer info = new StringBuffer();

        ServiceInfo[] services = mPackageInfo.services;
        if (services == null) {
            services = new ServiceInfo[0];
        }

        if (services.length > 0) {
            info.append("Services: \n");
        }

        for (ServiceInfo service : services) {
            info.append(" - ");
            info.append(service.packageName);
            info.append(".");
            info.append(service.name);
            info.append(", permission: ");
            info.append(service.permission);
            info.append("\n");
        }

        return info;
    }

    /**
     * The environment represents a String which contains the header information appended at the top of each new log
     * file.
     *
     * @return the environment info
     */
    public String getEnvironmentInfo() {

        // The section order is fixed, and the banner lines mark the boundaries between app,
        // device, application and other details.
        StringBuffer info = new StringBuffer();

        info.append(getAppInfos());
        info.append(getDeviceAndBuildMessages());
        info.append("========== APPLICATION MESSAGE ===========\n");
        info.append("Shared user id: ");
        info.append(mPackageInfo.sharedUserId);
        info.append(" / ");
        info.append(mPackageInfo.sharedUserLabel);
        info.append("\n");
        info.append(getPermissionInfo());
        info.append(getActivityInfo());
        info.append(getServiceInfo());
        info.append("========== OTHER MESSAGE ==========\n");
        info.append(getAppInstallInfo());

        return info.toString();
    }
}
