/*
 * Creates the digital key framework client from the given context on first request, then returns
 * that same instance on every later call.
 */
package com.torvatec.smacc.gms.evreza

import android.content.Context
import com.google.android.gms.dck.DigitalKeyFramework
import com.google.android.gms.dck.DigitalKeyFrameworkClient

class GmsEvreZaFrameworkProvider(private val context: Context) {

	private val client: Lazy<DigitalKeyFrameworkClient> = lazy { createClient() }

	private fun createClient(): DigitalKeyFrameworkClient {
		return DigitalKeyFramework.getClient(context)
	}

	fun getClient(): DigitalKeyFrameworkClient = client.value
}
