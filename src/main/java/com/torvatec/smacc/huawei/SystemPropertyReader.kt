/*
 * Reads Android system properties by reflection and turns them into yes/no flags. Every check
 * reads its property again on each call, with nothing cached, and a failed read counts as an empty
 * value.
 */
package com.torvatec.smacc.huawei

import android.text.TextUtils
import app.evreza.LoggerProvider

object SystemPropertyReader {
    private val log = LoggerProvider.getLogger()

    fun isDgImageResumeEnabled(): Boolean {
        val dgImageResumeValue = getSystemProperty("msc.dg.img.resume")
        log.debug("checkDgImageResumeValue dgImageResume=$dgImageResumeValue")
        return TextUtils.equals(dgImageResumeValue, "1")
    }

    fun isDgImageDisabled(): Boolean {
        val dgImageValue = getSystemProperty("msc.dg.img")
        log.debug("checkDgImageValue dgImage=$dgImageValue")
        return TextUtils.equals(dgImageValue, "0")
    }

    // Reads a system property through reflection; returns "" on failure.
    private fun getSystemProperty(key: String): String {
        return try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            val get = systemProperties.getDeclaredMethod("get", String::class.java)
            // The lookup method is static, so the receiver passed here is ignored. A null result
            // fails the cast and also falls back to "".
            get.invoke(systemProperties, key) as String
        } catch (e: Exception) {
            log.error("getSystemProperties Exception$e")
            ""
        }
    }

    fun isHonorWalletEnabled(): Boolean {
        val emuiVersion = getSystemProperty("ro.build.version.emui")
        log.debug("isHonorWalletEnabled emuiVersion=$emuiVersion")
        // The flag is true only when this property is empty. Even then, msc.dg.img "0" together
        // with msc.dg.img.resume "1" gives false. Any other pair, such as "0" and "", gives true.
        return if (TextUtils.isEmpty(emuiVersion)) {
            !isDgImageDisabled() || !isDgImageResumeEnabled()
        } else {
            false
        }
    }
}
