/*
 * Retrofit interface that fetches the error-audio zip as a raw, unparsed response body.
 */
package de.torvatec.connected.lib.apis.avs

import okhttp3.ResponseBody

import retrofit2.http.GET

import io.reactivex.rxjava3.core.Single

interface IAvsPrerecordedAudioApi {

    @GET("/eadrax-avss/prerecordedaudio/alexa_error_all.zip")
    fun getZipFile(): Single<ResponseBody>
}
