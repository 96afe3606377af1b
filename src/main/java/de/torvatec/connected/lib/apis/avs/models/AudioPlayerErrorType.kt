/*
 * Lists the error kinds an audio player event can report, each annotated to serialize under its
 * own name; AudioPlayerEventRequest carries one as errorType.
 */
package de.torvatec.connected.lib.apis.avs.models

import com.google.gson.annotations.SerializedName

enum class AudioPlayerErrorType {
    @SerializedName("MEDIA_ERROR_UNKNOWN")
    MEDIA_ERROR_UNKNOWN,
    
    @SerializedName("MEDIA_ERROR_INVALID_REQUEST")
    MEDIA_ERROR_INVALID_REQUEST,
    
    @SerializedName("MEDIA_ERROR_SERVICE_UNAVAILABLE")
    MEDIA_ERROR_SERVICE_UNAVAILABLE,
    
    @SerializedName("MEDIA_ERROR_INTERNAL_SERVER_ERROR")
    MEDIA_ERROR_INTERNAL_SERVER_ERROR,
    
    @SerializedName("MEDIA_ERROR_INTERNAL_DEVICE_ERROR")
    MEDIA_ERROR_INTERNAL_DEVICE_ERROR
}
