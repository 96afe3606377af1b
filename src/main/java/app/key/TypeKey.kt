/*
 * Key identified by the descriptor's cached name, which is taken once at construction; equality
 * and hash use only that name, so distinct descriptors with the same name give equal keys.
 */
package app.key

import app.names.getCachedName
import hw.SchemaDescriptor

class TypeKey(val type: SchemaDescriptor) : Key {
    override val key: String = type.getCachedName()

    override fun equals(other: Any?): Boolean {
        return this === other || (other?.javaClass == this.javaClass && key == (other as TypeKey).key)
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }

    override fun toString(): String {
        return "q:'$key'"
    }
}
