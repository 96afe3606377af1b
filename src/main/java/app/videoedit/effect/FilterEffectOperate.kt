package app.videoedit.effect

/**
 * Holds the previous and current filter path; either may be null.
 */
internal data class FilterEffectOperate(val lastPath: String?, val currentPath: String?) :
    EffectOperate
