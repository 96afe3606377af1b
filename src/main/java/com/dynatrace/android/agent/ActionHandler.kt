/*
 * Keeps the native action entries created for Dart in a map keyed by the Dart-supplied id, so
 * later calls for values, errors, renames, cancel and removal reach the same entry. Top-level
 * actions are also recorded in an insertion-ordered id set, and onGetCurrentActionName reads that
 * set to name the newest open action. A child action attaches to its stored parent and is added as
 * a top-level action when the parent id is unknown. Most calls are dropped when SdkGuard rejects
 * the SDK version sent, but cancel, remove and name lookups skip that check.
 */
package com.dynatrace.android.agent

import agentbridge.ActionEntry
import agentbridge.AgentBridge
import agentbridge.ParentActionEntry
import agentbridge.SdkGuard

class ActionHandler : ActionPigeon.ActionApi {
    /**
     * Ids arrive as Long and are narrowed with toInt() before each lookup, so every key here is an
     * Int.
     */
    private val entries: MutableMap<Int, ActionEntry> = mutableMapOf()
    /**
     * mutableSetOf keeps insertion order, so last() is the newest id still present, and re-adding
     * an id already in the set keeps its old position. Child ids stored by updateAction never
     * enter this set.
     */
    private val entryIds: MutableSet<Int> = mutableSetOf()

    override fun onFlush(sdkVersion: Long) {
        flush(sdkVersion)
    }

    override fun onReportLongValue(action: ActionPigeon.ActionLongValue) {
        if (!SdkGuard.isSupported(action.sdkVersion)) return

        // Unknown ids, including ones already removed or cancelled, are ignored.
        entries[action.actionId.toInt()]?.let {
            it.reportLongValue(action.key, action.value.toLong())
        }
    }

    override fun onAddOrUpdateAction(action: ActionPigeon.ActionInfo) {
        // A non-null parentId goes to updateAction, which itself falls back to addAction when the
        // parent is not stored.
        if (action.parentId != null) {
            updateAction(action)
        } else {
            addAction(action)
        }
    }

    override fun onGetCurrentActionName(sdkVersion: String?): String {
        if (entryIds.isNotEmpty()) {
            // Example: after adding ids 3 and then 7 and removing 7, last() is 3, so the tag of
            // action 3 is returned. A null tag falls back to the default tag.
            return entries[entryIds.last()]?.tag ?: AgentBridge.getDefaultTag()
        }
        return AgentBridge.getDefaultTag()
    }

    fun addAction(action: ActionPigeon.ActionInfo) {
        if (!SdkGuard.isSupported(action.sdkVersion)) return

        // The entry is created in the agent before it is stored, and a second add with the same id
        // overwrites the map value.
        val entry = AgentBridge.enterAction(action.name)
        val id = action.id.toInt()
        entries[id] = entry
        entryIds.add(id)
    }

    override fun onCancelAction(entryId: Long) {
        cancelAction(entryId)
    }

    override fun onReportValue(action: ActionPigeon.ActionObjectValue) {
        if (!SdkGuard.isSupported(action.sdkVersion)) return

        entries[action.actionId.toInt()]?.reportValue(action.key, action.value)
    }

    override fun onGetActionName(sdkVersion: String?, entryId: Long): String {
        return getActionName(sdkVersion, entryId)
    }

    override fun onReportError(entryId: Long, errorAction: ActionPigeon.ActionErrorInfo) {
        reportError(entryId, errorAction)
    }

    override fun onRemoveAction(entryId: Long) {
        removeAction(entryId)
    }

    override fun onSetActionName(entryId: Long, actionName: String, sdkVersion: Long) {
        setActionName(entryId, actionName, sdkVersion)
    }

    override fun onReportDoubleValue(action: ActionPigeon.ActionNumberValue) {
        if (!SdkGuard.isSupported(action.sdkVersion)) return

        entries[action.actionId.toInt()]?.let {
            it.reportDoubleValue(action.key, action.value.toDouble())
        }
    }

    fun updateAction(action: ActionPigeon.ActionInfo) {
        if (!SdkGuard.isSupported(action.sdkVersion)) return

        // A missing parent id maps to 0, which is only a stored key if an action was added with id
        // 0.
        val parentId: Int = action.parentId?.toInt() ?: 0
        val parentEntry = entries[parentId]

        if (parentEntry != null) {
            val newEntry = AgentBridge.enterChildAction(action.name, parentEntry)
            entries[action.id.toInt()] = newEntry
        } else {
            addAction(action)
        }
    }

    fun flush(sdkVersion: Long) {
        if (!SdkGuard.isSupported(sdkVersion)) return
        AgentBridge.flushEvents()
    }

    fun getActionName(sdkVersion: String?, entryId: Long): String {
        // Id 0 or a null version returns the default tag without a lookup.
        if (entryId.toInt() == 0 || sdkVersion == null) return AgentBridge.getDefaultTag()

        val entry = entries[entryId.toInt()]
        return entry?.tag ?: AgentBridge.getDefaultTag()
    }

    fun cancelAction(entryId: Long) {
        // toIntExact throws ArithmeticException for an id outside the Int range rather than
        // truncating it.
        val entryId = Math.toIntExact(entryId)

        entries.remove(entryId)?.let {
            it.cancel()
        }
        // The id is removed from entryIds even when no entry was stored.
        entryIds.remove(entryId)
    }

    fun removeAction(entryId: Long) {
        val key = entryId.toInt()

        // The entry leaves the map before it is closed, so a second removeAction with the same id
        // does nothing.
        entries.remove(key)?.let { entry ->
            if (entry is ParentActionEntry) {
                entry.leaveAll()
            } else {
                entry.leave()
            }
        }
        entryIds.remove(key)
    }

    fun reportError(entryId: Long, errorAction: ActionPigeon.ActionErrorInfo) {
        if (!SdkGuard.isSupported(errorAction.sdkVersion)) return

        entries[entryId.toInt()]?.let {
            val message = errorAction.errorName
            // A missing error code is sent as 0, and the Long is narrowed with toInt().
            val code: Long = errorAction.errorCode ?: 0
            it.reportError(message, code.toInt())
        }
    }

    fun setActionName(entryId: Long, name: String, sdkVersion: Long) {
        if (!SdkGuard.isSupported(sdkVersion)) return

        entries[entryId.toInt()]?.let {
            it.setName(name)
        }
    }
}
