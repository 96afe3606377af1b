/*
 * One static image sticker change: operation type, path, nullable before and after states, and a
 * nullable image controller.
 */
package app.videoedit.effect

import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerImage
import com.torvatec.cn_video_edit_plugin.model.OperateType

data class ImageEffectItem(
    val type: OperateType,
    val path: String,
    val last: StickerStaticImageInfo?,
    val current: StickerStaticImageInfo?,
    val controller: AliyunPasterControllerImage?
)
