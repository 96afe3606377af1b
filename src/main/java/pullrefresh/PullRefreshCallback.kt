/*
 * Wraps a refresh callback. Once the monitoring settings report that they are initialized, each
 * call goes through a UserActionBuilder tagged with the pull-refresh origin. Before that, the
 * callback runs directly.
 */
package pullrefresh

import action.BuilderContainer
import agent.ActionOrigin
import dynatrace.plugin.DtxSettings
import com.dynatrace.android.compose.SemanticsManager
import event.EventData
import util.DtxLog

class PullRefreshCallback(private val onRefresh: Function0<Unit>) : Function0<Unit> {

    private val logTag: String = DtxSettings.prefix + "PullRefreshComposeCallback"

    fun handleRefresh() {

        if (!DtxSettings.initialized.get()) {
            onRefresh()
            return
        }

        val builderContainer = BuilderContainer( ActionOrigin.PULL_REFRESH )
        val eventData: EventData = EventData()

        val pullRefreshInfo = PullRefreshInfo(onRefresh)
        // The info string is built only when debug logging is on.
        if (DtxSettings.debugEnabled) {
            DtxLog.debug(logTag, "onUA: $pullRefreshInfo")
        }

        val userActionBuilder = UserActionBuilder(
            builderContainer,
            eventData,
            pullRefreshInfo,
            SemanticsManager.a.a()
        )
        // On this path handleRefresh does not call onRefresh itself; it only passes it to execute.
        userActionBuilder.execute(onRefresh)

    }

    /**
     * Lets this wrapper stand in wherever a () -> Unit is expected.
     */
    override fun invoke() {
        handleRefresh()
    }
}
