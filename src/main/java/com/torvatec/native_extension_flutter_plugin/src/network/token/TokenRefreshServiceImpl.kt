/*
 * Stamps a Bearer Authorization header onto a copy of an OkHttp request. Both methods suspend
 * instead of blocking, so callers must already be in a coroutine. authenticateRequest takes its
 * token from the three-step authentication flow and refreshAuthentication from the refresh flow.
 */
package com.torvatec.native_extension_flutter_plugin.src.network.token

import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.RefreshTokenUseCase
import com.torvatec.native_extension_flutter_plugin.src.network.usecase.auth.ThreeStepAuthenticationUseCase
import kotlinx.coroutines.flow.first
import okhttp3.Request

class TokenRefreshServiceImpl(
    private val refreshTokenUseCase: RefreshTokenUseCase,
    private val threeStepAuthenticationUseCase: ThreeStepAuthenticationUseCase
) : TokenRefresher {

    override suspend fun authenticateRequest(request: Request): Request {
        // Only the first emitted response is read. The original request is left unchanged, and a
        // new one is built from it.
        return threeStepAuthenticationUseCase.execute(Unit).first().let { response ->
            request.newBuilder()
                .header("Authorization", "Bearer ${response.accessToken}")
                .build()
        }
    }

    override suspend fun refreshAuthentication(request: Request): Request {
        // Any existing Authorization header is replaced by the refreshed accessToken.
        return refreshTokenUseCase.execute(Unit).first().let { response ->
            request.newBuilder()
                .header("Authorization", "Bearer ${response.accessToken}")
                .build()
        }
    }
}
