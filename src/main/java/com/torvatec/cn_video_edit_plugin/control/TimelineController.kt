package com.torvatec.cn_video_edit_plugin.control

import app.videocrop.VideoEditFlutterApi
import app.videoedit.effect.ClipInfo
import app.videoedit.effect.SplitEffectOperate
import com.aliyun.svideosdk.common.struct.common.AliyunClip
import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip
import com.aliyun.svideosdk.editor.AliyunIEditor
import com.aliyun.svideosdk.transcode.NativeParser
import com.torvatec.cn_video_edit_plugin.view.VideoThumbnailView
import com.torvatec.video_edit.SurpriseVideoInfo
import display.EditorSession

/**
 * Owns the parts of editing that deal with the clip timeline: adding, removing,
 * trimming, splitting, replacing and (un)doing clips, and computing the clip
 * diff between the last snapshot and the current clip list.
 */
class TimelineController(private val editor: AliyunIEditor) {
    // Clip metadata keyed by source path, also handed to the thumbnail view
    private val clipInfoByPath = mutableMapOf<String, ClipInfo>()

    // Snapshot of the clip list from the most recent save, used for diffing
    private var clipSnapshot = listOf<ClipInfo>()

    /**
     * Snapshot the current clip list into [clipSnapshot].
     */
    fun saveSnapshot() {
        val snapshot = mutableListOf<ClipInfo>()
        for (clip in editor.sourcePartManager.allClips) {
            //  Use the recorded clip metadata when any exists
            if (clipInfoByPath.isNotEmpty()) {
                // Clips whose source has no entry in the map are left out, and clips sharing a
                // source share one entry.
                clipInfoByPath[clip.source]?.also { snapshot.add(it) }
            } else {
                // With no recorded metadata, each clip is probed and taken as starting at 0.
                ClipInfo(clip.source, 0, readDurationSeconds(clip.source))
                    .also { snapshot.add(it) }
            }
        }
        clipSnapshot = snapshot
    }

    /**
     * Append a new source clip to the end of the timeline, resume playback,
     * and notify the Flutter side of the updated total duration.
     *
     * @param path        Absolute path of the video to append.
     * @param flutterChannel Channel used to notify Flutter of the new duration.
     * @return `true` if the clip was added successfully.
     */
    fun appendVideo(path: String, flutterChannel: VideoEditFlutterApi): Boolean {
        val result = editor.sourcePartManager.addMediaClip(createClip(path))
        editor.applySourceChange()
        editor.play()
        // The editor duration is divided by 1,000,000, e.g. 15,500,000 is sent as 15.5.
        flutterChannel.sendVideoDuration(editor.duration / 1000_000.0) {}
        // The view receives the whole path map, not just the added clip.
        EditorSession.getThumbnailView()?.refreshTimeline(clipInfoByPath)
        // Only a positive result from addMediaClip counts as success.
        return result > 0
    }

    /**
     * Clear the thumbnail view, if there is one.
     *
     * @return [Unit] if a thumbnail view was cleared, `null` otherwise.
     */
    fun clearThumbnails(): Unit? = EditorSession.getThumbnailView()?.clearLayout()

    /**
     * Restore the full clip list from a [SplitEffectOperate].
     *
     * @param operate       The operation whose [SplitEffectOperate.last] clips
     *                      are restored.
     * @param flutterChannel Channel used to notify Flutter of the new duration.
     */
    fun undoClips(operate: SplitEffectOperate, flutterChannel: VideoEditFlutterApi) {
        // Both the editor's clip list and the clipInfoByPath entries are restored, and those
        // entries are what the thumbnail view receives.
        operate.last.forEach { clipInfoByPath[it.path] = it }
        val list = operate.last.map { toAliyunClip(it) }
        editor.sourcePartManager.updateAllClips(list)
        editor.applySourceChange()
        editor.play()
        flutterChannel.sendVideoDuration(editor.duration / 1000_000.0) {}
        EditorSession.getThumbnailView()?.refreshTimeline(clipInfoByPath)
    }

    /**
     * Reapply the full clip list from a [SplitEffectOperate].
     *
     * @param operate       The operation whose [SplitEffectOperate.current] clips
     *                      are applied.
     * @param flutterChannel Channel used to notify Flutter of the new duration.
     */
    fun redoClips(operate: SplitEffectOperate, flutterChannel: VideoEditFlutterApi) {
        operate.current.forEach { clipInfoByPath[it.path] = it }
        val list = operate.current.map { toAliyunClip(it) }
        editor.sourcePartManager.updateAllClips(list)
        editor.applySourceChange()
        editor.play()
        flutterChannel.sendVideoDuration(editor.duration / 1000_000.0) {}
        EditorSession.getThumbnailView()?.refreshTimeline(clipInfoByPath)
    }

