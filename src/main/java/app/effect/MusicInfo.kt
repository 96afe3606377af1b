/*
 * Links a numeric music id to its audio track stream.
 */
package app.effect

import com.aliyun.svideosdk.common.struct.effect.TrackAudioStream

data class MusicInfo (var musicId : Int,var musicStream : TrackAudioStream)
