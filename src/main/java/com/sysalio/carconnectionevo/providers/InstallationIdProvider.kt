/*
 * Keeps one random UUID string per installation in preferences, creating it on the first request.
 * The UUID form splits that same string into two 64-bit halves for the protobuf Uuid message.
 */
package com.sysalio.carconnectionevo.providers

import app.dependency.DependencyResolver
import proto.Uuid
import java.util.UUID

class InstallationIdProvider(
    private val sharedPreferencesProvider: PreferencesProvider,
) : AppInstallationIdProvider {

    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(PreferencesProvider::class.java),
    )

    companion object {
        private const val INSTALLATION_ID_PREF_KEY = "car-connection-evo-installation-id"
    }

    override fun getInstallationId(): String {
            val preferences = sharedPreferencesProvider.getPreferences()
            // A new random UUID is generated on every call. It is returned only when nothing is
            // stored yet, so it becomes the candidate id on the first call.
            val uuid = preferences.getString(INSTALLATION_ID_PREF_KEY, UUID.randomUUID().toString())!!
            // Only the first call writes the value, so later calls read the stored id back and
            // stay stable. apply() commits asynchronously.
            if (!preferences.contains(INSTALLATION_ID_PREF_KEY)) {
                preferences.edit().putString(INSTALLATION_ID_PREF_KEY, uuid).apply()
            }
            return uuid
        }

    override fun getInstallationUuid(): Uuid {
            // Parses the installation id string, then stores its high and low 64 bits as msb and
            // lsb.
            val uuid = UUID.fromString(installationId)
            return Uuid.newBuilder()
                .setMsb(uuid.mostSignificantBits)
                .setLsb(uuid.leastSignificantBits)
                .build() as Uuid
        }
}