    /**
     * Compute and return the operation that was performed between [clipSnapshot]
     * and the current clip list.
     *
     * @return A [SplitEffectOperate] describing the change, or `null` if nothing
     *         differs from the snapshot.
     */
    fun diffClips(): SplitEffectOperate? {
        //  Build the current snapshot in a local list
        val current = mutableListOf<ClipInfo>()
        for (clip in editor.sourcePartManager.allClips) {
            // Inside the if, `continue` skips clips missing from the map, matching saveSnapshot so
            // the two lists compare alike.
            current.add(
                if (clipInfoByPath.isNotEmpty())
                    clipInfoByPath[clip.source] ?: continue
                else ClipInfo(clip.source, 0, readDurationSeconds(clip.source))
            )
        }
        //  Return null when there is no change to report
        if (clipSnapshot == current) return null
        // clipSnapshot is not updated here, so repeated calls without saveSnapshot diff against
        // the same base.
        return SplitEffectOperate(clipSnapshot, current)
    }

    /**
     * Delete [index] from the timeline, resume playback, and notify Flutter.
     *
     * @param index         Zero-based position of the clip to remove.
     * @param flutterChannel Channel used to notify Flutter of the new duration.
     * @return `true` if the removal was performed, `false` if [index] was
     *         out of range.
     */
    fun removeClip(index: Long, flutterChannel: VideoEditFlutterApi): Boolean {
        // An index at or beyond the clip count returns false without touching the editor.
        if (index >= editor.sourcePartManager.allClips.size) return false
        editor.sourcePartManager.removeMedia(index.toInt())
        editor.applySourceChange()
        editor.play()
        flutterChannel.sendVideoDuration(editor.duration / 1000_000.0) {}
        EditorSession.getThumbnailView()?.refreshTimeline(clipInfoByPath)
        return true
    }

    /**
     * Replace the clip at [index] with the two clips [firstVideoPath] and
     * [secondVideoPath].
     *
     * @param index           Zero-based position of the clip to split.
     * @param firstVideoPath  Path of the first half.
     * @param secondVideoPath Path of the second half.
     * @return `true` if the split was carried out.
     */
    fun splitClip(
        index: Long,
        firstVideoPath: String,
        secondVideoPath: String
    ): Boolean {
        val basic = editor.sourcePartManager.allClips
        if (index >= basic.size) return false
        // This runs before any clip is added or removed.
        editor.saveEffectToLocal()
        // With one clip, the halves are appended at positions 1 and 2, so the original stays at 0
        // and is removed from there.
        if (basic.size == 1) {
            //  Only one clip: add both halves, then remove the original
            for (path in listOf(firstVideoPath, secondVideoPath)) {
                editor.sourcePartManager.addMediaClip(createClip(path))
            }
            editor.sourcePartManager.removeMedia(0)
        } else {
            //  Insert each half at the split point, then remove the
            //  original clip (now shifted by 2)
            for ((offset, path) in listOf(firstVideoPath, secondVideoPath).withIndex()) {
                // For example, splitting index 1 of [A, B, C] gives [A, F, B, C], then [A, F, S,
                // B, C]. B is now at index 3, which is index + 2.
                editor.sourcePartManager.addMediaClip((offset + index).toInt(), createClip(path))
            }
            editor.sourcePartManager.removeMedia((index + 2).toInt())
        }
        editor.applySourceChange()
        editor.play()
        EditorSession.getThumbnailView()?.refreshTimeline(clipInfoByPath)
        return true
    }

    /**
     * Replace the entire clip list with clips built from [paths], resume
     * playback, and notify Flutter.
     *
     * @param paths          Source paths of the replacement clips.
     * @param flutterChannel Channel used to notify Flutter of the new duration.
     * @return `true` if the list was replaced.
     */
    fun replaceClips(paths: List<String>, flutterChannel: VideoEditFlutterApi): Boolean {
        // createClip registers every path in clipInfoByPath; entries for paths no longer in the
        // list remain.
        val clips = paths.map { createClip(it) }
        if (clips.size != paths.size) return false
        editor.sourcePartManager.updateAllClips(clips)
        editor.applySourceChange()
        editor.play()
        flutterChannel.sendVideoDuration(editor.duration / 1000_000.0) {}
        EditorSession.getThumbnailView()?.refreshTimeline(clipInfoByPath)
        return true
    }

