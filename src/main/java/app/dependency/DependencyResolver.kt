package app.dependency

class DependencyResolver(
        val factoryHolder: FactoryRegistry,
        val instanceHolder: InstanceRegistry) {

    /**
     * Uses the factory registered for the type if there is one, else the registered instance.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> resolve(requestedType: Class<T>): T {
        val factory = factoryHolder.getFactory(requestedType)
        // A registered factory wins, so if it returns null, any registered instance is ignored and
        // resolve throws.
        val instance = if (factory == null) instanceHolder.getInstance(requestedType) else factory.get()
        return (instance ?: throw IllegalStateException("Unable to get an instance for the requested type $requestedType")) as T
    }

}
