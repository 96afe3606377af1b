/*
 * Opens the app's two SharedPreferences stores by name through the Context passed in or resolved
 * from the dependency container.
 */
package com.sysalio.carconnectionevo.providers

import android.content.Context
import app.dependency.DependencyResolver

class SharedPreferencesProvider(
  private val context: Context,
) : PreferencesProvider {
  constructor(dependencyContainer: DependencyResolver) : this(
    context = dependencyContainer.resolve(Context::class.java)
  )

  /**
   * The 0 passed as mode is the value of Context.MODE_PRIVATE, the constant the secure store below
   * names.
   */
  @Suppress("MagicNumber")
  override fun getPreferences() =
    context.getSharedPreferences("FlutterSharedPreferences", 0)

  @Suppress("MagicNumber")
  override fun getSecurePreferences() =
    context.getSharedPreferences("car-connection-evo-shared-preferences", android.content.Context.MODE_PRIVATE)
}
