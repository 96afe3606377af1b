/*
 * Holds the clip list before and after a split operation.
 */
package app.effect

data class SplitEffectOperate(

    val last: List<VideoClipDTO>,
    val current: List<VideoClipDTO>,
) : ConnectionListener
