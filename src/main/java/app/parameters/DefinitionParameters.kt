/*
 * Base holding an open list of values plus an optional flag. add returns this, so calls chain.
 */
package app.parameters

abstract class DefinitionParameters(
    val _values: MutableList<Any> = mutableListOf(),
    val flag: Boolean? = null,
) {

    fun add(value: Any) = apply { _values.add(value) }

    override fun toString(): String {
        return "DefinitionParameters${_values.toList()}"
    }
}
