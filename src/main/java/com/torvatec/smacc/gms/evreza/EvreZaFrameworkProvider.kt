package com.torvatec.smacc.gms.evreza

import android.content.Context
import com.google.android.gms.dck.DigitalKeyFramework
import com.google.android.gms.dck.DigitalKeyFrameworkClient

/**
 * Provides the digital key framework client, which is created lazily on first use.
 */
class EvreZaFrameworkProvider(private val context: Context) {
    /**
     * One client per provider instance, created on the first getFrameworkClient call. Kotlin's
     * default lazy is synchronized, so concurrent first calls share the same client.
     */
    @get:JvmName("lazyFrameworkClient")
    private val frameworkClient by lazy {
        DigitalKeyFramework.getClient(context)
    }

    fun getFrameworkClient(): DigitalKeyFrameworkClient = frameworkClient
}
