/*
 * Converts between the bridge's flat data classes and the library's audio-player models. The
 * bridge classes mark absent values with empty strings or -1, and these converters turn them into
 * nulls. Incoming directives pass from toAudioPlayerDirectiveContainer through toAvsDirective into
 * toAudioItem and toAudioMetadata, which in turn calls toAvsProvider and toAvsLogo. Outgoing
 * requests become AvsEvent objects, and AvsError becomes an exception chosen by a fixed order of
 * checks.
 */
package com.torvatec.alexaincar.flutterplugin.bridge

import de.torvatec.connected.lib.alexa_in_car.directives.AvsAudioPlayerDirective
import de.torvatec.connected.lib.alexa_in_car.directives.DirectiveBehavior
import de.torvatec.connected.lib.alexa_in_car.directives.DirectiveName
import de.torvatec.connected.lib.apis.avs.models.AudioItem
import de.torvatec.connected.lib.apis.avs.models.AudioMetadata
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerDirectiveContainer
import de.torvatec.connected.lib.apis.avs.models.AudioPlayerEventRequest
import de.torvatec.connected.lib.apis.avs.models.AudioProvider
import de.torvatec.connected.lib.apis.avs.models.PlaybackControllerRequest
import de.torvatec.connected.lib.audio.models.AudioPlayerControl
import de.torvatec.connected.lib.audio.player.HttpErrorCodeException
import java.io.IOException
import java.util.Locale
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * Every converter here logs through this shared top-level logger, and since it is a var it can be
 * reassigned.
 */
var logger: Logger = LoggerFactory.getLogger("AlexaInCar")

// Empty strings mark an absent value.
val String.nullOnDefault: String?
    get() = if (isEmpty()) null else this

/**
 * Enum fields are passed as their names, so a null errorType or triggeredByDirective stays null
 * instead of failing.
 */
fun AudioPlayerEventRequest.toAvsEvent(): AvsEvent {
    logger.debug(
        "[AudioPlayerEventRequest.toAvsEvent] " +
                "$eventName ${errorType?.name} ${triggeredByDirective?.name} " +
                "$token $offset $stutterDuration"
    )
    return AvsEvent(
        eventName,
        errorType?.name,
        triggeredByDirective?.name,
        token,
        offset,
        stutterDuration
    )
}

// -1 marks an absent value.
val Long.nullOnDefault: Long?
    get() = if (this == -1L) null else this

/**
 * Playback controller requests carry no error type, trigger or stutter, so those AvsEvent slots
 * are null.
 */
fun PlaybackControllerRequest.toAvsEvent(): AvsEvent {
    logger.debug("[PlaybackControllerRequest.toAvsEvent] $eventName $token $offset")
    return AvsEvent(eventName, null, null, token, offset, null)
}

/**
 * Matching is exact, so a name that differs only in case returns null instead of throwing
 * IllegalArgumentException.
 */
inline fun <reified T : Enum<T>> enumValueOfOrNull(name: String): T? {
    return try {
        enumValueOf<T>(name)
    } catch (e: IllegalArgumentException) {
        null
    }
}

/**
 * An offset of -1 becomes 0 rather than null, while -1 in the two progress-report fields becomes
 * null: offsetInMilliseconds -1 gives offset 0 and 1500 gives 1500. Token is passed through even
 * when empty.
 */
fun AvsAudioItemProperties.toAudioItem(): AudioItem {
    return AudioItem(
        id,
        url,
        offset = offsetInMilliseconds.takeIf { it != -1L } ?: 0L,
        expiryTime = expiryTime.takeIf { it.isNotEmpty() },
        progressReportDelayInMilliseconds = progressReportDelayInMilliseconds.takeIf { it != -1L },
        progressReportIntervalInMilliseconds = progressReportIntervalInMilliseconds.takeIf { it != -1L },
        token = token,
        expectedPreviousToken = expectedPreviousToken.takeIf { it.isNotEmpty() }
    )
}

