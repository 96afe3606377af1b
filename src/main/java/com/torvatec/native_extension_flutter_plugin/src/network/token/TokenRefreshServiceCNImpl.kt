/*
 * Returns a copy of an OkHttp request with a Bearer Authorization header, taking the token from
 * one of two refresh use cases. Neither method suspends, so each waits for its use case's flow
 * through runBlocking.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.token

import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.RefreshIdTokenUseCaseCN
import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.RefreshTokenUseCaseCN
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Request

class TokenRefreshServiceCNImpl(
    private val refreshTokenUseCase: RefreshTokenUseCaseCN,
    private val refreshIdTokenUseCase: RefreshIdTokenUseCaseCN
) : TokenHeaderInjector {

    override fun addAuthHeader(request: Request): Request {
        // Blocks the calling thread until a refreshed access token is available.
        return runBlocking {
            // Only the first emission is used. The flow is then cancelled, and a flow that
            // completes with no emission makes first() throw.
            val response = refreshTokenUseCase.execute(Unit).first()

            request.newBuilder()
                .header("Authorization", "Bearer ${response.accessToken}")
                .build()
        }
    }

    /**
     * Replaces any existing Authorization value with the accessToken from the id-token refresh
     * result, so the returned request still carries the header.
     */
    override fun removeAuthHeader(request: Request): Request {
        // Blocks the calling thread until a refreshed token is available.
        return runBlocking {
            val response = refreshIdTokenUseCase.execute(Unit).first()

            request.newBuilder()
                .header("Authorization", "Bearer ${response.accessToken}")
                .build()
        }
    }
}
