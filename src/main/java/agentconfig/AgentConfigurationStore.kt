package agentconfig

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the configuration the agent runs with and tells listeners of each new one.
 */
object AgentConfigurationStore {
    @Volatile
    private var current: AgentConfiguration? = null
    private val listeners = CopyOnWriteArrayList<(AgentConfiguration) -> Unit>()

    /**
     * Null until the agent is started.
     */
    fun getCurrent(): AgentConfiguration? = current

    fun setCurrent(configuration: AgentConfiguration) {
        current = configuration
        listeners.forEach { it(configuration) }
    }

    fun addListener(listener: (AgentConfiguration) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (AgentConfiguration) -> Unit) {
        listeners.remove(listener)
    }
}
