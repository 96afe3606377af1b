/*
 * Records a filter change as an EffectOperate; either path may be null.
 */
package app.videoedit.effect

data class FilterEffectOperate(val lastPath: String?, val currentPath: String?) :
    EffectOperate
