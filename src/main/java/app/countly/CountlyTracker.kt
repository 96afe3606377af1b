/*
 * Implements CountlyAnalytics by writing each event to the debug log under the tag CountlyTracker.
 * Only brandManager is read, once per event; ending a session writes one fixed line.
 */
package app.countly

import android.content.Context
import android.util.Log
import authstorage.SettingsPreferenceStorage
import com.torvatec.native_extension_flutter_plugin.src.manager.BrandSelection
import com.torvatec.native_extension_flutter_plugin.src.manager.EnvironmentProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.RegionCapabilities

/**
 * The widgets' analytics tracker. No analytics backend is bundled with this build, so events are
 * only written to the log.
 */
class CountlyTracker(
    private val context: Context,
    private val environmentManager: EnvironmentProvider,
    private val brandManager: BrandSelection,
    private val regionManager: RegionCapabilities,
    private val settingsPreferenceStorage: SettingsPreferenceStorage,
) : CountlyAnalytics {

    override fun recordEvent(event: String, segment: String) {
        // The brand name is fetched at each call, so after a brand switch the next event already
        // carries the new brand.
        Log.d("CountlyTracker", "event: $event, segment: $segment, brand: ${brandManager.getBrandName()}")
    }

    override fun endSession(accessToken: String, refreshToken: String) {
        // Neither token appears in the log, and nothing else happens when a session ends.
        Log.d("CountlyTracker", "session ended")
    }
}
