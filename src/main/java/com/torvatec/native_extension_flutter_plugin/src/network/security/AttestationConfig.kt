/*
 * Chooses the token and reinit values that ApproovSdk reads when it starts, based on the region,
 * the package's build environments and its name. Every value except fallback is a lazy property,
 * so nothing is computed until ApproovSdk's constructor reads reinit and then token, and each
 * result is cached after that first read. Both token and reinit depend on isUnivProd, which is
 * resolved on first use from the package name and the secondary environment. When the region
 * supports trips, both values are non-empty. Outside such regions, a store or univ prod build gets
 * empty strings, so ApproovSdk builds empty options.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.security

import android.content.Context
import app.device2.Logger2
import com.torvatec.native_extension_flutter_plugin.src.manager.EnvironmentProvider
import com.torvatec.native_extension_flutter_plugin.src.manager.PackageEnvironment
import com.torvatec.native_extension_flutter_plugin.src.manager.RegionCapabilities

/**
 * The context, region and environment providers are captured by the lazy initializers below rather
 * than stored as properties.
 */
class AttestationConfig(context: Context, regionManager: RegionCapabilities, environmentManager: EnvironmentProvider, logger: Logger2) {
    /**
     * Evaluated once on first access, so later changes in region or environment do not change the
     * cached token.
     */
    val token: String by lazy {
        // A trips region takes this branch whatever the build environment is, so neither STORE nor
        // isUnivProd is consulted here.
        if(regionManager.supportsTrips()) {
            "eyJhbGciOiJFUzI1NiIsInR5cCI6IkpXVCJ9.eyJ2ZXJzaW9uIjp7Im1ham9yX2NvdW50IjoxMiwibWlub3JfY291bnQiOjB9LCJhY2NvdW50X2lkIjoiYm13LWNuLXByb2QiLCJrZXlfaWQiOiJrZXkwIiwicHVibGljX2tleSI6Ik1Ga3dFd1lIS29aSXpqMENBUVlJS29aSXpqMERBUWNEUWdBRWc1ZWphbUdnVUdkenlldWl3TFhEYS9XMEE0U2EvdjBkVEVwR0ZuaERMSUlLV3NwNEN0MEFtb3phRlRXMUJVS25aRytMU2MvOTI4Qm5DTTh5aTVrNUtnPT0iLCJvcHRpb25zIjpbIk5vU2Nhbkluc3RhbGxlZEFwcHMiLCJQcmVzdGFydElzb1Byb2MiXSwicmVpbml0X2hhc2giOiJOWStHRWpMU3liZWgwZ3NNNi9UYURkbU5rU2xzTkRFZ0V6UHFraUhJYkhZPSIsImJhY2tzdG9wX3RpbWVvdXQiOjMwMDAwLCJuZXR3b3JrX3J1bGVzIjp7ImF0dGVzdCI6W1siYXR0ZXN0MSIsImh0dHBzOi8vbXlwcm9maWxlLmF0dGVzdGF0aW9uLmJtdy5jb20uY24vYXR0ZXN0Iiw2MDAwLFs0MDgsNTAwLDUwMiw1MDRdLDUwMCwxNTAwXSxbImF0dGVzdDIiLCJodHRwczovL215cHJvZmlsZS5hdHRlc3RhdGlvbi5ibXcuY29tLmNuL2F0dGVzdCIsMzAwMCxbNDA4LDUwMCw1MDIsNTA0XSw1MDAsMTUwMF1dLCJjYWxpYnJhdGUiOltbImNhbGlicmF0ZSIsImh0dHBzOi8vbXlwcm9maWxlLmF0dGVzdGF0aW9uLmJtdy5jb20uY24vYXR0ZXN0Iiw1MDAwLFtdLDAsMF1dLCJjb25maWciOltbImZldGNoIiwiaHR0cHM6Ly9teXByb2ZpbGUuYXR0ZXN0YXRpb24uYm13LmNvbS5jbi9hdHRlc3QiLDMwMDAsW10sMCwwXV0sImZhaWxvdmVyIjpbWyJmYWlsb3ZlcjEiLCJodHRwczovL215cHJvZmlsZS5hdHRlc3RhdGlvbi5ibXcuY29tLmNuL3Rva2VuIiw0MDAwLFs0MDgsNTAwLDUwMiw1MDRdLDAsMTAwMF0sWyJmYWlsb3ZlcjIiLCJodHRwczovL215cHJvZmlsZS5hdHRlc3RhdGlvbi5ibXcuY29tLmNuL3Rva2VuIiwyMDAwLFtdLDAsMF1dLCJyZWF0dGVzdCI6W1sicmVhdHRlc3QxIiwiaHR0cHM6Ly9teXByb2ZpbGUuYXR0ZXN0YXRpb24uYm13LmNvbS5jbi9hdHRlc3QiLDYwMDAsWzQwOCw1MDAsNTAyLDUwNF0sNTAwLDE1MDBdLFsicmVhdHRlc3QyIiwiaHR0cHM6Ly9teXByb2ZpbGUuYXR0ZXN0YXRpb24uYm13LmNvbS5jbi9hdHRlc3QiLDMwMDAsWzQwOCw1MDAsNTAyLDUwNF0sNTAwLDE1MDBdXSwicmVmcmVzaCI6W1sicmVmcmVzaDEiLCJodHRwczovL215cHJvZmlsZS5hdHRlc3RhdGlvbi5ibXcuY29tLmNuL2F0dGVzdCIsNjAwMCxbNDA4LDUwMCw1MDIsNTA0XSw1MDAsMTUwMF0sWyJyZWZyZXNoMiIsImh0dHBzOi8vbXlwcm9maWxlLmF0dGVzdGF0aW9uLmJtdy5jb20uY24vYXR0ZXN0IiwzMDAwLFs0MDgsNTAwLDUwMiw1MDRdLDUwMCwxNTAwXV0sInJlcG9ydCI6W1sicmVwb3J0IiwiaHR0cHM6Ly9teXByb2ZpbGUuYXR0ZXN0YXRpb24uYm13LmNvbS5jbi9hdHRlc3QiLDMwMDAsW10sMCwwXV19LCJleHRyYV9uZXR3b3JrX3J1bGVzIjp7InByZWNvbm5lY3QiOltbInByZWNvbm5lY3QiLCJodHRwczovL215cHJvZmlsZS5hdHRlc3RhdGlvbi5ibXcuY29tLmNuL2Nvbm5lY3QiLDMwMDAsW10sMCwwXV0sInJlY29ubmVjdCI6W1sicmVjb25uZWN0IiwiaHR0cHM6Ly9teXByb2ZpbGUuYXR0ZXN0YXRpb24uYm13LmNvbS5jbi9jb25uZWN0Iiw2MDAwLFtdLDAsMF1dLCJyZXN1bWUiOltbInJlc3VtZSIsImh0dHBzOi8vbXlwcm9maWxlLmF0dGVzdGF0aW9uLmJtdy5jb20uY24vYXR0ZXN0IiwzMDAwLFtdLDAsMF1dfSwiYXBwcm9vdl9waW5zIjp7Im15cHJvZmlsZS5hdHRlc3RhdGlvbi5ibXcuY29tLmNuIjp7InB1YmxpYy1rZXktc2hhMjU2IjpbImpLaGhJdGdEMVVQWm5iekNhaTdNOTFrNUs4R1FGbEFxWlJyVHdGY1FOaTA9Il19fSwidXNlcl9hcGlfcGlucyI6eyJteXByb2ZpbGUtaGsuYm13LmNvbS5jbiI6eyJwdWJsaWMta2V5LXNoYTI1NiI6WyI2cWFKWUlUTEZHajVTNmo0dTlqeHo4czBhSTdjRkJxSGVwRHEybjdCeDZBPSIsImhFVHBnVnZhTEMwYnZjR0czdDBjdXFpSHZyNFh5UDJNVHdDaXFoZ1JXd1U9Il19LCJteXByb2ZpbGUuYXR0ZXN0YXRpb24uYm13LmNvbS5jbiI6eyJwdWJsaWMta2V5LXNoYTI1NiI6WyJqS2hoSXRnRDFVUFpuYnpDYWk3TTkxazVLOEdRRmxBcVpSclR3RmNRTmkwPSJdfSwibXlwcm9maWxlLmJtdy5jb20uY24iOnsicHVibGljLWtleS1zaGEyNTYiOlsiUFVCSEY4MFNLbGd0NW1pTFlsRGw0eDhsOXJTREJ5Y1RxanBZVVF4RklhZz0iLCJoRVRwZ1Z2YUxDMGJ2Y0dHM3QwY3VxaUh2cjRYeVAyTVR3Q2lxaGdSV3dVPSJdfX19.VhjDkjWHBN9aQBUPLUYQmttkLswn5NXb0vSeR-VgQZJHbOfc0sHu9QrsF41Tq58Ub0cdZkdvg00E7jOoykC8_Q"
        } else {
            // Identity comparison on an enum constant behaves the same as ==. A store build
            // outside trips regions gets an empty token.
            if(environmentManager.primaryEnvironment === PackageEnvironment.STORE) {
                ""
            } else if (isUnivProd) {
                // Only this branch logs, so the univ prod decision appears in the log on the first
                // read of token.
                logger.logMessage("Approov SDK environment is univ prod")
                ""
            } else {
                "eyJhbGciOiJFUzI1NiIsInR5cCI6IkpXVCJ9.eyJ2ZXJzaW9uIjp7Im1ham9yX2NvdW50IjoxMiwibWlub3JfY291bnQiOjB9LCJhY2NvdW50X2lkIjoiYm13LWNuLXByb2QiLCJrZXlfaWQiOiJrZXkwIiwicHVibGljX2tleSI6Ik1Ga3dFd1lIS29aSXpqMENBUVlJS29aSXpqMERBUWNEUWdBRWc1ZWphbUdnVUdkenlldWl3TFhEYS9XMEE0U2EvdjBkVEVwR0ZuaERMSUlLV3NwNEN0MEFtb3phRlRXMUJVS25aRytMU2MvOTI4Qm5DTTh5aTVrNUtnPT0iLCJvcHRpb25zIjpbIk5vU2Nhbkluc3RhbGxlZEFwcHMiLCJQcmVzdGFydElzb1Byb2MiXSwicmVpbml0X2hhc2giOiJOWStHRWpMU3liZWgwZ3NNNi9UYURkbU5rU2xzTkRFZ0V6UHFraUhJYkhZPSIsImJhY2tzdG9wX3RpbWVvdXQiOjMwMDAwLCJuZXR3b3JrX3J1bGVzIjp7ImF0dGVzdCI6W1siYXR0ZXN0MSIsImh0dHBzOi8vbXlwcm9maWxlLmF0dGVzdGF0aW9uLmJtdy5jb20uY24vYXR0ZXN0Iiw2MDAwLFs0MDgsNTAwLDUwMiw1MDRdLDUwMCwxNTAwXSxbImF0dGVzdDIiLCJodHRwczovL215cHJvZmlsZS5hdHRlc3RhdGlvbi5ibXcuY29tLmNuL2F0dGVzdCIsMzAwMCxbNDA4LDUwMCw1MDIsNTA0XSw1MDAsMTUwMF1dLCJjYWxpYnJhdGUiOltbImNhbGlicmF0ZSIsImh0dHBzOi8vbXlwcm9maWxlLmF0dGVzdGF0aW9uLmJtdy5jb20uY24vYXR0ZXN0Iiw1MDAwLFtdLDAsMF1dLCJjb25maWciOltbImZldGNoIiwiaHR0cHM6Ly9teXByb2ZpbGUuYXR0ZXN0YXRpb24uYm13LmNvbS5jbi9hdHRlc3QiLDMwMDAsW10sMCwwXV0sImZhaWxvdmVyIjpbWyJmYWlsb3ZlcjEiLCJodHRwczovL215cHJvZmlsZS5hdHRlc3RhdGlvbi5ibXcuY29tLmNuL3Rva2VuIiw0MDAwLFs0MDgsNTAwLDUwMiw1MDRdLDAsMTAwMF0sWyJmYWlsb3ZlcjIiLCJodHRwczovL215cHJvZmlsZS5hdHRlc3RhdGlvbi5ibXcuY29tLmNuL3Rva2VuIiwyMDAwLFtdLDAsMF1dLCJyZWF0dGVzdCI6W1sicmVhdHRlc3QxIiwiaHR0cHM6Ly9teXByb2ZpbGUuYXR0ZXN0YXRpb24uYm13LmNvbS5jbi9hdHRlc3QiLDYwMDAsWzQwOCw1MDAsNTAyLDUwNF0sNTAwLDE1MDBdLFsicmVhdHRlc3QyIiwiaHR0cHM6Ly9teXByb2ZpbGUuYXR0ZXN0YXRpb24uYm13LmNvbS5jbi9hdHRlc3QiLDMwMDAsWzQwOCw1MDAsNTAyLDUwNF0sNTAwLDE1MDBdXSwicmVmcmVzaCI6W1sicmVmcmVzaDEiLCJodHRwczovL215cHJvZmlsZS5hdHRlc3RhdGlvbi5ibXcuY29tLmNuL2F0dGVzdCIsNjAwMCxbNDA4LDUwMCw1MDIsNTA0XSw1MDAsMTUwMF0sWyJyZWZyZXNoMiIsImh0dHBzOi8vbXlwcm9maWxlLmF0dGVzdGF0aW9uLmJtdy5jb20uY24vYXR0ZXN0IiwzMDAwLFs0MDgsNTAwLDUwMiw1MDRdLDUwMCwxNTAwXV0sInJlcG9ydCI6W1sicmVwb3J0IiwiaHR0cHM6Ly9teXByb2ZpbGUuYXR0ZXN0YXRpb24uYm13LmNvbS5jbi9hdHRlc3QiLDMwMDAsW10sMCwwXV19LCJleHRyYV9uZXR3b3JrX3J1bGVzIjp7InByZWNvbm5lY3QiOltbInByZWNvbm5lY3QiLCJodHRwczovL215cHJvZmlsZS5hdHRlc3RhdGlvbi5ibXcuY29tLmNuL2Nvbm5lY3QiLDMwMDAsW10sMCwwXV0sInJlY29ubmVjdCI6W1sicmVjb25uZWN0IiwiaHR0cHM6Ly9teXByb2ZpbGUuYXR0ZXN0YXRpb24uYm13LmNvbS5jbi9jb25uZWN0Iiw2MDAwLFtdLDAsMF1dLCJyZXN1bWUiOltbInJlc3VtZSIsImh0dHBzOi8vbXlwcm9maWxlLmF0dGVzdGF0aW9uLmJtdy5jb20uY24vYXR0ZXN0IiwzMDAwLFtdLDAsMF1dfSwiYXBwcm9vdl9waW5zIjp7Im15cHJvZmlsZS5hdHRlc3RhdGlvbi5ibXcuY29tLmNuIjp7InB1YmxpYy1rZXktc2hhMjU2IjpbImpLaGhJdGdEMVVQWm5iekNhaTdNOTFrNUs4R1FGbEFxWlJyVHdGY1FOaTA9Il19fSwidXNlcl9hcGlfcGlucyI6eyJteXByb2ZpbGUtaGsuYm13LmNvbS5jbiI6eyJwdWJsaWMta2V5LXNoYTI1NiI6WyI2cWFKWUlUTEZHajVTNmo0dTlqeHo4czBhSTdjRkJxSGVwRHEybjdCeDZBPSIsImhFVHBnVnZhTEMwYnZjR0czdDBjdXFpSHZyNFh5UDJNVHdDaXFoZ1JXd1U9Il19LCJteXByb2ZpbGUuYXR0ZXN0YXRpb24uYm13LmNvbS5jbiI6eyJwdWJsaWMta2V5LXNoYTI1NiI6WyJqS2hoSXRnRDFVUFpuYnpDYWk3TTkxazVLOEdRRmxBcVpSclR3RmNRTmkwPSJdfSwibXlwcm9maWxlLmJtdy5jb20uY24iOnsicHVibGljLWtleS1zaGEyNTYiOlsiUFVCSEY4MFNLbGd0NW1pTFlsRGw0eDhsOXJTREJ5Y1RxanBZVVF4RklhZz0iLCJoRVRwZ1Z2YUxDMGJ2Y0dHM3QwY3VxaUh2cjRYeVAyTVR3Q2lxaGdSV3dVPSJdfX19.VhjDkjWHBN9aQBUPLUYQmttkLswn5NXb0vSeR-VgQZJHbOfc0sHu9QrsF41Tq58Ub0cdZkdvg00E7jOoykC8_Q"
            }
        }
    }

