/*
 * Maps each class to one ready-made instance; getInstance returns null for a class that was never
 * registered.
 */
package app.dependency

import com.sysalio.carconnectionevo.CarConnectionInitializationException

class InstanceRegistry {

    val instances = mutableMapOf<Class<*>, Any>()

    fun getInstance(requestedType: Class<*>) = instances[requestedType]

    fun register(requestedType: Class<*>, instance: Any) {
        // A second registration for the same class throws, leaving the first instance in place.
        if (instances.containsKey(requestedType)) {
            throw CarConnectionInitializationException("Trying to register $requestedType multiple times")
        }
        instances[requestedType] = instance
    }

}
