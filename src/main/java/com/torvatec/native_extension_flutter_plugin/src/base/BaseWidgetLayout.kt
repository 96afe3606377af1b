/*
 * Shared GlanceAppWidget base whose size mode depends on the device: one fixed layout on Xiaomi
 * devices, layouts per exact size elsewhere.
 */
package com.torvatec.native_extension_flutter_plugin.src.base

import androidx.glance.appwidget.GlanceAppWidget
import androidx.glance.appwidget.SizeMode
import app.device2.XiaomiDeviceChecker

abstract class BaseWidgetLayout(): GlanceAppWidget() {
    override val sizeMode: SizeMode
        get() {
            return if (XiaomiDeviceChecker.isXiaomiDevice()) {
                SizeMode.Single
            } else {
                SizeMode.Exact
            }
        }
}
