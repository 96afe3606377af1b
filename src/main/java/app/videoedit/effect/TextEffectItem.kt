/*
 * Pairs an operation type with a caption's text state before and after it, plus its caption
 * controller.
 */
package app.videoedit.effect

import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerCompoundCaption
import com.torvatec.cn_video_edit_plugin.model.OperateType

data class TextEffectItem(
    val operateType: OperateType,
    val last: TextInfo?,
    val current: TextInfo?,
    val controller: AliyunPasterControllerCompoundCaption?,
)
