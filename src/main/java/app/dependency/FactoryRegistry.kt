/*
 * Maps each class to one Factory; getFactory returns null for a class that was never registered.
 */
package app.dependency

import com.sysalio.carconnectionevo.CarConnectionInitializationException

class FactoryRegistry {

    val factories = mutableMapOf<Class<*>, Factory>()

    fun getFactory(requestedType: Class<*>) = factories[requestedType]

    fun register(requestedType: Class<*>, factory: Factory) {
        // A second registration for the same class throws, leaving the first factory in place.
        if (factories.containsKey(requestedType)) {
            throw CarConnectionInitializationException("Trying to register $requestedType multiple times")
        }
        factories[requestedType] = factory
    }

}
