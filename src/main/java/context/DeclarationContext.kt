/*
 * A receiver context tied to a declaration descriptor; its optional receiver name is also its
 * label name, and its string form leaves out the receiver type.
 */
package context

import names.Name
import types.KotlinType

internal class DeclarationContext(
    val declarationDescriptor: kotlin.reflect.jvm.internal.impl.descriptors.a_2,
    receiverType: KotlinType,
    val receiver: Name?,
    typeProvider: ReceiverValue?
) : ReceiverBase(receiverType, typeProvider), LabeledReceiver {
    override fun labelName(): Name? = receiver

    override fun toString(): String {
        return "Cxt { $declarationDescriptor }"
    }
}
