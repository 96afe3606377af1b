/*
 * States a view reports to its loading callback while building a renderer.
 */
package com.mibeto.remote360framework

public enum class LoadingStatus {
    InProgress,
    Success,
    RenderingError,
    LibraryLoadError
}
