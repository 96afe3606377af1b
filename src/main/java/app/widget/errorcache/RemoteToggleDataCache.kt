/*
 * Stores two flags; the second may also be null besides true and false.
 */
package app.widget.errorcache


interface RemoteToggleDataCache {
    fun setOauthConfigEnabled(enabled: Boolean)
    fun isOauthConfigEnabled(): Boolean
    fun setSeamLeadDemandsEnabled(enabled: Boolean?)
    fun isSeamLeadDemandsEnabled(): Boolean?
}
