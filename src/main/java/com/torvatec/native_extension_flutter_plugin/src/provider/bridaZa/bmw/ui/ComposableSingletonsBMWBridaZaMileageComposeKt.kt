/*
 * Keeps one shared composable lambda in a singleton object, so the same instance is reused rather
 * than rebuilt on each use.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.bmw.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object ComposableSingletonsBMWBridaZaMileageComposeKt {
    // Empty composable content; it only skips when nothing changed.
    val `lambda-1`: Function2<Composer, Int, Any?> = composableLambdaInstance(750692878, false) { composer: Composer, changed: Int ->
        if ((changed and 0xb) == 2 && composer.skipping) {
            // There is no other branch, so the lambda emits no UI either way.
            composer.skipToGroupEnd()
        }
    }

}
