/*
 * Provides device and package helpers: checking app installation, reading integer app metadata,
 * extracting the OS version, fetching a URL body as text, and deciding whether wallet NFC is on
 * from the secure element flag and a lazily filled cache.
 */
package com.hihonor.baseapi

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Looper
import androidx.annotation.Keep
import com.hihonor.android.os.SystemPropertiesEx
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds the negation of RomDelegate.isHonorWalletEnable() once isWalletNfcOn has queried it; null
 * means not yet queried.
 */
private var walletEnabledCache: Boolean? = null

// Whether the device has an embedded secure element for NFC; false if the property can't be read.
private val hasEse: Boolean = kotlin.runCatching {
    SystemPropertiesEx.getBoolean("ro.config.nfc_hasese", false)
}.getOrDefault(false)

@Keep
fun checkAppInstalled(context: Context, pkgName: String): Boolean {
    // A blank name returns false without querying the package manager; any lookup failure also
    // yields false.
    if (pkgName.isBlank()) {
        return false
    }
    return try {
        context.packageManager.getPackageInfo(
            pkgName,
            0
        )
        DkLog.i("WalletRouterUtil", "AppInstalled")
        true
    } catch (e: Exception) {
        DkLog.e("WalletRouterUtil", "checkAppInstalled : ${e.message}")
        false
    }
}

@Keep
fun getAppMetaDataInt(context: Context, packageName: String, key:String): Int {
    // A failure, such as an unknown package or absent metadata bundle, yields -1; a missing key in
    // an existing bundle yields Bundle's default 0.
    return kotlin.runCatching {
        val appInfo= context.packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
        val bundle= appInfo.metaData
        bundle.getInt(key)
    }.getOrDefault(-1)
}

@Keep
fun getDeviceOsVersion(): String {
    var osVersion = ""
    return try {
        // Takes the last space-separated token and cuts it at the first "(", so "X 1.2.3(C00)"
        // gives "1.2.3".
        osVersion = Build.DISPLAY.split(" ").last().split("(").first()
        osVersion
    } catch (throwable: Throwable) {
        DkLog.e("WalletRouterUtil", "getDeviceOsVersion: ${throwable.message}")
        osVersion
    }
}

@Keep
@Throws(IOException::class)
fun getUrlConnection(url: String): String? {
    var rsp: String? = null
    val connection: URLConnection = URL(url).openConnection()
    connection.connect()
    // Lines are joined without separators; an empty body returns null, and connection or read
    // errors propagate.
    BufferedReader(InputStreamReader(connection.inputStream)).use { bufferedReader ->
        var line = bufferedReader.readLine()
        while (line != null) {
            DkLog.i("WalletRouterUtil", "rsp: $line")
            rsp = (rsp ?: "") + line
            line = bufferedReader.readLine()
        }
    }

    return rsp
}

@Keep
fun isWalletNfcOn(context: Context): Boolean {
    DkLog.i("WalletRouterUtil", "dgWallet Enable:$walletEnabledCache")
    if (!hasEse) {
        return false
    }
    // Cached after the first call, so later setting changes are not seen; negating twice makes the
    // result equal isHonorWalletEnable().
    if (walletEnabledCache == null) {
        walletEnabledCache = !RomDelegate.isHonorWalletEnable()
    }
    return !walletEnabledCache!!
}

// Runs the block on a background coroutine when called from the main thread, otherwise inline.
@Keep
fun <T> runOnSubThread(block: () -> T) {
    if (Looper.myLooper() == Looper.getMainLooper()) {
        // Each main-thread call creates a new, never-cancelled scope, and the block's result is
        // discarded.
        val scope = CoroutineScope(Dispatchers.Default + Job())
        scope.launch {
            block.invoke()
        }
    } else {
        block.invoke()
    }
}

@Keep
const val PACKAGE_WALLET: String = "com.hihonor.wallet"
