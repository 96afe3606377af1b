/*
 * Records a music change as an EffectOperate, keeping the path, original volume and music volume
 * from both before and after.
 */
package app.videoedit.effect

import com.torvatec.cn_video_edit_plugin.model.OperateType

data class MusicEffectOperate(
    val type: OperateType,
    val lastPath: String?,
    val lastOriginalVolume: Long,
    val lastMusicVolume: Long,
    val currentPath: String?,
    val currentOriginalVolume: Long,
    val currentMusicVolume: Long
) : EffectOperate
