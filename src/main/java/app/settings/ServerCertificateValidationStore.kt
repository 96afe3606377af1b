/*
 * Reads a single boolean pairing option, whether server certificate validation is active, from the
 * provider's regular preferences. It returns false when the key is absent. The secondary
 * constructor takes the provider from a dependency container.
 */
package app.settings

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.providers.PreferencesProvider
import logging.Logger2

class ServerCertificateValidationStore(
    sharedPreferencesProvider: PreferencesProvider
) : PairingOptionsRepository {
    private val preferences = sharedPreferencesProvider.preferences

    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(PreferencesProvider::class.java)
    )

    override fun isServerCertificateValidationActive(): Boolean {
        val isValidationActive = preferences.getBoolean(KEY_SERVER_CERTIFICATE_VALIDATION_ACTIVE, false)
        Logger2.d("EVO: retrieved result=${isValidationActive} for key $KEY_SERVER_CERTIFICATE_VALIDATION_ACTIVE")
        return isValidationActive
    }

    private companion object {
        const val KEY_SERVER_CERTIFICATE_VALIDATION_ACTIVE: String = "flutter.CCEVO_isServerCertificateValidationActive"
    }
}
