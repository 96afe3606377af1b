/*
 * Formats bytes as lowercase hex and converts client ids to UUIDs.
 */
package com.sysalio.carconnectionevo.util

import identity.ClientId
import java.util.UUID

/**
 * Negative bytes print unsigned, so -1 gives ff.
 */
fun Byte.toHex() = "%02x".format(this)
fun List<Byte>.joinHex() = this.joinToString("") { it.toHex() }

fun ClientId.toUuid(): UUID = UUID(this.msb, this.lsb)
