/*
 * Extension functions that convert metadata field and method signatures into FieldSignature and
 * MethodSignature by copying name and desc.
 */
package signature

import metadata.MemberSignature.JvmFieldSignature
import metadata.MemberSignature.JvmMethodSignature

fun JvmMethodSignature.toMethodSignature() =
        MethodSignature(name, desc)

fun JvmFieldSignature.toFieldSignature() =
        FieldSignature(name, desc)
