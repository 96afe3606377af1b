package com.torvatec.native_extension_flutter_plugin.src.manager

/**
 * The backend stage an app build talks to.
 */
enum class PackageEnvironment {
    DEV,
    INT,
    PROD,
    STORE,
}
