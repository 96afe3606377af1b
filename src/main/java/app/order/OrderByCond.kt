/*
 * Renders one sort term, e.g. key "name" with asc false gives "name desc".
 */
package app.order

internal data class OrderByCond(val key: String, val asc: Boolean) {
	fun toSql(): String {
		val direction = if (asc) "asc" else "desc"
		return "$key $direction"
	}
}
