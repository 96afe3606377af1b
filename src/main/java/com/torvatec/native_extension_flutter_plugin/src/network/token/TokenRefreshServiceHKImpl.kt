/*
 * Rewrites an OkHttp request into a copy that carries a Bearer token from a blocking call to a
 * refresh use case. signRequest and retryRequest differ only in which use case supplies the token.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.token

import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.RefreshIdTokenUseCaseHK
import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.RefreshTokenUseCaseHK
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Request

class TokenRefreshServiceHKImpl(
    private val refreshTokenUseCase: RefreshTokenUseCaseHK,
    private val refreshIdTokenUseCase: RefreshIdTokenUseCaseHK
) : TokenRequestRewriter {

    override fun signRequest(request: Request): Request {
        // Blocks the calling thread until a refreshed access token is available.
        return runBlocking {
            // first() takes one emitted response and stops collecting. If the flow ends without
            // emitting, the exception propagates out of signRequest.
            val response = refreshTokenUseCase.execute(Unit).first()

            request.newBuilder()
                .header("Authorization", "Bearer ${response.accessToken}")
                .build()
        }
    }

    override fun retryRequest(request: Request): Request {
        // Blocks the calling thread until a refreshed token is available.
        return runBlocking {
            val response = refreshIdTokenUseCase.execute(Unit).first()

            // header() overwrites any Authorization value already on the request, so a retried
            // request never carries two tokens.
            request.newBuilder()
                .header("Authorization", "Bearer ${response.accessToken}")
                .build()
        }
    }
}
