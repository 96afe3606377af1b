/*
 * Keeps a music path plus original and music volumes for both previous and current state; paths
 * may be null.
 */
package app.effect

import com.torvatec.cn_video_edit_plugin.model.OperateType

data class MusicEffectOperate(

    val type : OperateType,
    val lastPath: String?,
    val lastOriginalVolume: Long,
    val lastMusicVolume: Long,
    val currentPath: String?,
    val currentOriginalVolume: Long,
    val currentMusicVolume: Long

) : ConnectionListener
