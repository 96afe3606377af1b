/*
 * Holds seven optional colour values as Long and converts them to and from a seven-slot list whose
 * order fromList and toList share, so any slot may be null without shifting the others. equals and
 * hashCode cover all seven fields.
 */
package unnamed

// VehicleTheme - colors only
data class PbVehicleTheme (
  val accent: Long?,
  val accentInverse: Long?,
  val persistentAccent: Long?,
  val persistentInverseAccent: Long?,
  val gradientColor: Long? = null,
  val innerCircle: Long?,
  val outerCircle: Long?
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PbVehicleTheme {
      // Each slot must hold a Long or null. A value of another numeric type, such as an Int, fails
      // the cast rather than being widened.
      val accent = pigeonVar_list[0] as Long?
      val accentInverse = pigeonVar_list[1] as Long?
      val persistentAccent = pigeonVar_list[2] as Long?
      val persistentInverseAccent = pigeonVar_list[3] as Long?
      val gradientColor = pigeonVar_list[4] as Long?
      val innerCircle = pigeonVar_list[5] as Long?
      val outerCircle = pigeonVar_list[6] as Long?
      return PbVehicleTheme(accent, accentInverse, persistentAccent, persistentInverseAccent, gradientColor, innerCircle, outerCircle)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      accent,
      accentInverse,
      persistentAccent,
      persistentInverseAccent,
      gradientColor,
      innerCircle,
      outerCircle,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is PbVehicleTheme) {
      return false
    }
    if (accent != other.accent) {
      return false
    }
    if (accentInverse != other.accentInverse) {
      return false
    }
    if (persistentAccent != other.persistentAccent) {
      return false
    }
    if (persistentInverseAccent != other.persistentInverseAccent) {
      return false
    }
    if (gradientColor != other.gradientColor) {
      return false
    }
    if (innerCircle != other.innerCircle) {
      return false
    }
    if (outerCircle != other.outerCircle) {
      return false
    }
    return true
  }
  override fun hashCode(): Int {
    // Nullable fields hash through the Any?.hashCode extension, which returns 0 for null. If only
    // outerCircle is set to 7, every earlier step keeps the result at 0 and the last step gives 7.
    var result = accent.hashCode()
    result = 31 * result + accentInverse.hashCode()
    result = 31 * result + persistentAccent.hashCode()
    result = 31 * result + persistentInverseAccent.hashCode()
    result = 31 * result + gradientColor.hashCode()
    result = 31 * result + innerCircle.hashCode()
    result = 31 * result + outerCircle.hashCode()
    return result
  }
}
