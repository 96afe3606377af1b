/*
 * Carries one capability type and converts it to and from a one-element list; fromList throws if
 * index 0 is null or holds another type.
 */
package unnamed

data class PbRemoteServiceCapability(
	val type: PbRemoteServiceCapabilityType,
) {
	fun toList(): List<Any?> {
		return listOf(
			type,
		)
	}

	override fun toString(): String {
		return "PbRemoteServiceCapability(type=$type)"
	}

	companion object {
		fun fromList(pigeonVar_list: List<Any?>): PbRemoteServiceCapability {
			val type = pigeonVar_list[0] as PbRemoteServiceCapabilityType
			return PbRemoteServiceCapability(
					type,
			)
		}
	}
}