    /**
     * Uses the same lazy caching as token, and its condition matches token's empty cases. For
     * example, a non-trips store build gets an empty reinit, and ApproovSdk.buildOptions then
     * returns empty without creating a device seed. Any other combination, including every trips
     * region, gets the built-in value.
     */
    val reinit: String by lazy {
        // No reinit hash outside supported regions when running as univ prod or store build
        if (!regionManager.supportsTrips() && (isUnivProd || environmentManager.primaryEnvironment === PackageEnvironment.STORE) ) {
            ""
        } else {
            "He7oQLjJukCeWFOHCaCPjA=="
        }

    }

    /**
     * Always empty, so ApproovSdk never calls setReinitHash with this config.
     */
    val fallback: String = ""
    /**
     * True only when both checks below hold; it is computed once and shared by token and reinit.
     */
    val isUnivProd: Boolean by lazy {
        // This is a case-sensitive substring match anywhere in the package name. For example,
        // com.example.univ.app matches, and so would any name that merely contains those letters,
        // such as university.
        val isUniv = context.packageName.contains("univ")

        // Uses the secondary environment, whereas token and reinit check the primary one for
        // STORE.
        val isProd  = environmentManager.secondaryEnvironment === PackageEnvironment.PROD

        // Example: package com.example.univ.app with secondary PROD gives true, while the same
        // package with any other secondary environment gives false.
        if(isUniv && isProd) {
            true
        } else {
            false
        }
    }
}
