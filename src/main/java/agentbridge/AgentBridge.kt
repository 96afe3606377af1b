package agentbridge

import agentconfig.AgentConfiguration
import agentconfig.AgentConfigurationStore
import android.content.Context
import android.location.Location
import android.util.Log
import com.dynatrace.android.agent.conf.DataCollectionLevel
import com.dynatrace.android.agent.conf.h
import com.dynatrace.android.agent.crash.PlatformType
import org.json.JSONObject
import java.util.UUID

/**
 * The agent side of the Dynatrace bridge. Once started, it collects what Dart reports (events,
 * views, actions, errors, crashes, web requests) under the current session, user and location, as
 * the user's privacy options allow, and sends the collected reports on flush. Sent reports go to
 * logcat under [TAG]; this build has no beacon endpoint.
 */
object AgentBridge {
    const val TAG = "DynatraceAgent"

    private var context: Context? = null
    private var privacyOptions: h = h.f().g(true).h(DataCollectionLevel.USER_BEHAVIOR).e()
    private var sessionId = newSessionId()
    private var user: String? = null
    private var location: Location? = null
    private var view: String? = null
    private val pending = mutableListOf<JSONObject>()

    /**
     * In user opt-in mode nothing is collected until the user's privacy options allow it.
     */
    @Synchronized
    fun start(context: Context, configuration: AgentConfiguration) {
        this.context = context.applicationContext
        if (configuration.userOptIn) {
            privacyOptions = h.f().g(false).h(DataCollectionLevel.OFF).e()
        }
        AgentConfigurationStore.setCurrent(configuration)
    }

    fun sendEvent(name: String, attributes: JSONObject) {
        record("event", name, "attributes" to attributes)
    }

    @Synchronized
    fun startView(viewName: String) {
        view = viewName
        record("view", viewName)
    }

    @Synchronized
    fun resetView() {
        view = null
    }

    fun enterAction(name: String): ParentActionEntry = ParentActionEntry(name, "${getDefaultTag()}_${UUID.randomUUID()}")

    fun enterChildAction(name: String, parent: ActionEntry): ActionEntry =
        if (parent is ParentActionEntry) parent.enterChild(name) else enterAction(name)

    /**
     * The request tag of the current session, for requests outside any action.
     */
    @Synchronized
    fun getDefaultTag(): String = "MT_3_$sessionId"

    /**
     * Sends the collected reports.
     */
    @Synchronized
    fun flushEvents() {
        pending.forEach { Log.i(TAG, it.toString()) }
        pending.clear()
    }

    /**
     * Collected only with the crash-reporting opt-in and a configuration that reports crashes.
     */
    @Synchronized
    fun reportCrash(platform: PlatformType, errorName: String, reason: String?, stacktrace: String?) {
        if (privacyOptions.i() && AgentConfigurationStore.getCurrent()?.crashReporting == true) {
            record("crash", errorName, "platform" to platform, "reason" to reason, "stacktrace" to stacktrace)
        }
    }

    /**
     * Sends what was collected and starts a new session.
     */
    @Synchronized
    fun endSession() {
        flushEvents()
        sessionId = newSessionId()
    }

    fun reportErrorInAction(errorName: String, errorCode: Int) {
        record("error", errorName, "code" to errorCode)
    }

    fun reportError(platform: PlatformType, errorName: String, errorValue: String?, reason: String?, stacktrace: String?) {
        record("error", errorName, "platform" to platform, "value" to errorValue, "reason" to reason, "stacktrace" to stacktrace)
    }

    @Synchronized
    fun applyPrivacyOptions(options: h) {
        privacyOptions = options
    }

    @Synchronized
    fun getPrivacyOptions(): h = privacyOptions

    @Synchronized
    fun setLocation(location: Location) {
        this.location = location
    }

    @Synchronized
    fun identifyUser(user: String) {
        this.user = user
    }

    /**
     * Drops what was collected and not yet sent, and the user tag.
     */
    @Synchronized
    fun clearData() {
        pending.clear()
        user = null
    }

    /**
     * Nothing is collected before the agent starts or while the data collection level is OFF.
     */
    @Synchronized
    internal fun record(type: String, name: String, vararg fields: Pair<String, Any?>) {
        if (context == null || privacyOptions.g() == DataCollectionLevel.OFF) {
            return
        }
        val report = JSONObject()
            .put("type", type)
            .put("name", name)
            .put("session", sessionId)
            .put("time", System.currentTimeMillis())
            .put("user", user)
            .put("view", view)
        location?.let { report.put("location", "${it.latitude},${it.longitude}") }
        fields.forEach { (key, value) -> report.put(key, value?.toString()) }
        pending.add(report)
    }

    private fun newSessionId() = UUID.randomUUID().toString().replace("-", "").take(16)
}
