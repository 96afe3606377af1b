/*
 * Stores two remote toggles in SharedPreferences: an OAuth config flag with no expiry that
 * defaults to false, and a seam-lead-demands flag stamped with its save time that reads as null
 * once older than a day.
 */
package app.widget.errorcache

import android.content.SharedPreferences
import org.threeten.bp.Clock

class RemoteToggleCache(
    private val clock: Clock,
    private val preferences: SharedPreferences,
) : RemoteToggleDataCache {

    override fun setOauthConfigEnabled(enabled: Boolean) {
        preferences.edit().putBoolean("remote_toggle_oauth_config_key", enabled).apply()
    }

    override fun isOauthConfigEnabled(): Boolean {
        return preferences.getBoolean("remote_toggle_oauth_config_key", false)
    }

    /**
     * Null leaves both value and timestamp untouched, so an earlier value keeps aging toward
     * expiry.
     */
    override fun setSeamLeadDemandsEnabled(enabled: Boolean?) {
        if (enabled != null) {
            preferences.edit()
                .putBoolean("remote_toggle_seam_lead_demands_key", enabled)
                .putLong("remote_toggle_seam_lead_demands_date_key", clock.instant().epochSecond)
                .apply()
        }
    }

    override fun isSeamLeadDemandsEnabled(): Boolean? {
        return if (isSeamLeadDemandsFresh()) {
            preferences.getBoolean("remote_toggle_seam_lead_demands_key", false)
        } else {
            null
        }
    }

    /**
     * Example: saved at 1000 and read at 87400 gives 86400, still fresh; at 87401 it is stale.
     * Never saved means epoch 0, so the gap is the whole current epoch and the flag reads null.
     */
    private fun isSeamLeadDemandsFresh(): Boolean {
        val epoch = preferences.getLong("remote_toggle_seam_lead_demands_date_key", 0L)

        // the cached value is valid for one day (in seconds)
        return clock.instant().epochSecond - epoch <=
                86400L
    }
}
