/*
 * Checks isDkfVersionSupported against Robolectric's package manager while Build.MANUFACTURER is
 * swapped by reflection. On vivo the result depends on whether the vivo service package is
 * installed and on its long version code. For another manufacturer the result is true even with no
 * such package.
 */
package com.torvatec.cn.evreza

import android.content.pm.PackageInfo
import android.os.Build
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class DkfVersionTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun installVivoService(versionCode: Long) =
        shadowOf(context.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.vivo.seservice"
            longVersionCode = versionCode
        })

    @Test
    fun vivoNeedsKeyFramework12100OrNewer() {
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "vivo")
        assertFalse(isDkfVersionSupported(context))
        // 12099 is one below 12100 and still fails; installing the same package name again at
        // 12100 makes the check pass.
        installVivoService(12099)
        assertFalse(isDkfVersionSupported(context))
        installVivoService(12100)
        assertTrue(isDkfVersionSupported(context))
        ReflectionHelpers.setStaticField(Build::class.java, "MANUFACTURER", "Xiaomi")
        shadowOf(context.packageManager).removePackage("com.vivo.seservice")
        assertTrue(isDkfVersionSupported(context))
    }
}
