/*
 * Manages the clip list of an Aliyun editor. It can replace all clips, append, remove, split one
 * clip into two, or trim a clip, and then applies the change, resumes playback and refreshes the
 * timeline. Most operations also send the new total duration to Flutter. clipCache maps each
 * source path to its start and length; createClip and trimClip write it, and the undo/redo helpers
 * read it. Call snapshotClips before a change so buildOperate can compare previousClips with the
 * list after it. Source lengths come from NativeParser through readDurationMs.
 */
package com.torvatec.cn_video_edit_plugin.control

import app.effect.ClipInfo
import app.effect.SplitEffectOperate
import app.media.EditViewHolder
import com.aliyun.svideosdk.common.struct.common.AliyunClip
import com.aliyun.svideosdk.common.struct.common.AliyunVideoClip
import com.aliyun.svideosdk.editor.AliyunIEditor
import com.aliyun.svideosdk.transcode.NativeParser
import com.torvatec.video_edit.ClipPosition
import videoedit.bridge.VideoEditFlutterApi

/**
 * 视频片段管理控制器。
 *
 * 封装批量片段替换、追加、移除、替换为双段等核心操作，
 * 并维护 `clipCache` 片段信息缓存，供复原/重做/时间轴使用。
 */
class VideoClipController(private val editor: AliyunIEditor) {

    /** 片段路径 → 片段信息缓存 */
    val clipCache: MutableMap<String, ClipInfo> = mutableMapOf()

    /** 上一次操作快照 */
    var previousClips: List<ClipInfo> = ArrayList()

    // ===================== 批量替换 =====================

    /**
     * 用新的视频路径列表全量替换所有片段。
     */
    fun setClipPaths(paths: List<String>, flutterChannel: VideoEditFlutterApi): Boolean {
        // Each path is probed with readDurationMs and written into clipCache before the editor
        // sees the list.
        val actionList = paths.map { createClip(it) }

        if (actionList.size != paths.size) return false

        editor.sourcePartManager.updateAllClips(actionList)
        editor.applySourceChange()
        editor.play()

        // The reply callback is empty, so the result of sending the duration is ignored; dividing
        // by 1e6 gives the seconds figure that clipAtPlayPosition's doc also uses.
        flutterChannel.sendVideoDuration(editor.duration / 1e6) { }
        EditViewHolder.thumbnailView()?.refreshTimeline(clipCache)
        return true
    }

    // ===================== 追加片段 =====================

    /**
     * 在末尾追加一个片段。
     *
     * @return 是否添加成功（片段 ID > 0）
     */
    fun appendClip(path: String, flutterChannel: VideoEditFlutterApi): Boolean {
        val clip = createClip(path)
        // The clip is added, applied and cached even when the returned ID is not positive; only
        // the return value reports the failure.
        val clipId: Int = editor.sourcePartManager.addMediaClip(clip)
        editor.applySourceChange()
        editor.play()

        flutterChannel.sendVideoDuration(editor.duration / 1e6) { }
        EditViewHolder.thumbnailView()?.refreshTimeline(clipCache)
        return clipId > 0
    }

    // ===================== 移除片段 =====================

    /**
     * 移除指定下标的片段。
     */
    fun removeClipAt(index: Long, flutterChannel: VideoEditFlutterApi): Boolean {
        val totalClips: Int = editor.sourcePartManager.allClips.size
        // An index equal to or past the clip count returns false before anything is saved, applied
        // or played.
        if (index >= totalClips) {
            return false
        }

        editor.sourcePartManager.removeMedia(index.toInt())
        editor.applySourceChange()
        editor.play()

        flutterChannel.sendVideoDuration(editor.duration / 1e6) { }
        EditViewHolder.thumbnailView()?.refreshTimeline(clipCache)
        return true
    }

    // ===================== 替换为双段 =====================

    /**
     * 用两个视频段替换指定下标片段。
     *
     * 通过「先添加后删除」两步实现。
     */
    fun replaceWithSplitClips(
        index: Long,
        firstVideoPath: String,
        secondVideoPath: String
    ): Boolean {
        val allClips: MutableList<AliyunClip> = editor.sourcePartManager.allClips

        if (index >= allClips.size) return false

        // 保存编辑效果
        editor.saveEffectToLocal()

        // With one clip the new parts are appended and index 0 removed: [A] becomes [A, B1, B2]
        // and then [B1, B2].
        if (allClips.size == 1) {
            // 只有一个片段，直接追加替换
            listOf(firstVideoPath, secondVideoPath).forEach { source ->
                val src = createClip(source)
                editor.sourcePartManager.addMediaClip(src)
            }
            editor.sourcePartManager.removeMedia(0)
        } else {
            // 在原片段位置插入两个新片段，然后删除原片段
            listOf(firstVideoPath, secondVideoPath).forEachIndexed { offset, source ->
                val src = createClip(source)
                // Inserting at index and index+1 pushes the original two places right; for index 1
                // in [A, X, C] this gives [A, B1, B2, X, C].
                editor.sourcePartManager.addMediaClip((index + offset).toInt(), src)
            }
            // Removing index+2 drops the original X, leaving [A, B1, B2, C]. Unlike the other
            // edits, this path sends no duration to Flutter.
            editor.sourcePartManager.removeMedia((index + 2).toInt())
        }

        editor.applySourceChange()
        editor.play()

        EditViewHolder.thumbnailView()?.refreshTimeline(clipCache)
        return true
    }