/**
 * Empty text fields and a -1 length become null. Control names matching no AudioPlayerControl are
 * dropped, so a list with one unknown name yields one fewer control.
 */
fun AvsAudioItemMetadata.toAudioMetadata(): de.torvatec.connected.lib.apis.avs.models.AudioMetadata {
    return AudioMetadata(
        audioItemId,
        songTitle.takeIf { it.isNotEmpty() },
        artist.takeIf { it.isNotEmpty() },
        albumTitle.takeIf { it.isNotEmpty() },
        albumCoverUrl.takeIf { it.isNotEmpty() },
        enabledControls.map { enumValueOfOrNull<AudioPlayerControl>(it!!) }.filterNotNull(),
        mediaLengthInMilliseconds.takeIf { it != -1L },
        provider?.toAvsProvider()
    )
}

/**
 * Null entries are skipped before conversion, so the logged result size can be smaller than the
 * directives size.
 */
fun AvsDirectiveResult.toAudioPlayerDirectiveContainer(): AudioPlayerDirectiveContainer {
    logger.debug(
        "[AvsDirectiveResult.toAudioPlayerDirectiveContainer] directives size: " +
                directives.size
    )
    val result = directives.filterNotNull().map { directive ->
        directive.toAvsDirective()
    }.toList()
    logger.debug(
        "[AvsDirectiveResult.toAudioPlayerDirectiveContainer] " +
                "result size: " + result.size
    )
    return AudioPlayerDirectiveContainer(result)
}

/**
 * Name is matched against each DirectiveName's id rather than its constant name, while behavior is
 * matched against constant names. Either lookup gives null on no match, and an empty
 * dialogRequestId also becomes null.
 */
fun AvsDirective.toAvsDirective(): AvsAudioPlayerDirective {
    return AvsAudioPlayerDirective(
        DirectiveName.values().find { it.id == name },
        try {
            DirectiveBehavior.valueOf(behavior)
        } catch (e: IllegalArgumentException) {
            null
        },
        provider,
        dialogRequestId.takeIf { it.isNotEmpty() },
        audioItemProperties?.toAudioItem(),
        audioItemMetadata?.toAudioMetadata()
    )
}

/**
 * Sources with a null or empty url are dropped, and each kept source gets null as its second
 * Source argument.
 */
private fun AvsAudioProviderLogo.toAvsLogo(): AudioProvider.ProviderLogo {
    return AudioProvider.ProviderLogo(
        sources.mapNotNull { source ->
            source?.url?.takeIf { it.isNotEmpty() }?.let { AudioProvider.Source(it, null) }
        }.toList()
    )
}

/**
 * Private, and within this file reached only from toAudioMetadata.
 */
private fun AvsAudioProvider.toAvsProvider(): AudioProvider {
    return AudioProvider(
        name,
        logo?.toAvsLogo()
    )
}

/**
 * The locale string is passed unchecked to the single-argument Locale constructor.
 */
fun AvsSettings.toAvsSettings(): de.torvatec.connected.lib.apis.avs.models.AvsSettings {
    return de.torvatec.connected.lib.apis.avs.models.AvsSettings(Locale(locale), allowLocationSharing)
}

/**
 * The error slots are checked in the order generic, HTTP, timeout, no network, and the first
 * non-null one wins, so a generic error hides an HTTP one. If all four are null, the result is an
 * IOException.
 */
fun AvsError.toException(): Exception {
    return avsGenericError?.let { IOException("Generic Error: ${it.description}") }
        ?: avsHttpError?.let {
            HttpErrorCodeException(
                it.statusCode.toInt(),
                "",
                ""
            )
        }
        ?: avsTimeoutError?.let { IOException("Timeout Error") }
        ?: avsNoNetworkError?.let { IOException("No Network Error") }
        ?: IOException("Error Case Null")
}
