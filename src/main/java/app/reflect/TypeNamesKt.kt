/*
 * Extensions that render an object as getCachedName(class)@hashCode, or wrap its KClass in a
 * TypeKey.
 */
package app.reflect

import app.key.TypeKey
import app.names.getCachedName

fun Any.describeObject(): String = "${getCachedName(this::class)}@${hashCode()}"

fun Any.toKClass(): TypeKey = TypeKey(this::class)
