/*
 * Wraps one nullable flag and converts it to and from a one-element list, where index 0 holds the
 * flag.
 */
package unnamed

data class IsEnabledMessage(
	val enabled: Boolean?,
) {
	fun toList(): List<Any?> {
		return listOf(
			enabled,
		)
	}

	override fun toString(): String {
		return "IsEnabledMessage(enabled=$enabled)"
	}

	companion object {
		fun fromList(list: List<Any?>): IsEnabledMessage {
			val enabled = list[0] as Boolean?
			return IsEnabledMessage(
					enabled,
			)
		}
	}
}
