/*
 * Stores the running Application in the companion field instance during onCreate, so other code
 * can reach it.
 */
package com.torvatec.is_ocr_plugin.controller

import android.app.Application

class App : Application() {

    override fun onCreate() {
        com.dynatrace.android.callback.a_2.j(this)
        super.onCreate()
        instance = this
    }

    companion object {
        @JvmField
        var instance: Application? = null
    }
}
