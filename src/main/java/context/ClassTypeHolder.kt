/*
 * Wraps a ClassDescriptor as a TypeHolder whose type is the class's default type, and decides
 * equality by the descriptor alone.
 */
package context

import descriptors.ClassDescriptor
import types.SimpleType

open class ClassTypeHolder(
    val classDescriptor: ClassDescriptor,
    outer: ClassTypeHolder?,
) : TypeHolder, ClassDescriptorHolder {
    /**
     * A null outer makes the holder its own outer, so an outermost holder never reports null here.
     */
    val outer: ClassTypeHolder = outer ?: this
    final override val descriptor: ClassDescriptor = classDescriptor
    override val type: SimpleType
        get() = classDescriptor.defaultType

    override fun equals(other: Any?): Boolean {
        return classDescriptor == (other as? ClassTypeHolder)?.classDescriptor
    }

    override fun hashCode(): Int {
        return classDescriptor.hashCode()
    }

    override fun toString(): String {
        return "Class{$type}"
    }
}
