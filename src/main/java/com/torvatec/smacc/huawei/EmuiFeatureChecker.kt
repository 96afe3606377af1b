/*
 * Reads device system properties through reflection and combines them into one yes/no check.
 * isHonorWalletEnabled needs an empty EMUI version property and at least one of the two MSC flags
 * away from its enabling value. Any lookup failure yields an empty string, which counts as no EMUI
 * version.
 */
package com.torvatec.smacc.huawei

import android.text.TextUtils
import app.components.LoggerHolder
import org.slf4j.Logger

/**
 * Reads EMUI and MSC system properties to decide whether Honor Wallet is enabled.
 */
object EmuiFeatureChecker {

    private val logger: Logger = LoggerHolder.getLogger()

    // Check MSC functional "msc.dg.img"
    private fun isDgImageEnabled(): Boolean {
        val dgImage = getSystemProperty("msc.dg.img")
        logger.debug("checkDgImageValue dgImage=$dgImage")
        // TextUtils.equals tolerates null; only the exact string "0" counts as enabled.
        return TextUtils.equals(dgImage, "0")
    }

    // Check MSC functional "msc.dg.img.resume"
    private fun isDgImageResumeEnabled(): Boolean {
        val dgImageResume = getSystemProperty("msc.dg.img.resume")
        logger.debug("checkDgImageResumeValue dgImageResume=$dgImageResume")
        // Here the enabling value is "1".
        return TextUtils.equals(dgImageResume, "1")
    }

    private fun getSystemProperty(key: String): String {
        return try {
            val systemProperties = Class.forName("android.os.SystemProperties")
            val method = systemProperties.getDeclaredMethod("get", String::class.java)
            // For a static method, invoke ignores the receiver argument; the result is cast to
            // String.
            method.invoke(systemProperties, key) as String
        } catch (e: Exception) {
            // Returning an empty string makes a failed lookup look like an unset property.
            logger.error( "getSystemProperties Exception$e")
            ""
        }
    }

    fun isHonorWalletEnabled(): Boolean {
        val emuiVersion = getSystemProperty("ro.build.version.emui")
        logger.debug("isHonorWalletEnabled emuiVersion=$emuiVersion")
        // Example: EMUI "", msc.dg.img "0", msc.dg.img.resume "1" gives false; with resume "0" it
        // gives true.
        return emuiVersion.isEmpty() && (!isDgImageEnabled() || !isDgImageResumeEnabled())
    }
}
