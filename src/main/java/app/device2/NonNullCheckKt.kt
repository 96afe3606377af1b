package app.device2

import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.isAccessible

/**
 * Throws on the first offending property. A non-null type can still hold null when an instance was
 * filled without running Kotlin's null checks, for example by reflection.
 */
fun checkNonNullProperties(obj: Any) {
    val kClass = obj::class // Get the KClass from the object instance

    kClass.memberProperties.forEach { property ->
        // Ensure the property is accessible, even if it's private
        property.isAccessible = true

        // Get the property's value
        val value = property.getter.call(obj)

        // Check if the property's type is non-nullable and its value is null
        if (!property.returnType.isMarkedNullable && value == null) {
            // Throw an IllegalStateException if the rule is broken
            throw IllegalStateException("Property '${property.name}' is non-nullable and has a null value.")
        }
    }
}
