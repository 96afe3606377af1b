package com.torvatec.cn.evreza

/**
 * Codes 0 to 3 are the known key types; -1 lies outside them.
 */
enum class EvreZaType(val value: Int) {
    // 隐藏保留
    HIDDEN_BY_OS(0),

    // 主车主键
    OWNER(1),

    // 副车主键
    FRIEND(2),

    // 未知
    UNKNOWN(3),

    // 不在上诉定义中的 UKN 或者为空的
    UNRECOGNIZED(-1);
}
