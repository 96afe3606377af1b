/*
 * Decides whether the installed key package is new enough. On vivo devices isDkfVersionSupported
 * reads that package's version code and requires at least DKF.VIVO's minimum. On any other
 * manufacturer it returns true.
 */
package com.torvatec.cn.evreza

import android.content.Context
import android.content.pm.PackageManager
import com.torvatec.cn.evreza.utils.Loggers

/**
 * Returns 0 when the package is missing or the lookup throws anything else, so it fails any
 * positive minimum.
 */
fun getDkfVersionCode(context: Context, packageName: String): Long {
    return try {
        val packageInfo = context.packageManager.getPackageInfo(packageName, 0)
        // longVersionCode needs API 28 or later.
        val versionCode = packageInfo.longVersionCode
        Loggers.instance
            .debug("getDKFVersionCode packageName: $packageName, versionCode: $versionCode")
        versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        Loggers.instance.error("call getDKFVersionCode error: $e")
        0L
    } catch (e: Throwable) {
        Loggers.instance.error("call getDKFVersionCode error: $e")
        0L
    }
}

fun isDkfVersionSupported(context: Context): Boolean {
    if (isVivo()) {
        val dkfVersion = getDkfVersionCode(context, DKF.VIVO.packageName)
        return dkfVersion >= DKF.VIVO.dkfVersionCode
    }

    return true
}
