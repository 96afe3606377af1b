/*
 * Reads an installed package's version code through PackageManager and uses it to gate the DKF
 * package, but only on vivo devices. Any lookup failure returns 0, and every other maker passes
 * the gate.
 */
package com.torvatec.cn.evreza

import android.content.Context
import android.content.pm.PackageManager
import com.torvatec.cn.evreza.utils.Loggers

fun getDkfVersionCode(context: Context, packageName: String): Long {
    return try {
        val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
        // longVersionCode combines the major and minor version codes into one Long.
        val versionCode = packageInfo.longVersionCode
        Loggers.smartAccessLogger.debug("getDKFVersionCode packageName: $packageName, versionCode: $versionCode")
        versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        Loggers.smartAccessLogger.error("call getDKFVersionCode error: $e")
        0
    } catch (e: Throwable) {
        Loggers.smartAccessLogger.error("call getDKFVersionCode error: $e")
        0
    }
}

fun isDkfUpToDate(context: Context): Boolean {
    return if (isVivo()) {
        val versionCode = getDkfVersionCode(context, DKF.VIVO.packageName)
        // A missing package returns 0, and 0 passes only if the threshold is 0 or lower.
        versionCode >= DKF.VIVO.dkfVersionCode
    } else {
        true
    }
}
