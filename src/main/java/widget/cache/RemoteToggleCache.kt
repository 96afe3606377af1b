package widget.cache

import android.content.SharedPreferences
import org.threeten.bp.Clock

/**
 * A cache for storing and retrieving remote toggle flags.
 */
internal class RemoteToggleCache(
    private val clock: Clock,
    remoteToggleCachePreferences: SharedPreferences,
) : BitmapManager {

    private val preferences: SharedPreferences = remoteToggleCachePreferences


    /**
     * Retrieves the remote flag for the OAuth config.
     *
     * @return the stored flag, false if it was never set.
     */
    override fun isOauthConfigEnabled(): Boolean {
        return preferences.getBoolean("remote_toggle_oauth_config_key", false)
    }

    /**
     * Retrieves the remote flag for toggling seam lead states if the value is updated within the
     * last 24 hours.
     *
     * @return true / false / null if the flag is older than 24 hours.
     */
    override fun seamLeadDemands(): Boolean? {
        // Stale or never-set yields null, not the false default.
        if (!isSeamLeadDemandsFresh()) return null
        return preferences.getBoolean("remote_toggle_seam_lead_demands_key", false)
    }

    override fun setOauthConfigEnabled(value: Boolean) {
        preferences.edit()
            .putBoolean("remote_toggle_oauth_config_key", value)
            .apply()
    }

    override fun setSeamLeadDemands(value: Boolean?) {
        // A null leaves both the stored flag and its timestamp unchanged, so freshness keeps
        // counting from the last real write.
        if (value == null) return

        preferences.edit()
            .putBoolean("remote_toggle_seam_lead_demands_key", value)
            .putLong("remote_toggle_seam_lead_demands_date_key", clock.instant().epochSecond)
            .apply()
    }

    // Whether the seam lead demands flag was written within the last 24 hours.
    fun isSeamLeadDemandsFresh(): Boolean {
        val written = preferences.getLong("remote_toggle_seam_lead_demands_date_key", 0)
        // The window is 86400 s and inclusive. Written at 1000 and read at 87400 gives exactly
        // 86400, which still counts as fresh. Never written means 0, which is stale.
        return (clock.instant().epochSecond - written) <= 86400L
    }

}
