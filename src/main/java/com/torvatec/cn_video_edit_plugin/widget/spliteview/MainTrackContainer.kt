package com.torvatec.cn_video_edit_plugin.widget.spliteview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.aliyun.svideosdk.common.struct.project.AliyunEditorProject

/**
 * The main track of the thumbnail timeline: one segment per clip, as wide as its share of the
 * total length, and a playhead at the play position.
 */
class MainTrackContainer(context: Context) : FrameLayout(context) {
    private val track = LinearLayout(context)
    private val playhead = View(context).apply { setBackgroundColor(Color.WHITE) }
    private var totalMs = 0L

    init {
        addView(track, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(playhead, LayoutParams((2 * resources.displayMetrics.density).toInt(), LayoutParams.MATCH_PARENT))
    }

    fun setVideoData(clips: List<AliyunEditorProject.VideoTrackClip>) {
        track.removeAllViews()
        totalMs = 0L
        clips.forEachIndexed { index, clip ->
            val ms = (clip.duration * 1000).toLong()
            totalMs += ms
            val segment = View(context).apply {
                setBackgroundColor(if (index % 2 == 0) Color.DKGRAY else Color.GRAY)
            }
            track.addView(segment, LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, ms.toFloat()))
        }
    }

    /** Moves the playhead to timeMs. */
    fun seekTo(timeMs: Long) {
        playhead.translationX = if (totalMs > 0) width * timeMs.coerceIn(0L, totalMs) / totalMs.toFloat() else 0f
    }
}
