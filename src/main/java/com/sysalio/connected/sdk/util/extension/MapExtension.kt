package com.sysalio.connected.sdk.util.extension

import logging.Logger2
import java.util.LinkedList

/**
 * Returns the value of a specific key or null if the retrieved value is not a [Boolean]
 */
internal fun Map<*, *>.getBooleanValue(key: String): Boolean? = try {
  // A missing key or a null value gives null without an exception. A value of another type throws
  // ClassCastException, which the catch below turns into null.
  this[key] as Boolean?
} catch (e: Exception) {
  Logger2.error(e, "unable to get the key %s from the sys info etch map", key)
  null
}

/**
 * Returns the value of a specific key or null if the retrieved value is not an [Int]
 */
internal fun Map<*, *>.getIntegerValue(key: String): Int? = try {
  // There is no numeric conversion. A stored Long, Short or Double fails this cast and yields
  // null.
  this[key] as Int?
} catch (e: Exception) {
  Logger2.error(e, "unable to get the key %s from the sys info etch map", key)
  null
}

/**
 * Returns the value of a specific key or null if the retrieved value is not a [Long]
 */
internal fun Map<*, *>.getLongValue(key: String): Long? = try {
  this[key] as Long?
} catch (e: Exception) {
  Logger2.error(e, "unable to get the key %s from the sys info etch map", key)
  null
}

/**
 * Returns the [String] elements of the array stored under a specific key or an empty list if nothing is found
 */
internal fun Map<*, *>.getStringListValue(key: String): List<String> {
  val result = LinkedList<String>()
  try {
    // Only an Array is accepted. A List or other collection under the key fails the cast, and an
    // empty list is returned.
    val elements = this[key] as Array<*>?

    elements?.let {
      for (a in it) {
        // Non-String elements are skipped one by one, so a mixed array still returns its String
        // entries.
        if (a is String) {
          result.add(a)
        } else {
          Logger2.warn("invalid element %s in the etch system map for key %s", a, key)
        }
      }
    }
  } catch (e: Exception) {
    Logger2.error(e, "unable to get the key %s from the sys info etch map", key)
  }
  return result
}

/**
 * Returns the value of a specific key or null if the retrieved value is not a [String]
 */
internal fun Map<*, *>.getStringValue(key: String): String? = try {
  this[key] as String?
} catch (e: Exception) {
  Logger2.error(e, "unable to get the key %s from the sys info etch map", key)
  null
}
