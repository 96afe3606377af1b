package agentbridge

/**
 * One open user action. Its values and errors are reported under its [tag]; leaving it reports
 * the action with its duration, cancelling drops it.
 */
open class ActionEntry(private var name: String, val tag: String) {
    private val startTime = System.currentTimeMillis()
    private var closed = false

    fun reportValue(key: String, value: String) = reportKeyValue(key, value)

    fun reportLongValue(key: String, value: Long) = reportKeyValue(key, value)

    fun reportDoubleValue(key: String, value: Double) = reportKeyValue(key, value)

    fun reportError(errorName: String, errorCode: Int) {
        AgentBridge.record("error", errorName, "code" to errorCode, "action" to tag)
    }

    fun setName(name: String) {
        this.name = name
    }

    @Synchronized
    open fun leave() {
        if (!closed) {
            closed = true
            AgentBridge.record("action", name, "action" to tag, "duration" to System.currentTimeMillis() - startTime)
        }
    }

    @Synchronized
    fun cancel() {
        closed = true
    }

    private fun reportKeyValue(key: String, value: Any) {
        AgentBridge.record("value", key, "value" to value, "action" to tag)
    }
}

/**
 * A top-level action; its child actions are left with it.
 */
class ParentActionEntry(name: String, tag: String) : ActionEntry(name, tag) {
    private val children = mutableListOf<ActionEntry>()

    @Synchronized
    fun enterChild(name: String): ActionEntry = ActionEntry(name, "${tag}_${children.size + 1}").also { children.add(it) }

    /**
     * Leaves the child actions still open, then this one.
     */
    @Synchronized
    fun leaveAll() {
        children.forEach { it.leave() }
        leave()
    }
}
