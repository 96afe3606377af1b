/*
 * Sealed common root for field and method signatures such as FieldSignature.
 */
package signature

sealed class JvmSignature
