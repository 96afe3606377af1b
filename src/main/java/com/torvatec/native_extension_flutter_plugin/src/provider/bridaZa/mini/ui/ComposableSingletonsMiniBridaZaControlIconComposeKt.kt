/*
 * Holds one shared composable lambda that draws nothing. It is built once in the companion and
 * returned by the instance getter, so callers reuse the same object.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

class `ComposableSingletons$MiniBridaZaControlIconComposeKt` {

    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$MiniBridaZaControlIconComposeKt`()

        /**
         * Declared as a mutable field, so assigning a new lambda here changes what every later
         * getter call returns.
         */
        @JvmField
        var controlIconLambda: (Composer, Int) -> Any? =
            composableLambdaInstance(-2034698251, false) { composer: Composer, changed: Int ->
                // Empty content: only skip the group when nothing changed
                if ((changed and 0xb) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                }
            }
    }

    fun getControlIconLambda(): (Composer, Int) -> Any? {
        return controlIconLambda
    }
}