    /**
     * Update the start/end times of the clip with [clipId] in place.
     *
     * @param clipId          The [AliyunClip.id] of the clip to trim.
     * @param startTime       New start time.
     * @param endTime         New end time.
     * @param needCurrentTime When `true`, also stores the clip's total length
     *                        minus [startTime] in the session's duration map.
     * @param flutterChannel  Optional channel; when supplied, notifies Flutter
     *                        of the new total duration.
     */
    fun trimClip(
        clipId: Int,
        startTime: Long,
        endTime: Long,
        needCurrentTime: Boolean,
        flutterChannel: VideoEditFlutterApi?
    ) {
        val basic = editor.sourcePartManager.allClips

        for ((index: Int, clip: AliyunClip) in basic.withIndex()) {
            if (clip.id == clipId) {
                if (needCurrentTime) {
                    //  Remaining length = recorded total minus the part trimmed from the left
                    val total = EditorSession.getDurationMap()[clip.source + "-total"] ?: 0L
                    EditorSession.getDurationMap()[clip.source] = total - startTime
                }

                // The clip is rebuilt from its source with duration endTime - startTime, e.g.
                // 2000..7000 gives 5000. Entries are keyed by source, so clips sharing a source
                // share the recorded range.
                editor.sourcePartManager.updateMediaClip(
                    index,
                    AliyunVideoClip.Builder()
                        .source(clip.source)
                        .startTime(startTime)
                        .endTime(endTime)
                        .duration(endTime - startTime)
                        .build()
                )

                //  Record the trimmed range for this source
                clipInfoByPath[clip.source] =
                    ClipInfo(clip.source, startTime, endTime - startTime)
                // applySourceChange follows updateMediaClip so playback uses the new range.
                editor.applySourceChange()
                editor.play()
                if (flutterChannel != null) {
                    flutterChannel.sendVideoDuration(editor.duration / 1000_000.0) {}
                }

                EditorSession.getThumbnailView()?.refreshTimeline(clipInfoByPath)
            }
        }
    }

    /**
     * Build a fresh [AliyunVideoClip] from [path], register it in the local
     * metadata map, and return the constructed clip object.
     *
     * @param path Absolute file path of the source video.
     * @return The newly constructed [AliyunVideoClip].
     */
    fun createClip(path: String): AliyunVideoClip {
        // A failed probe gives duration 0. Re-adding a path overwrites its entry, including any
        // trimmed range.
        val duration = readDurationSeconds(path)
        //  Register in the local metadata map so later diffClips / snapshot calls
        //  can use it
        clipInfoByPath[path] = ClipInfo(path, 0, duration)
        return AliyunVideoClip.Builder()
            .source(path)
            .startTime(0)
            .endTime(duration)
            .duration(duration)
            .build()
    }

    /**
     * Return the source paths of all clips currently in the timeline.
     *
     * @return Ordered list of source paths, one per timeline clip.
     */
    fun getSourcePaths(): List<String> =
        editor.sourcePartManager.allClips.map { it.source }

    /**
     * Return the [SurpriseVideoInfo] for the clip that is currently at the
     * playhead, or `null` if the playhead is out of range.
     *
     * @return A [SurpriseVideoInfo] snapshot, or `null` when not available.
     */
    fun locatePlayhead(): SurpriseVideoInfo? {
        val clips: List<AliyunClip> = editor.sourcePartManager.allClips
        val starts: List<Long> = clips.indices.map { editor.getClipStartTime(it) }
        val currentPosition = editor.currentPlayPosition
        //  Stop at the first clip that starts at or after the playhead, or at the last clip
        var found: Int? = null
        for (i in starts.indices) {
            when {
                // For example, with starts [0, 5,000,000, 9,000,000], a position of 6,000,000
                // stops at i = 2 and picks clip 1. A position past the last start picks the last
                // clip, and a position before the first start, or an empty list, gives null.
                currentPosition == starts[i] -> found = i
                currentPosition < starts[i] -> found = if (i >= 1) i - 1 else null
                i == starts.size - 1 -> found = i
                else -> continue
            }
            break
        }
        val index = found ?: return null
        return SurpriseVideoInfo(
            path = clips[index].source,
            index = index.toLong(),
            time = (currentPosition - starts[index]) / 1000_000.0
        )
    }

    /**
     * Probe [path]'s duration synchronously via [NativeParser].
     *
     * @param path Absolute file path of the video.
     * @return The parsed duration divided by 1000, or `0` if probing fails.
     */
    fun readDurationSeconds(path: String): Long {
        val nativeParser = NativeParser()
        nativeParser.init(path)
        return try {
            // A value that does not parse gives 0, and the parser is still released in finally.
            nativeParser.getValue(3).toLong() / 1000
        } catch (e: NumberFormatException) {
            0L
        } finally {
            nativeParser.release()
            nativeParser.dispose()
        }
    }

    /**
     * Convert a [ClipInfo] back to a native [AliyunVideoClip].
     */
    private fun toAliyunClip(info: ClipInfo) =
        AliyunVideoClip.Builder()
            .source(info.path)
            .startTime(info.startTime)
            .endTime(info.startTime + info.duration)
            .duration(info.duration)
            .build()
}
