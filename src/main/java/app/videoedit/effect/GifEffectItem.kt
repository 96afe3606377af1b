/*
 * One GIF sticker change: its operation type, path, optional before and after states, and optional
 * controller.
 */
package app.videoedit.effect

import com.aliyun.svideosdk.editor.AliyunPasterController
import com.torvatec.cn_video_edit_plugin.model.OperateType

data class GifEffectItem(
    val type: OperateType,
    val path: String,
    val last: StickerGifInfo?,
    val current: StickerGifInfo?,
    val controller: AliyunPasterController?
)
