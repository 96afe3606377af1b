/*
 * Links a numeric music id to its SDK audio track stream.
 */
package app.videoedit.effect

import com.aliyun.svideosdk.common.struct.effect.TrackAudioStream

data class MusicInfo(var musicId: Int, var musicStream: TrackAudioStream)
