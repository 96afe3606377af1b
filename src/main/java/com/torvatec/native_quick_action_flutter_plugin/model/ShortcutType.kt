package com.torvatec.native_quick_action_flutter_plugin.model

/** The home-screen quick actions; id is the dynamic shortcut's id. */
enum class ShortcutType(val id: String) {
    SCAN("scan"),
    VEHICLE_LOCK("vehicle_lock"),
    VEHICLE_FIND("vehicle_find"),
}
