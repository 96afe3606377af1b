/*
 * Records a split as the clip lists before and after it.
 */
package app.videoedit.effect

data class SplitEffectOperate(
    val last: List<ClipInfo>,
    val current: List<ClipInfo>
) : EffectOperate
