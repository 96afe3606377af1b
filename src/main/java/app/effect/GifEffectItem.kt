/*
 * Bundles an operation type and path with nullable before/after sticker states and a nullable
 * controller.
 */
package app.effect

import com.aliyun.svideosdk.editor.AliyunPasterController
import com.torvatec.cn_video_edit_plugin.model.OperateType

data class GifEffectItem(
    val type: OperateType,
    val path: String,
    val last: StickerGifInfo?,
    val current: StickerGifInfo?,
    val controller: AliyunPasterController?
)
