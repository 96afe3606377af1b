/*
 * Stores the previous and current path; either side may be null.
 */
package app.effect

data class FilterEffectOperate(

    val lastPath: String?,
    val currentPath: String?

) : ConnectionListener
