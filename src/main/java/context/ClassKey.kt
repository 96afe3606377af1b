/*
 * Identifies a receiver by its class descriptor: its type is the class's default type, and
 * equality and hashing use that descriptor alone.
 */
package context

import descriptors.ClassDescriptor
import types.SimpleType

internal open class ClassKey(
    val classDescriptor: ClassDescriptor,
    original: ClassKey?
) : ReceiverValue, ClassReceiver {

    private val descriptor = classDescriptor
    private val _original = original ?: this

    final override fun receiverClass(): ClassDescriptor = descriptor

    /**
     * Equal to any ClassKey with the same descriptor, whatever its original; any other value gives
     * false, since the safe cast yields null.
     */
    override fun equals(other: Any?): Boolean {
        return descriptor == (other as? ClassKey)?.classDescriptor
    }

    override fun hashCode(): Int {
        return descriptor.hashCode()
    }

    override val type: SimpleType
        get() = classDescriptor.defaultType

    override fun toString(): String {
        return "Class{$type}"
    }
}
