/*
 * Six pairing status constants that carry no values beyond name and ordinal.
 */
package com.torvatec.cn.evreza

enum class EvreZaPairingState {
    STATUS_ACTIVE,
    STATUS_UNTRACKED,
    STATUS_SUSPENDED,
    STATUS_TERMINATED,
    STATUS_INACTIVE_TRACKED,
    STATUS_BEFORE_CREATE;
}
