/*
 * Lists the audio player event names as enum constants, each carrying its wire name twice: as `id`
 * for code that reads the string directly, and as the Gson serialized name used when the constant
 * is written to or read from JSON.
 */
package de.torvatec.connected.lib.alexa_in_car.events

import com.google.gson.annotations.SerializedName

enum class AudioPlayerEvent(val id: String) {

    @SerializedName("PlaybackStarted")
    PLAYBACK_STARTED("PlaybackStarted"),

    @SerializedName("PlaybackResumed")
    PLAYBACK_RESUMED("PlaybackResumed"),

    @SerializedName("PlaybackPaused")
    PLAYBACK_PAUSED("PlaybackPaused"),

    @SerializedName("PlaybackFinished")
    PLAYBACK_FINISHED("PlaybackFinished"),

    @SerializedName("PlaybackStopped")
    PLAYBACK_STOPPED("PlaybackStopped"),

    @SerializedName("PlaybackFailed")
    PLAYBACK_FAILED("PlaybackFailed"),

    @SerializedName("PlaybackQueueCleared")
    PLAYBACK_QUEUE_CLEARED("PlaybackQueueCleared"),

    @SerializedName("PlaybackNearlyFinished")
    PLAYBACK_NEARLY_FINISHED("PlaybackNearlyFinished"),

    @SerializedName("ProgressReportDelayElapsed")
    PROGRESS_REPORT_DELAY_ELAPSED("ProgressReportDelayElapsed"),

    @SerializedName("ProgressReportIntervalElapsed")
    PROGRESS_REPORT_INTERVAL_ELAPSED("ProgressReportIntervalElapsed"),

    @SerializedName("PlaybackStutterStarted")
    PLAYBACK_STUTTER_STARTED("PlaybackStutterStarted"),

    @SerializedName("PlaybackStutterFinished")
    PLAYBACK_STUTTER_FINISHED("PlaybackStutterFinished");
}
