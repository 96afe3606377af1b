/*
 * Holds descriptive data for one tire, with all ten fields optional, and converts it to and from a
 * ten-element list in constructor order. Dates, dimension and tread design stay as plain strings
 * with no parsing, and manufacturingWeek is a Long.
 */
package unnamed

data class VehicleTireDetails(
	val speedClassification: PbTireSpeedClassification?,
	val season: PbVehicleTireSeason?,
	val manufacturer: String?,
	val optimizedForOemBmw: Boolean?,
	val manufacturingWeek: Long?,
	val partNumber: String?,
	val mountingDate: String?,
	val dimension: String?,
	val treadDesign: String?,
	val identificationInProgress: Boolean?
) {
	fun toList(): List<Any?> {
		return listOf(
			speedClassification,
			season,
			manufacturer,
			optimizedForOemBmw,
			manufacturingWeek,
			partNumber,
			mountingDate,
			dimension,
			treadDesign,
			identificationInProgress
		)
	}

	override fun toString(): String {
		return "PbVehicleTireDetails(speedClassification=$speedClassification, season=$season, manufacturer=$manufacturer, optimizedForOemBmw=$optimizedForOemBmw, manufacturingWeek=$manufacturingWeek, partNumber=$partNumber, mountingDate=$mountingDate, dimension=$dimension, treadDesign=$treadDesign, identificationInProgress=$identificationInProgress)"
	}

	companion object {
		/**
		 * All casts are to nullable types, so null is accepted at any index from 0 to 9. A list
		 * shorter than ten still throws IndexOutOfBoundsException, and a non-null value of the
		 * wrong type throws ClassCastException.
		 */
		fun fromList(pigeonVar_list: List<Any?>): VehicleTireDetails {
			val speedClassification = pigeonVar_list[0] as PbTireSpeedClassification?
			val season = pigeonVar_list[1] as PbVehicleTireSeason?
			val manufacturer = pigeonVar_list[2] as String?
			val optimizedForOemBmw = pigeonVar_list[3] as Boolean?
			val manufacturingWeek = pigeonVar_list[4] as Long?
			val partNumber = pigeonVar_list[5] as String?
			val mountingDate = pigeonVar_list[6] as String?
			val dimension = pigeonVar_list[7] as String?
			val treadDesign = pigeonVar_list[8] as String?
			val identificationInProgress = pigeonVar_list[9] as Boolean?
			return VehicleTireDetails(
					speedClassification,
					season,
					manufacturer,
					optimizedForOemBmw,
					manufacturingWeek,
					partNumber,
					mountingDate,
					dimension,
					treadDesign,
					identificationInProgress
			)
		}
	}
}
