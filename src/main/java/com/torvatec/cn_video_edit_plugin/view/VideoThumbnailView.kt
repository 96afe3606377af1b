/*
 * Shows the editor's primary video track as a Flutter platform view, by placing a
 * MainTrackContainer inside a FrameLayout that is built once. refreshTimeline reads the primary
 * track's clips from the current EditorSession editor. It applies any new durations, records each
 * clip's first-seen length in the session duration map, passes the clips to the track container,
 * and can signal playback. dispose drops both views and clears EditorSession.trackReady.
 */
package com.torvatec.cn_video_edit_plugin.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import app.videoedit.effect.ClipInfo
import display.EditorSession
import com.torvatec.cn_video_edit_plugin.widget.spliteview.MainTrackContainer
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.platform.PlatformView

internal class VideoThumbnailView(
    private val context: Context,
    flutterPluginBinding: FlutterPlugin.FlutterPluginBinding,
    lifecycle: Lifecycle
): DefaultLifecycleObserver, PlatformView {
    private var layoutContainer: FrameLayout? = null
    private var trackContainer: MainTrackContainer? = null

    fun clearLayout(){
        layoutContainer = null
    }

    fun refreshTimeline(videoInfoMap: Map<String, ClipInfo>? = null, isPlay: Boolean = true) {
        EditorSession.getEditor()?.editorProject?.timeline?.primaryTrack?.let {primaryTrack->
            primaryTrack.videoTrackClips?.let {
                it.forEach {videoClip->
                    videoInfoMap?.get(videoClip.source.path)?.let {info->
                        videoClip.duration = info.duration / 1000f
                    }
                    // First time this clip is seen: remember its original length in milliseconds
                    if (EditorSession.getDurationMap()[videoClip.source.path] == null) {
                        // Both keys are written only when the plain path key is missing, so later
                        // refreshes keep the first recorded length. Example: out 3.2 stores 3200
                        // under both keys.
                        EditorSession.getDurationMap()["${videoClip.source.path}-total"] = (videoClip.out * 1000).toLong()
                        EditorSession.getDurationMap()[videoClip.source.path] = (videoClip.out * 1000).toLong()
                    }
                }
                // Runs after the loop, so the container receives clips whose durations are already
                // updated.
                trackContainer?.setVideoData(it)
                if (isPlay){
                    EditorSession.getMessenger()?.sendPlayStateChanged(true) { }
                }
            }
        }
    }

    override fun getView(): View {
        if (layoutContainer == null){
            val parent = FrameLayout(context)
            trackContainer = MainTrackContainer(parent.context)
            // Must follow the trackContainer assignment, or the null-safe setVideoData call is
            // skipped; isPlay false keeps building the view from sending a play-state message.
            refreshTimeline(isPlay = false)
            val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
            parent.addView(trackContainer, layoutParams)
            layoutContainer = parent
        }
        // Non-null here because the branch above assigns it on the first call.
        return layoutContainer!!
    }

    override fun dispose() {
        trackContainer = null
        clearLayout()
        EditorSession.trackReady = false
    }

    fun seekTo(currentPlayTime: Long) {
        // Long division truncates, e.g. 4500 becomes 4.
        trackContainer?.seekTo(currentPlayTime / 1000)
    }

}
