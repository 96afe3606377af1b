/*
 * Holds one shared a_2 instance and routes Custom Tabs launches through it, passing either package
 * choices from CustomTabsPackage or a package list given by the caller.
 */
package customtabs.launch

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.ixsavel.android.customtabs.launcher.internal.CustomTabsPackage
import com.ixsavel.android.customtabs.launcher.internal.a_2

object CustomTabsLauncher {

    private val launcher = a_2()

    @JvmStatic
    fun getLauncher(): a_2 = launcher

    @JvmStatic
    fun launch(context: Context, customTabsIntent: CustomTabsIntent, uri: Uri, callback: Launcher?) {
        launcher.a(context, customTabsIntent, uri, CustomTabsPackage.a.a(), callback)
    }

    class PackageAwareLauncher(
        private val packages: List<String>
    ) : Launcher {

        /**
         * This secondary constructor takes its package list from CustomTabsPackage for the given
         * context.
         */
        constructor(context: Context) : this(CustomTabsPackage.a.b(context))

        override fun launch(context: Context, uri: Uri, customTabsIntent: CustomTabsIntent) {
            // With no packages, the intent is opened directly through launchUrl and the shared
            // launcher is not used.
            if (packages.isEmpty()) {
                customTabsIntent.launchUrl(context, uri)
            } else {
                getLauncher().a(context, customTabsIntent, uri, packages, null)
            }
        }
    }

}
