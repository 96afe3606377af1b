/*
 * Carries eight version and identity strings and converts them to and from a list whose positions
 * follow constructor order, from sdipVersion at index 0 through cvin at index 7. fromList and
 * toList must keep the same order: every entry is a String, so a swapped position would not fail
 * and would silently swap two fields. equals compares all eight fields, and hashCode combines the
 * same eight.
 */
package com.torvatec.car_connection

class SystemInformation (
  /** SDIP version. */
  val sdipVersion: String,
  /** Software PU. */
  val softwarePu: String,
  /** Hardware PU. */
  val hardwarePu: String,
  /** ECU identifier. */
  val ecu: String,
  /** Software version. */
  val softwareVersion: String,
  /** HMI version. */
  val hmiVersion: String,
  /** Service pack. */
  val servicePack: String,
  /** CVIN. */
  val cvin: String
)
{
  companion object {
    /**
     * Each entry is cast with as String, so a null or non-String entry throws ClassCastException.
     * A list shorter than eight entries throws IndexOutOfBoundsException, and any entries past
     * index 7 are ignored.
     */
    fun fromList(__pigeon_list: List<Any?>): SystemInformation {
      val sdipVersion = __pigeon_list[0] as String
      val softwarePu = __pigeon_list[1] as String
      val hardwarePu = __pigeon_list[2] as String
      val ecu = __pigeon_list[3] as String
      val softwareVersion = __pigeon_list[4] as String
      val hmiVersion = __pigeon_list[5] as String
      val servicePack = __pigeon_list[6] as String
      val cvin = __pigeon_list[7] as String
      return SystemInformation(sdipVersion, softwarePu, hardwarePu, ecu, softwareVersion, hmiVersion, servicePack, cvin)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      sdipVersion,
      softwarePu,
      hardwarePu,
      ecu,
      softwareVersion,
      hmiVersion,
      servicePack,
      cvin,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is SystemInformation) {
      return false
    }
    if (sdipVersion != other.sdipVersion) {
      return false
    }
    if (softwarePu != other.softwarePu) {
      return false
    }
    if (hardwarePu != other.hardwarePu) {
      return false
    }
    if (ecu != other.ecu) {
      return false
    }
    if (softwareVersion != other.softwareVersion) {
      return false
    }
    if (hmiVersion != other.hmiVersion) {
      return false
    }
    if (servicePack != other.servicePack) {
      return false
    }
    if (cvin != other.cvin) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    // Each field is folded in with the multiplier 31. For field hashes a and b, the partial result
    // is 31*a + b, so equal objects always produce equal hashes.
    var result = sdipVersion.hashCode()
    result = 31 * result + softwarePu.hashCode()
    result = 31 * result + hardwarePu.hashCode()
    result = 31 * result + ecu.hashCode()
    result = 31 * result + softwareVersion.hashCode()
    result = 31 * result + hmiVersion.hashCode()
    result = 31 * result + servicePack.hashCode()
    result = 31 * result + cvin.hashCode()
    return result
  }

  override fun toString(): String {
    return "BridgeVerboseSystemInformation(sdipVersion=$sdipVersion, softwarePu=$softwarePu, hardwarePu=$hardwarePu, ecu=$ecu, softwareVersion=$softwareVersion, hmiVersion=$hmiVersion, servicePack=$servicePack, cvin=$cvin)"
  }
}
