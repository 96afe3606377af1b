/*
 * Stateless helpers for environment checks and Parcelable copying. isEvreZaAvailable requires the
 * DKF service action to resolve in one package and a second service action to resolve in another,
 * plus a version check on the second. The other checks read network, NFC or package state.
 */
package evreza.client;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.nfc.NfcAdapter;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Method;

/**
 * 一些需要的工具类收集处
 */
public abstract class DkfUtils {

    /**
     * Copies through a temporary Parcel in four steps: write, rewind, rebuild with the creator,
     * recycle. A null source returns null without touching a Parcel.
     */
    public static Parcelable copyParcelable(Parcelable source, Parcelable.Creator creator) {
        if (source == null) {
            return null;
        }

        Parcel localParcel = Parcel.obtain();
        source.writeToParcel(localParcel, 0);
        // Without rewinding to 0, createFromParcel would begin reading after the written data.
        localParcel.setDataPosition(0);

        Parcelable that = (Parcelable) creator.createFromParcel(localParcel);
        localParcel.recycle();

        return that;
    }

    public static boolean isEvreZaAvailable(Context context) {
        boolean isTsmAvailable = isServiceResolvable(context,
                "com.miui.tsmclient.digitalkey.ccc.api.action.DKF_SERVICE",
                "com.miui.tsmclient");
        boolean isEvreZaExist = isServiceResolvable(context,
                "org.solrafen.android.evreza.action.service",
                "com.xiaomi.digitalkey");
        boolean isEvreZaValid = isVersionAtLeast(context,
                "com.xiaomi.digitalkey",
                0);
        return isTsmAvailable && isEvreZaExist && isEvreZaValid;
    }

    public static boolean hasInternet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);

        // Without capabilities the result is false; a network counts only once the system has
        // validated it.
        if (capabilities != null) {
            return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        }
        return false;
    }

    public static boolean isNfcEnabled(Context context) {
        boolean enabled = false;
        // getDefaultAdapter returns null on devices without NFC; the NullPointerException that
        // follows is caught below and the result stays false.
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        try {
            // 通过反射读取NFC适配器状态
            Method getAdapterState = adapter.getClass().getDeclaredMethod("getAdapterState");
            getAdapterState.setAccessible(true);
            int state = (Integer) getAdapterState.invoke(adapter);
            if (state == NfcAdapter.STATE_ON) {
                enabled = true;
            }
        } catch (Exception e) {
            DkfLog.error("DKFUtils", "NfcAdapter getAdapterState, " + e);
        }
        return enabled;
    }

    public static boolean isServiceResolvable(Context context, String action, String packageName) {
        Intent intent = new Intent(action);
        intent.setPackage(packageName);
        // resolveService returns null when no service in that package handles the action.
        ResolveInfo resolveInfo = context.getPackageManager().resolveService(intent, 0);
        return resolveInfo != null;
    }

    public static boolean isVersionAtLeast(Context context, String packageName, Integer requestVersion) {
        int currentVersion = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            // The long version code is narrowed to int before the comparison.
            currentVersion = (int) packageInfo.getLongVersionCode();
        } catch (Exception e) {
            DkfLog.error("DKFUtils", "getTsmVersionCode:0, " + e);
            // A missing package or any other failure counts as version 0, so a request of 1220
            // fails while a request of 0 passes.
            currentVersion = 0;
        }
        return currentVersion >= requestVersion;
    }
}
