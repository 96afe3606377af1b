/*
 * Extensions giving an object's cached class name with its hash, or a KClassRef.
 */
package app.reflect

import app.typenames.getCachedName
import typeref.KClassRef

fun Any.describeObject(): String = this::class.getCachedName() + "@" + hashCode()

fun Any.kClassOf(): KClassRef {
    return KClassRef(this::class)
}
