package de.torvatec.connected.lib.apis.avs

import de.torvatec.connected.lib.apis.avs.annotations.CallTimeout
import de.torvatec.connected.lib.apis.avs.annotations.TreatNullAsEmptyObjectResponse
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerDirectiveContainer
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerEventRequest
import de.torvatec.connected.lib.apis.avs.models.AvsSettings
import de.torvatec.connected.lib.apis.avs.models.PlaybackControllerRequest

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import io.reactivex.rxjava3.core.Single

/**
 * Paths start with "/", so Retrofit resolves them against the base URL's host and drops any base
 * path. Event posts time out after 30 s.
 */
interface IAvsApi {

    /**
     * Forwards a playbackController event to the AVS API.
     */
    @CallTimeout(seconds = 30L)
    @POST("/api/gateway/avsclient/v1/avsevents/playbackcontroller")
    @TreatNullAsEmptyObjectResponse
    fun forwardPlaybackControllerEvent(@Body request: PlaybackControllerRequest): Single<AudioPlayerDirectiveContainer>

    /**
     * Forwards an audioPlayer event to the AVS API.
     */
    @CallTimeout(seconds = 30L)
    @POST("/api/gateway/avsclient/v1/avsevents/audioplayer")
    @TreatNullAsEmptyObjectResponse
    fun forwardAudioPlayerEvent(@Body request: AudioPlayerEventRequest): Single<AudioPlayerDirectiveContainer>

    /**
     * Reads get 60 s, twice the timeout used for event forwarding.
     */
    @CallTimeout(seconds = 60L)
    @GET("/api/gateway/avsclient/v1/settings")
    fun fetchSettings(): Single<AvsSettings>

    /**
     * Fetches a directive stored by payload id, which is sent as the payloadId query parameter.
     */
    @CallTimeout(seconds = 60L)
    @GET("/api/gateway/avsclient/v1/payloadstorage")
    fun fetchDirectiveForPayloadId(@Query("payloadId") payloadId: String): Single<AudioPlayerDirectiveContainer>

}
