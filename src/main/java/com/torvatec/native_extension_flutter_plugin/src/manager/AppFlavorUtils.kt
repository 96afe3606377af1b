/*
 * Checks whether the app's package name equals the example app's.
 */
package com.torvatec.native_extension_flutter_plugin.src.manager

import android.content.Context

fun Context.isExampleApp(): Boolean =
    applicationInfo.packageName == "com.torvatec.native_extension_flutter_plugin_example"
