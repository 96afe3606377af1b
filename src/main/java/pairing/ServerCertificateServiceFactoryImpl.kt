/*
 * Builds a ServerCertificateService for one SDIP core session. The verifier and challenge
 * generator are shared across sessions, while each service gets its own chain validator.
 */
package pairing

import app.dependency.DependencyResolver
import com.sysalio.carconnectionevo.services.internal.SdipCoreSessionManager
import com.sysalio.carconnectionevo.services.security.ChainTokenVinValidator
import com.sysalio.carconnectionevo.services.security.JwtTokenParser
import com.sysalio.carconnectionevo.services.security.ChallengeGenerator
import com.sysalio.carconnectionevo.services.security.ServerCertificateService
import com.sysalio.carconnectionevo.services.security.SignatureVerifier
import com.sysalio.carconnectionevo.services.security.TokenRefresher
import com.sysalio.carconnectionevo.services.security.VinHasher

/**
 * The server certificate is checked against the vehicle id chain, which must lead to the root CA
 * and name the token's vehicle, with challenges from the registered generator.
 */
class ServerCertificateServiceFactoryImpl(
    private val signatureVerifier: SignatureVerifier,
    private val challengeGenerator: ChallengeGenerator,
) : ServerCertificateServiceFactory {
    /**
     * Resolves both collaborators once, when the factory is built, so every service that create
     * returns reuses the same two instances.
     */
    constructor(dependencyContainer: DependencyResolver) : this(
        dependencyContainer.resolve(SignatureVerifier::class.java),
        dependencyContainer.resolve(ChallengeGenerator::class.java),
    )

    /**
     * Each call gets a fresh JwtTokenParser and VinHasher inside a new ChainTokenVinValidator.
     * Only the signature verifier and the challenge generator are shared between the services it
     * returns.
     */
    override fun create(sdipCoreService: SdipCoreSessionManager): TokenRefresher =
        ServerCertificateService(
            sdipCoreService = sdipCoreService,
            randomDataGenerator = challengeGenerator,
            idCertificateValidator = ChainTokenVinValidator(signatureVerifier, JwtTokenParser(), VinHasher()),
        )
}
