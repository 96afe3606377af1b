/*
 * Holds an operation type, nullable previous and current text info, and a nullable
 * compound-caption controller.
 */
package app.effect

import com.aliyun.svideosdk.editor.impl.AliyunPasterControllerCompoundCaption
import com.torvatec.cn_video_edit_plugin.model.OperateType

data class TextEffectItem(
    val type: OperateType,

    val last: TextInfo?,
    val current: TextInfo?,
    val controller: AliyunPasterControllerCompoundCaption?

)
