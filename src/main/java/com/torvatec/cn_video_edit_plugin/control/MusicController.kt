package com.torvatec.cn_video_edit_plugin.control

import app.videocrop.VideoEditFlutterApi
import app.videoedit.effect.MusicEffectOperate
import app.videoedit.effect.MusicInfo
import com.aliyun.svideosdk.common.struct.effect.TrackAudioStream
import com.aliyun.svideosdk.common.struct.project.Source
import com.aliyun.svideosdk.editor.AliyunIEditor
import com.torvatec.cn_video_edit_plugin.model.OperateType
import java.util.concurrent.TimeUnit
import kotlin.math.max

/**
 * Owns background-music state for the editor: applying / removing a track,
 * clip vs. music-track volume, and undo/redo of those changes.
 */
class MusicController(
    private val editor: AliyunIEditor,
    private val musicDuration: Long
) {
    private var musicTrack: MusicInfo? = null

    // Last-applied music path (used for diff to detect MUSIC_ADD / MUSIC_REMOVE / MUSIC_CHANGE)
    private var currentMusicPath: String? = null

    // Staged music path (becomes [currentMusicPath] on the next diff call)
    private var pendingMusicPath: String? = null

    // Volumes recorded at the last diff snapshot
    private var lastClipVolume = 100L
    private var lastMusicVolume = 100L

    // Current editor volumes
    private var clipVolume = 100L
    private var musicVolume = 100L

    fun applyMusic(path: String?): Boolean {
        // clearMusic resets pendingMusicPath to null, so a null path or a failed apply leaves the
        // next diff reporting MUSIC_REMOVE.
        val cleared = clearMusic() //  Evict any previous music track
        if (path == null) return cleared

        // Create a music stream
        val stream = TrackAudioStream.Builder()
            .source(Source(path))
            .audioWeight(clampVolume(musicVolume).toInt())
            .streamStartTime(0, TimeUnit.MILLISECONDS)
            .streamDuration(musicDuration, TimeUnit.MILLISECONDS)
            .build()
        // create the music id
        val id = editor.applyMusic(stream)
        // The track is stored even when the id is negative, so a later clearMusic still removes
        // its stream.
        musicTrack = MusicInfo(id, stream)

        val success = id >= 0
        if (success) pendingMusicPath = path
        return success
    }

    fun buildMusicOperation(): MusicEffectOperate? {
        // There is no operation when the path and both volumes match the last diff.
        if (currentMusicPath == pendingMusicPath && lastMusicVolume == musicVolume && lastClipVolume == clipVolume)
            return null

        val type = when {
            // The same path with a changed volume is MUSIC_CHANGE. This is checked first, so two
            // null paths also count as a change, not a removal.
            currentMusicPath == pendingMusicPath -> OperateType.MUSIC_CHANGE
            pendingMusicPath == null -> OperateType.MUSIC_REMOVE
            else -> OperateType.MUSIC_ADD
        }

        return MusicEffectOperate(
            type = type,
            lastPath = currentMusicPath,
            lastOriginalVolume = lastClipVolume,
            lastMusicVolume = lastMusicVolume,
            currentPath = pendingMusicPath,
            currentOriginalVolume = clipVolume,
            currentMusicVolume = musicVolume
        ).also {
            // The current state becomes the baseline for the next diff only after the operation is
            // built.
            currentMusicPath = pendingMusicPath
            lastClipVolume = clipVolume
            lastMusicVolume = musicVolume
        }
    }

    /**
     * 0 stays 0 and other values are raised to at least 10, e.g. 5 becomes 10 and 50 stays 50.
     */
    private fun clampVolume(v: Long) = if (v == 0L) 0L else max(10L, v)

    /**
     * Set the volume of the music track; a nonzero [rate] is raised to at least 10.
     */
    fun setMusicVolume(rate: Long): Boolean {
        val success = musicTrack != null &&
                editor.applyMusicWeight(musicTrack!!.musicId, clampVolume(rate).toInt()) == 0
        // The stored volume is the unclamped rate, so diffs compare the requested value.
        if (success) musicVolume = rate
        return success
    }

    /**
     * Remove the current music track, if any.
     */
    fun clearMusic(): Boolean {
        val success = if (musicTrack != null) editor.removeMusic(musicTrack!!.musicStream) == 0 else true
        pendingMusicPath = null
        musicTrack = null
        return success
    }

    /**
     * Apply [rate] as the volume of every clip's original audio; stops at the first failure.
     */
    fun setClipVolume(rate: Long): Boolean {
        var status = true
        for (clip in editor.sourcePartManager.allClips) {
            // Once one clip fails, the remaining clips are not applied, and clipVolume changes
            // only if every clip succeeds.
            val result = status && editor.applyMusicWeight(clip.id, rate.toInt()) == 0
            if (!result) status = false
        }
        if (status) {
            clipVolume = rate
        }
        return status
    }

    fun undoMusic(operate: MusicEffectOperate, flutterChannel: VideoEditFlutterApi) {
        when (operate.type) {
            // MUSIC_CHANGE keeps the track; only the volumes below are restored.
            OperateType.MUSIC_REMOVE -> applyMusic(operate.lastPath)
            OperateType.MUSIC_ADD -> applyMusic(operate.lastPath)
            else -> {}
        }
        flutterChannel.sendUpdateMusicEdit(
            operate.lastPath ?: "",
            operate.lastOriginalVolume,
            operate.lastMusicVolume
        ) {}
        // Volumes are set after the track swap so the newly applied track receives them.
        setClipVolume(operate.lastOriginalVolume)
        setMusicVolume(operate.lastMusicVolume)
        editor.play()
    }

    fun redoMusic(operate: MusicEffectOperate, flutterChannel: VideoEditFlutterApi) {
        when (operate.type) {
            OperateType.MUSIC_REMOVE -> applyMusic(operate.currentPath)
            OperateType.MUSIC_ADD -> applyMusic(operate.currentPath)
            else -> {}
        }

        flutterChannel.sendUpdateMusicEdit(
            operate.currentPath ?: "",
            operate.currentOriginalVolume,
            operate.currentMusicVolume
        ) {}
        setClipVolume(operate.currentOriginalVolume)
        setMusicVolume(operate.currentMusicVolume)
        editor.play()
    }


}
