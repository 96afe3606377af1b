/*
 * A receiver context tied to a class descriptor; its optional receiver name is also its label
 * name, and its string form shows both the type and the descriptor.
 */
package context

import descriptors.ClassDescriptor
import names.Name
import types.KotlinType

internal class ClassContext(
    val classDescriptor: ClassDescriptor,
    receiverType: KotlinType,
    val receiver: Name?,
    typeProvider: ReceiverValue?
) : ReceiverBase(receiverType, typeProvider), LabeledReceiver {
    override fun labelName(): Name? = receiver

    override fun toString(): String {
        return "$type: Ctx { $classDescriptor }"
    }
}
