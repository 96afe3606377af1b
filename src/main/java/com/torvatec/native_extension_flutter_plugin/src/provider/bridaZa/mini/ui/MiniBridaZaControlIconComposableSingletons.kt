/*
 * Holds one shared composable lambda whose empty body emits no UI.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.ui

import androidx.compose.runtime.Composable

object MiniBridaZaControlIconComposableSingletons {
    val lambda: @Composable () -> Unit = {}

}
