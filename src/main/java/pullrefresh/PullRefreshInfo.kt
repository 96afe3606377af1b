/*
 * Wraps a refresh callback and describes it by its runtime class name.
 */
package pullrefresh

class PullRefreshInfo(val onRefresh: Function0<Unit>) {

    override fun toString(): String {
        return "PullRefreshInfo{, function=${onRefresh.javaClass.name}}"
    }
}
