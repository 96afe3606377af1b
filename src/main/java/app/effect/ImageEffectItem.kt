/*
 * Bundles an operation type and image path with nullable before/after image states and a nullable
 * image controller.
 */
package app.effect

import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerImage
import com.torvatec.cn_video_edit_plugin.model.OperateType

data class ImageEffectItem(
    val type: OperateType,
    val path: String,

    val last: StickerStaticImageInfo?,
    val current: StickerStaticImageInfo?,
    val controller: AliyunPasterControllerImage?
)
