/*
 * Keeps one empty composable lambda in a companion field, created when the companion initialises,
 * and exposes it through an instance getter. The INSTANCE field gives a ready object for calling
 * that getter.
 */
package com.torvatec.native_extension_flutter_plugin.src.provider.bridaZa.mini.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

// ─────────────────────────────────────────────────────────────────────────────
// Composable lambda holders
// ─────────────────────────────────────────────────────────────────────────────

class `ComposableSingletons$MiniBridaZaMileageComposeKt` {

    companion object {
        @JvmField
        val INSTANCE = `ComposableSingletons$MiniBridaZaMileageComposeKt`()

        @JvmField
        var mileageLambda: (Composer, Int) -> Any? =
            composableLambdaInstance(991271813, false) { composer: Composer, changed: Int ->
                // Empty content: only skip the group when nothing changed
                if ((changed and 0xb) == 2 && composer.skipping) {
                    // When the mask test fails, the block simply returns, so composing this lambda
                    // still produces no UI.
                    composer.skipToGroupEnd()
                }
            }
    }

    public fun getMileageLambda(): (Composer, Int) -> Any? {
        return mileageLambda
    }

}
