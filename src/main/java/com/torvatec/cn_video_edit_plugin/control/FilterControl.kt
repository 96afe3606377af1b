/*
 * Applies or removes a filter file from the app's external "cn_video_filter" directory on the
 * editor and tracks which filter name is applied. A separate synced name lets consumeFilterChange
 * report each change once as a pair of before and after names. getFilterCovers applies each
 * requested filter in turn and captures the current frame as JPEG bytes, then reapplies the
 * earlier filter. The two send methods apply one side of an operation and tell Flutter about it
 * only when the apply succeeds.
 */
package com.torvatec.cn_video_edit_plugin.control

import android.content.Context
import android.graphics.Bitmap
import app.videocrop.VideoEditFlutterApi
import app.videoedit.effect.FilterEffectOperate
import com.aliyun.svideosdk.common.struct.effect.TrackEffectFilter
import com.aliyun.svideosdk.common.struct.project.Source
import com.aliyun.svideosdk.editor.AliyunIEditor
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilterControl(
    private val context: Context,
    private val editor: AliyunIEditor
) {

    private var appliedFilterName: String? = null

    private var syncedFilterName: String? = null

    fun applyFilterByName(currentPath: String?): Boolean {
        // A null or empty name removes the current filter instead of applying one.
        val applyCode = if (currentPath.isNullOrEmpty()) {
            editor.removeFilter()
        } else {
            val dir = context.getExternalFilesDir("cn_video_filter")
            val source = "${dir?.absolutePath}${File.separator}$currentPath"
            // The filter starts at 0 and has a duration of Long.MAX_VALUE, so it spans the whole
            // timeline.
            val filter: TrackEffectFilter = TrackEffectFilter.Builder()
                .source(Source(source))
                .startTime(0, TimeUnit.MILLISECONDS)
                .duration(Long.MAX_VALUE, TimeUnit.MILLISECONDS)
                .build()
            editor.applyFilter(filter)
        }
        // A return code of 0 counts as success. Only then does the tracked name change, so a
        // failed apply keeps the previous name.
        val isOk = applyCode == 0
        if (isOk) {
            appliedFilterName = currentPath
        }
        return isOk
    }

    private fun Bitmap.toJpegBytes(): ByteArray? {
        val byteArrayOutputStream = ByteArrayOutputStream()
        var mediaBytes: ByteArray? = null
        try {
            // Uses JPEG quality 30. A compression exception is swallowed, and the method then
            // returns null.
            compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream)
            mediaBytes = byteArrayOutputStream.toByteArray()
        } catch (_: Exception) {
        } finally {
            byteArrayOutputStream.close()
        }
        return mediaBytes
    }

    fun consumeFilterChange(): FilterEffectOperate? {
        val syncedFilterName = this.syncedFilterName
        val appliedFilterName = this.appliedFilterName
        // For example, with synced null and applied "a", the call returns (null, "a") and sets
        // synced to "a". A second call then returns null.
        return if (syncedFilterName == appliedFilterName) {
            null
        } else {
            this.syncedFilterName = appliedFilterName
            FilterEffectOperate(lastPath = syncedFilterName, currentPath = appliedFilterName)
        }
    }

    fun getFilterCovers(filterNames: List<String>, callback: (Result<Map<String, ByteArray>>) -> Unit) {
        val mediaBytesMap = linkedMapOf<String, ByteArray>()
        // Each loop iteration changes appliedFilterName. Filters that fail to apply or fail to
        // encode are left out of the insertion-ordered map.
        CoroutineScope(Dispatchers.Main).launch {
            val previousFilterName = appliedFilterName
            withContext(Dispatchers.IO) {
                for (filterName in filterNames) {
                    val isOk = applyFilterByName(filterName)
                    if (isOk) {
                        val bytes = editor.currentFrame.toJpegBytes()
                        bytes?.let {
                            mediaBytesMap[filterName] = it
                        }
                    }
                }
            }
            // This restores the filter that was applied before the covers were taken.
            applyFilterByName(previousFilterName)
            // The callback always receives success, even if the map is empty.
            callback.invoke(Result.success(mediaBytesMap))
        }
    }

    fun sendSelectedFilter(operate: FilterEffectOperate, flutterChannel: VideoEditFlutterApi) {
        val filterName = operate.lastPath
        val isOk = applyFilterByName(filterName)
        if (isOk) {
            // A null name, meaning the filter was removed, is sent as an empty string.
            flutterChannel.sendUpdateFilter(filterName.orEmpty()) {}
        }
    }

    fun sendSelectedFilterCover(operate: FilterEffectOperate, flutterChannel: VideoEditFlutterApi) {
        val filterName = operate.currentPath
        val isOk = applyFilterByName(filterName)
        if (isOk) {
            flutterChannel.sendUpdateFilter(filterName.orEmpty()) {}
        }
    }
}