    // ===================== 裁切片段 =====================

    /**
     * 按片段 ID 裁切片段。
     *
     * @param clipId      目标片段 ID
     * @param startTime   裁切起始时间（毫秒）
     * @param endTime     裁切结束时间（毫秒）
     * @param isStartTime 是否裁切片段头部，为 true 时更新起始偏移量
     * @param flutterChannel Flutter 通信通道
     */
    fun trimClip(
        clipId: Int,
        startTime: Long,
        endTime: Long,
        isStartTime: Boolean,
        flutterChannel: VideoEditFlutterApi?
    ) {
        val clips: MutableList<AliyunClip> = editor.sourcePartManager.allClips
        var trimmedIndex = 0

        // Every clip whose id matches is trimmed and applied; if none matches, nothing changes.
        clips.forEachIndexed { index, clip ->
            if (clip.id == clipId) {
                trimmedIndex = index

                // 裁切头部时，更新该片段的偏移量
                if (isStartTime) {
                    val sourceId = clip.source + "-total"
                    val oldTotal = EditViewHolder.trimOffsets()[sourceId] ?: 0L
                    // The source's offset becomes the value stored under its "-total" key minus
                    // startTime, with a missing value read as 0; for example, 500 minus 200 gives
                    // 300.
                    EditViewHolder.trimOffsets()[clip.source] = oldTotal - startTime
                }

                // The rebuilt clip uses startTime and endTime directly, and its duration is their
                // difference, so 1000 to 4000 gives 3000.
                val newClip = AliyunVideoClip.Builder()
                    .source(clip.source)
                    .startTime(startTime)
                    .endTime(endTime)
                    .duration(endTime - startTime)
                    .build()

                editor.sourcePartManager.updateMediaClip(trimmedIndex, newClip)

                // The cache is keyed by source path, so clips that share a file also share one
                // entry.
                clipCache[clip.source] = ClipInfo(
                    clip.source,
                    startTime,
                    endTime - startTime
                )

                editor.applySourceChange()
                editor.play()

                flutterChannel?.sendVideoDuration(editor.duration / 1e6) { }
                EditViewHolder.thumbnailView()?.refreshTimeline(clipCache)
            }
        }
    }

    // ===================== Operate 构建（撤销/重做） =====================

    /**
     * 构建「片段变更」的 Operate。
     *
     * 与上次操作进行快照比较，有变化则生成 SplitEffectOperate。
     */
    fun buildOperate(): SplitEffectOperate? {
        val current = mutableListOf<ClipInfo>()
        val clipInfoList = editor.sourcePartManager.allClips

        clipInfoList.forEach { clipInfo ->
            val cached = clipCache
            // When the cache has entries, clips whose source is missing from it are left out of
            // the list. Only an empty cache makes every clip be re-read as a full-length clip from
            // its file.
            if (cached.isNotEmpty()) {
                val clip = cached[clipInfo.source]
                if (clip != null) {
                    current.add(clip)
                }
            } else {
                val path = clipInfo.source
                val duration = readDurationMs(clipInfo.source)
                current.add(ClipInfo(path, 0, duration))
            }
        }

        // List equality compares the entries in order with ClipInfo's equals; an unchanged list
        // yields no operate.
        if (previousClips == current) return null

        return SplitEffectOperate(previousClips, current)
    }

    /**
     * 保存当前片段快照。
     */
    fun snapshotClips() {
        val current = mutableListOf<ClipInfo>()
        val clipInfoList = editor.sourcePartManager.allClips

        // Builds the list the same way buildOperate does, so the two lists compare like for like.
        clipInfoList.forEach { clipInfo ->
            val cached = clipCache
            if (cached.isNotEmpty()) {
                val clip = cached[clipInfo.source]
                if (clip != null) {
                    current.add(clip)
                }
            } else {
                val path = clipInfo.source
                val duration = readDurationMs(clipInfo.source)
                current.add(ClipInfo(path, 0, duration))
            }
        }

        previousClips = current
    }

