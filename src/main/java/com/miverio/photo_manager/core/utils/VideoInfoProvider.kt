/*
 * Opens a media path with MediaPlayer only to read its video width, height and duration, then
 * releases the player. If preparation fails, all three fields come back null.
 */
package com.miverio.photo_manager.core.utils

import android.media.MediaPlayer

object VideoInfoProvider {
    data class VideoInfo(var width:Int?,var height:Int?,var duration:Int?)

    fun getVideoInfo(path: String): VideoInfo {
        val mediaPlayer: MediaPlayer = MediaPlayer()
        mediaPlayer.setDataSource(path)
        mediaPlayer.setOnErrorListener(MediaPlayer.OnErrorListener { mp, what, extra ->
            return@OnErrorListener true
        }) // 设置播放错误的监听

        var height: Int?
        var width: Int?
        var duration :Int?
        try {
            // prepare blocks the calling thread until the file is parsed.
            mediaPlayer.prepare()
        } catch (e: Throwable) {
            mediaPlayer.release()
            return VideoInfo(null,null,null)
        }
        height = mediaPlayer.videoHeight
        width = mediaPlayer.videoWidth
        /**
         * Duration is in milliseconds. Width and height are 0 when there is no video track.
         */
        duration = mediaPlayer.duration

        mediaPlayer.stop()
        mediaPlayer.release() // 释放
        return VideoInfo(width,height,duration)
    }
}
