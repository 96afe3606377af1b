/*
 * Gson-mapped audio provider: a name plus a logo holding a list of image sources.
 */
package de.torvatec.connected.lib.apis.avs.models

import com.google.gson.annotations.SerializedName

data class AudioProvider(
    @SerializedName("name")
    val name: String?,
    @SerializedName("logo")
    val logo: ProviderLogo?
) {
    data class ProviderLogo(
        @SerializedName("sources")
        val sources: List<Source>?
    )
    /**
     * Both URLs are nullable, so a source may offer only one variant.
     */
    data class Source(
        @SerializedName("url")
        val url: String?,
        @SerializedName("darkBackgroundUrl")
        val darkBackgroundUrl: String?
    )
}