    /** 恢复到 operate.current */
    fun applyClipsFromOperate(
        operate: SplitEffectOperate,
        flutterChannel: VideoEditFlutterApi
    ) {
        // The cache is refilled first so that later snapshots see these starts and lengths instead
        // of full-file values.
        operate.current.forEach { clipCache[it.path] = it }
        val actionList = operate.current.map { toAliyunClip(it) }
        editor.sourcePartManager.updateAllClips(actionList)
        editor.applySourceChange()
        editor.play()

        flutterChannel.sendVideoDuration(editor.duration / 1e6) { }
        EditViewHolder.thumbnailView()?.refreshTimeline(clipCache)
    }

    /** 恢复到 operate.last */
    fun applyClipsFromRedo(
        operate: SplitEffectOperate,
        flutterChannel: VideoEditFlutterApi
    ) {
        // The same rebuild as applyClipsFromOperate, but from operate.last.
        operate.last.forEach { clipCache[it.path] = it }
        val actionList = operate.last.map { toAliyunClip(it) }
        editor.sourcePartManager.updateAllClips(actionList)
        editor.applySourceChange()
        editor.play()

        flutterChannel.sendVideoDuration(editor.duration / 1e6) { }
        EditViewHolder.thumbnailView()?.refreshTimeline(clipCache)
    }

    // ===================== 视频缩略图刷新 =====================

    /**
     * 刷新视频缩略图布局。
     */
    fun refreshThumbnails(): Unit? = EditViewHolder.thumbnailView()?.let { it.clearLayout() }

    // ===================== 辅助 =====================

    /** 创建 AliyunVideoClip（写入 clipCache） */
    fun createClip(source: String): AliyunVideoClip {
        val durationMs = readDurationMs(source)
        // Any earlier trim for this path is replaced by a full-length entry starting at 0.
        clipCache[source] = ClipInfo(source, 0, durationMs)

        return AliyunVideoClip.Builder()
            .source(source)
            .startTime(0)
            .endTime(durationMs)
            .duration(durationMs)
            .build()
    }

    /** ClipInfo → AliyunVideoClip */
    fun toAliyunClip(clip: ClipInfo): AliyunVideoClip {
        // End is start plus duration, so start 2000 and duration 3000 give end 5000.
        return AliyunVideoClip.Builder()
            .source(clip.path)
            .startTime(clip.startTime)
            .endTime(clip.startTime + clip.duration)
            .duration(clip.duration)
            .build()
    }

    /** 读取视频原始时长（毫秒） */
    fun readDurationMs(path: String): Long {
        val nativeParser = NativeParser()
        nativeParser.init(path)
        return try {
            // 键 3：视频时长
            val durationMs = nativeParser.getValue(3).toLong()
            // The parsed value is divided by 1000 to give the milliseconds named in the doc
            // comment.
            durationMs / 1000
        } catch (e: NumberFormatException) {
            // A value that is not a number yields 0, which gives a zero-length clip.
            0L
        } finally {
            // The parser is released and disposed on both the success path and the failure path.
            nativeParser.release()
            nativeParser.dispose()
        }
    }

    /** 获取所有片段源路径 */
    fun getClipSources(): List<String> {
        return editor.sourcePartManager.allClips.map { it.source }
    }

    /**
     * 获取当前播放进度落在哪个片段中。
     *
     * 根据各片段的起始时间，
     * 判断当前播放位置落入哪个区间。
     *
     * @return 命中 → ClipPosition(路径, 下标, 片段内秒数)；未命中/无片段 → null
     */
    fun clipAtPlayPosition(): ClipPosition? {
        val allClips = editor.sourcePartManager.allClips
        // Holds one start time per clip index, in the editor's time units.
        val clips = allClips.indices.map { editor.getClipStartTime(it) }
        val currentTime = editor.currentPlayPosition

        var targetIndex: Int? = null
        for ((index, start) in clips.withIndex()) {
            if (currentTime == start) {
                targetIndex = index
                break
            }
            // With starts [0, 4e6, 9e6] and a position of 5e6, indices 0 and 1 pass here, and
            // index 2 then selects clip 1. A position of 10e6 reaches the last index and selects
            // clip 2.
            if (currentTime >= start) {
                // 已越过最后一个片段的起点，视为落在最后一个片段
                if (index == clips.size - 1) {
                    targetIndex = index
                    break
                }
                continue
            }
            // 当前时间早于该片段起点，落在前一个片段中
            if (index >= 1) {
                targetIndex = index - 1
            }
            break
        }

        if (targetIndex == null) return null
        val clip = allClips[targetIndex]
        // The offset from the clip's start is divided by 1e6, so 5e6 minus 4e6 gives 1.0.
        val clipTime = (currentTime - clips[targetIndex]) / 1e6
        return ClipPosition(clip.source, targetIndex.toLong(), clipTime)
    }
}
