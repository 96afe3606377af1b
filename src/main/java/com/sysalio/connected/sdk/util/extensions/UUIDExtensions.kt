package com.sysalio.connected.sdk.util.extensions

import java.util.UUID

/**
 * Validates UUID set by checking whether it contains a non-empty UUID.
 *
 * @return `true` if at least one of the UUIDs in the set is not empty.
 *         `false` if the set is empty or contains only empty UUIDs.
 */
fun Set<UUID>.areUuidsValid(): Boolean {
  // An empty set gives false, because any() has nothing to match.
  return any { !it.isEmpty() }
}

/**
 * Checks if a UUID is empty.
 *
 * This function compares the current UUID with a UUID representing the empty state
 * (i.e., "00000000-0000-0000-0000-000000000000"). If the UUID is equal to this empty UUID,
 * it is considered empty.
 *
 * @return `true` if the UUID is empty, `false` otherwise.
 */
fun UUID.isEmpty(): Boolean {
  // This is the nil UUID, whose two 64-bit halves are both zero. Equality compares both halves.
  return this == UUID.fromString("00000000-0000-0000-0000-000000000000")
}
