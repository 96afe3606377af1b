/*
 * Opens a URI in a Custom Tab through one shared a_2 instance. Calls can come from the static
 * launch entry point or from DefaultCustomTabsLauncher instances, each of which holds its own
 * package list.
 */
package customtabs

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import com.ixsavel.android.customtabs.launcher.internal.CustomTabsPackage
import com.ixsavel.android.customtabs.launcher.internal.a_2

object CustomTabsLauncherFactory {

    private val defaultLauncher = a_2()

    /**
     * JvmStatic lets Java code call launch directly on the class rather than through INSTANCE.
     */
    @JvmStatic
    fun launch(
        context: Context,
        customTabsIntent: CustomTabsIntent,
        uri: Uri,
        listener: CustomTabsLauncher?,
    ) {
        defaultLauncher.a(context, customTabsIntent, uri, CustomTabsPackage.a.a(), listener)
    }

    class DefaultCustomTabsLauncher(
        private val packages: List<String>,
    ) : CustomTabsLauncher {
        constructor(context: Context) : this(CustomTabsPackage.a.b(context))

        override fun launch(
            context: Context,
            uri: Uri,
            customTabsIntent: CustomTabsIntent,
        ) {
            // With an empty package list, the URI opens directly through
            // CustomTabsIntent.launchUrl. Otherwise the list goes to the shared a_2 with no
            // listener.
            if (packages.isEmpty()) {
                customTabsIntent.launchUrl(context, uri)
            } else {
                defaultLauncher.a(context, customTabsIntent, uri, packages, null)
            }
        }
    }
}
