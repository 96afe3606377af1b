/*
 * Defines the two values, foreground and background, that the app lifecycle flow emits.
 */
package com.sysalio.carconnectionevo.util.appLifecycle

enum class AppLifecycleState {
    FOREGROUND,
    BACKGROUND,
}
