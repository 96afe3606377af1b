/*
 * Holds three nullable Long colours, and only bmwColorValue may be omitted, defaulting to null.
 */
package com.torvatec.native_extension_flutter_plugin.src.service.widget.data.models

data class WidgetColorDataModel(
    val persistentAccent: Long?,
    val gradientColor: Long?,
    val bmwColorValue: Long? = null
)
