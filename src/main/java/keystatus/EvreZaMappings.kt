/*
 * Turns status and type strings into EvreZaPairingState and EvreZaType values. States come from a
 * fixed map and types from a when. Both fall back to a default value instead of failing on input
 * they do not recognise.
 */
package keystatus

import com.torvatec.evreza.key.EvreZaPairingState
import com.torvatec.evreza.key.EvreZaType

/**
 * Several names share one state. STATUS_ACTIVE and STATUS_IN_TERMINATION both give ACTIVE. Every
 * suspended, terminated, deleted, restored, personalizing or remote-termination status gives
 * NOT_PAIRED.
 */
private val statusByName = mapOf(
    "STATUS_ACTIVE" to EvreZaPairingState.ACTIVE,
    "STATUS_IN_TERMINATION" to EvreZaPairingState.ACTIVE,
    "STATUS_UNTRACKED" to EvreZaPairingState.ACTIVE_UNTRACKED,
    "STATUS_INACTIVE" to EvreZaPairingState.REQUIRES_ACTIVATION,
    "STATUS_INACTIVE_NOT_TRACKED" to EvreZaPairingState.KEY_NOT_FOUND_ON_THIS_DEVICE,
    "STATUS_PERSONALIZING" to EvreZaPairingState.NOT_PAIRED,
    "STATUS_REMOTE_TERMINATION_REQUESTED" to EvreZaPairingState.NOT_PAIRED,
    "STATUS_RESTORED" to EvreZaPairingState.NOT_PAIRED,
    "STATUS_SUSPEND_ACCOUNT_SIGN_OUT" to EvreZaPairingState.NOT_PAIRED,
    "STATUS_DELETED" to EvreZaPairingState.NOT_PAIRED,
    "STATUS_SUSPEND_BY_ISSUER" to EvreZaPairingState.NOT_PAIRED,
    "STATUS_SUSPEND_LOST_MODE" to EvreZaPairingState.NOT_PAIRED,
    "STATUS_SUSPEND_REASON_UNKNOWN" to EvreZaPairingState.NOT_PAIRED,
    "STATUS_SUSPEND_SCREEN_LOCK" to EvreZaPairingState.NOT_PAIRED,
    "STATUS_TERMINATED_BY_ISSUER" to EvreZaPairingState.NOT_PAIRED,
    "STATUS_TERMINATED_UNTRACKED" to EvreZaPairingState.NOT_PAIRED,
    "STATUS_SUPENDED" to EvreZaPairingState.NOT_PAIRED,
    "STATUS_INACTIVE_TRACKED" to EvreZaPairingState.REQUIRES_ACTIVATION,
    "STATUS_TERMINATED" to EvreZaPairingState.NOT_PAIRED
)

/**
 * The lookup is exact and case-sensitive. An unlisted or differently cased name, such as
 * "status_active", yields KEY_NOT_FOUND_ON_THIS_DEVICE. STATUS_INACTIVE_NOT_TRACKED maps to that
 * same state, so the two cannot be told apart afterwards.
 */
internal fun String.toPairingState(): EvreZaPairingState = statusByName[this]  ?: EvreZaPairingState.KEY_NOT_FOUND_ON_THIS_DEVICE

/**
 * Any string other than the three listed, including lowercase forms, maps to HIDDEN_BY_OS and not
 * UNKNOWN. Only the exact "TYPE_UNKNOWN" yields UNKNOWN.
 */
internal fun String.toKeyType(): EvreZaType {
    return when(this) {
        "TYPE_OWNER" -> EvreZaType.OWNER
        "TYPE_FRIEND" -> EvreZaType.FRIEND
        "TYPE_UNKNOWN" -> EvreZaType.UNKNOWN
        else -> EvreZaType.HIDDEN_BY_OS
    }
}
