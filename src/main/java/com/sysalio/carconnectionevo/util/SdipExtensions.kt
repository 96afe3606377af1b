/*
 * Formats bytes as two-digit lowercase hex and turns proto Uuid halves into a UUID.
 */
package com.sysalio.carconnectionevo.util

import proto.Uuid
import java.util.UUID

fun List<Byte>.toHexString(): String = this.joinToString("") { "%02x".format(it) }
fun Uuid.toUuid(): UUID = UUID(msb, lsb)
