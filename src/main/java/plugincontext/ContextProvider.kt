package plugincontext

import android.content.Context

/**
 * Gives the Android context that the agent starts with.
 */
interface ContextProvider {
    val context: Context
}
