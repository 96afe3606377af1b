package com.ixsavel.android.customtabs.launcher.internal

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import fallback.CustomTabsFallback

/**
 * [CustomTabsLauncher] launches the URL and decides whether to use Custom Tabs or Web browser.
 *
 * It will launch [customTabsIntent] with the given [uri] if it is available, or [fallback] if not.
 */
internal class CustomTabsLauncher {

    fun launch(
        context: Context,
        customTabsIntent: CustomTabsIntent,
        uri: Uri,
        expectCustomTabsPackages: List<String>,
        fallback: CustomTabsFallback?
    ) {
        // getPackageName returns null when none of expectCustomTabsPackages, nor any other Custom
        // Tabs provider it checks, is available.
        val packageName = CustomTabsClient.getPackageName(context, expectCustomTabsPackages)

        // The fallback runs only when no provider is found; with no fallback given, the launch
        // still goes ahead with a null package.
        if (packageName == null && fallback != null) {
            fallback.openUri(context, uri, customTabsIntent)
            return
        }

        // A null package clears the restriction, so the system picks any app that can open the
        // URI.
        customTabsIntent.intent.setPackage(packageName)
        customTabsIntent.launchUrl(context, uri)
    }
}
